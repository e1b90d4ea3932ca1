package elritra;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/*
Lee los archivos de texto de configuracion (licencias, preferencias, etiquetas, paises)
*/
public class LeerArchivo
{
	public static String[] read(String archivo)		//Devuelve las lineas del archivo, nunca null
	{
		try
		{
			List<String> lineas = Files.readAllLines(Paths.get(archivo), StandardCharsets.UTF_8);
			return lineas.toArray(new String[0]);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return new String[0];
		}
	}
	public static boolean si_existe(String archivo)
	{
		return new File(archivo).exists();
	}
}

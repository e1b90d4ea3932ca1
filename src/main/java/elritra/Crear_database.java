package elritra;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/*
Crea las tablas de la base de datos elritra (elritra.sql), el primer usuario y la organizacion,
y los archivos que indican que la base de datos y la licencia ya existen
*/
public class Crear_database
{
	static final String USUARIO_INICIAL="admin";
	static final String PASSWORD_INICIAL="elritra";

	public Crear_database() throws SQLException, IOException		//Crea las tablas que falten, sin borrar datos
	{
		crear_tablas();
	}
	public static void creararchivo_key() throws IOException		//Marca que la licencia ya fue validada
	{
		new FileWriter("imagenes\\xrty.swi").close();
	}
	public static void resetDatabase() throws SQLException, IOException		//Base de datos recien creada: tablas, usuario y organizacion iniciales
	{
		crear_tablas();
		Connection conexion = Conexion.GetConexion();
		PreparedStatement s = conexion.prepareStatement("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values (?,?,?,?,?,?)");
		s.setString(1,USUARIO_INICIAL);
		s.setString(2,"Administrador");
		s.setString(3,"Elritra");
		s.setString(4,"Sistema");
		s.setString(5,"0");
		s.setString(6,PASSWORD_INICIAL);
		s.executeUpdate();
		s = conexion.prepareStatement("insert into organizacion values (?,?,?,?,?,?,?)");
		s.setString(1,"Organización");
		s.setString(2,"Razón social");
		s.setString(3,"Dirección");
		s.setString(4,"Comuna");
		s.setString(5,"Ciudad");
		s.setString(6,LeerArchivo.read("paises.txt")[38]);
		s.setString(7,"0");
		s.executeUpdate();
		conexion.close();
	}
	public static void creararchivo() throws IOException		//Marca que la base de datos ya fue creada (Principal.si_hay_bd)
	{
		new FileWriter("b.txt").close();
	}
	static void crear_tablas() throws SQLException, IOException
	{
		BufferedReader br = new BufferedReader(new InputStreamReader(Crear_database.class.getResourceAsStream("/elritra/elritra.sql"), StandardCharsets.UTF_8));
		StringBuilder sql = new StringBuilder();
		String linea;
		while((linea=br.readLine())!=null)
		{
			if(!linea.trim().startsWith("--"))
				sql.append(linea).append('\n');
		}
		br.close();
		Connection conexion = Conexion.GetConexion();
		Statement s = conexion.createStatement();
		for(String sentencia : sql.toString().split(";"))
		{
			if(!sentencia.trim().isEmpty())
				s.executeUpdate(sentencia);
		}
		conexion.close();
	}
}

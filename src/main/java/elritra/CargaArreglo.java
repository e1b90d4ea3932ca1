package elritra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/*
 * Matriz de colision del test bimanual, data/mapa<anchopx>/matriz.txt:
 * primera linea: columnas filas de la matriz (pixeles del mapa, [x][y]);
 * cada linea siguiente: columna_inicial columna_final fila_inicial fila_final
 * de un tramo de camino (0); todo lo demas queda fuera del camino (1).
 */
public class CargaArreglo {

	int[][] matriz;

	public int[][] leer(String anchopx) throws Exception {

		File archivo = new File("data/mapa" + anchopx + "/matriz.txt");
		FileReader fr = new FileReader(archivo);
		BufferedReader br = new BufferedReader(fr);
		String linea = "";

		try {
			String[] values = br.readLine().split(" ");
			int columnas = Integer.parseInt(values[0]);
			int filas = Integer.parseInt(values[1]);
			matriz = new int[columnas][filas];
			for (int x = 0; x < columnas; x++) {
				for (int y = 0; y < filas; y++) {
					matriz[x][y] = 1;
				}
			}
			while ((linea = br.readLine()) != null) {
				values = linea.split(" ");
				int x1 = Integer.parseInt(values[0]);
				int x2 = Integer.parseInt(values[1]);
				int y1 = Integer.parseInt(values[2]);
				int y2 = Integer.parseInt(values[3]);
				for (int x = x1; x <= x2; x++) {
					for (int y = y1; y <= y2; y++) {
						matriz[x][y] = 0;
					}
				}
			}
		} finally {
			fr.close();
		}
		return matriz;
	}
}

/*
 * Loads three score tables from text files into fixed arrays and prints them. Each Cargar method
 * reads a file under data/, relative to the working directory. Its first two lines are headers
 * copied into every row; each later line gives one row of calificacion, PD and percentil. The rows
 * fill the array from index 0, and mostrar prints an array up to its first empty slot.
 */
package elritra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class Tablas {

	String variable;
	String nombre;
	String calificacion;
	int PD;
	int percentil;

	/**
	 * Capacities are fixed: TT holds up to 48 rows, PE 33 and NT 80. Each row is a Tablas record
	 * with only the five fields above set.
	 */
	Tablas TT[] = new Tablas[48];
	Tablas PE[] = new Tablas[33];
	Tablas NT[] = new Tablas[80];

	public void CargarTT() {

		File archivo = null;
		FileReader fr = null;
		BufferedReader br = null;
		String linea = "";
		String TT = "";
		String n = "";

		try {
			archivo = new File("data/TT.txt");
			fr = new FileReader(archivo);
			br = new BufferedReader(fr);

			// These two reads consume the header lines, so the loop starts at the third line.
			TT = br.readLine();
			n = br.readLine();
			int j = 0;
			while ((linea = br.readLine()) != null) {
				// The line is split on single spaces, so "A 12 50" gives calificacion "A", PD 12
				// and percentil 50. A non-numeric field throws NumberFormatException, which the
				// catch below prints.
				String[] values = linea.split(" ");
				this.TT[j] = new Tablas();
				this.TT[j].variable = TT;
				this.TT[j].nombre = n;
				this.TT[j].calificacion = values[0];
				this.TT[j].PD = Integer.parseInt(values[1] + "");
				this.TT[j].percentil = Integer.parseInt(values[2] + "");
				j++;
			}
			System.out.println("terminado");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing fr releases the file; br wraps it and is not closed on its own.
				if (fr != null) {
					fr.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}

	}

	/**
	 * Follows the same steps as CargarTT, reading data/PE.txt into PE.
	 */
	public void CargarPE() {

		File archivo = null;
		FileReader fr = null;
		BufferedReader br = null;
		String linea = "";
		String TT = "";
		String n = "";

		try {
			archivo = new File("data/PE.txt");
			fr = new FileReader(archivo);
			br = new BufferedReader(fr);

			TT = br.readLine();
			n = br.readLine();
			int j = 0;
			while ((linea = br.readLine()) != null) {
				String[] values = linea.split(" ");
				this.PE[j] = new Tablas();
				this.PE[j].variable = TT;
				this.PE[j].nombre = n;
				this.PE[j].calificacion = values[0];
				this.PE[j].PD = Integer.parseInt(values[1] + "");
				this.PE[j].percentil = Integer.parseInt(values[2] + "");
				j++;
			}
			System.out.println("terminado");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	/**
	 * Follows the same steps as CargarTT, reading data/NT.txt into NT.
	 */
	public void CargarNT() {

		File archivo = null;
		FileReader fr = null;
		BufferedReader br = null;
		String linea = "";
		String TT = "";
		String n = "";

		try {
			archivo = new File("data/NT.txt");
			fr = new FileReader(archivo);
			br = new BufferedReader(fr);

			TT = br.readLine();
			n = br.readLine();
			int j = 0;
			while ((linea = br.readLine()) != null) {
				String[] values = linea.split(" ");
				this.NT[j] = new Tablas();
				this.NT[j].variable = TT;
				this.NT[j].nombre = n;
				this.NT[j].calificacion = values[0];
				this.NT[j].PD = Integer.parseInt(values[1] + "");
				this.NT[j].percentil = Integer.parseInt(values[2] + "");
				j++;
			}
			System.out.println("terminado");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fr != null) {
					fr.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	public void mostrar(Tablas[] arreglo) {
		// The loop stops at the first null, so only loaded rows print, with their fields run
		// together.
		for (int x = 0; x < arreglo.length && arreglo[x] != null; x++) {
			System.out.print(arreglo[x].variable);
			System.out.print(arreglo[x].nombre);
			System.out.print(arreglo[x].calificacion);
			System.out.print(arreglo[x].PD);
			System.out.print(arreglo[x].percentil);
			System.out.println();
		}
	}
}

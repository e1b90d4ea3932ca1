/*
 * Checks the report panel that gathers an applicant's test results for one exam (applicant, date,
 * posting), saves a summary row in informes and writes a PDF under informes/. Each test seeds a
 * fresh database through the helpers and sets the static start and end time fields on Principal.
 * It then presses a panel button on the Swing thread and reads back three things: the informes row
 * through fila_informe, the panel fields, and the PDF text extracted with iText. Principal.opcion
 * picks the five-test exam (1) or the nine-test exam (2) and must be set before Guardar is
 * pressed; Arranque.mensajes holds the dialog texts the tests compare.
 */
package elritra;

import static org.junit.Assert.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

public class InformeTest
{
	/**
	 * ID and POST are the applicant and posting of every row seeded here. HOY is today's date as
	 * yyyy-MM-dd, fixed when the class loads, and serves both as the exam date in the rows and as
	 * part of the PDF name.
	 */
	static final String ID="12345678-9", POST="B", HOY=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Expected report file: informes/12345678-9_B_, then HOY, then .pdf.
	 */
	static final String PDF="informes/"+ID+"_"+POST+"_"+HOY+".pdf";

	@Before
	public void preparar() throws Exception
	{
		// Every test starts from the database state that baseDeDatos(true) gives.
		Arranque.baseDeDatos(true);
		Arranque.responderDialogos();
		// Cleared so that message checks at the end of a test see only what that test produced.
		Arranque.mensajes.clear();
		// Login.examinador, set by this login, is the name the saved row and the PDF are expected
		// to carry.
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		postulante(ID, "Ana", "Rojas");
		// Removed so that the file read later can only be the one this test wrote; delete just
		// returns false when there is none.
		new File(PDF).delete();
		// Principal.tabbed is static and outlives each test, so the twelve placeholder tabs are
		// added only once; the panels are expected to select tabs up to index 11.
		if(Principal.tabbed.getTabCount()==0)
			for(int i=0;i<12;i++)
				Principal.tabbed.addTab("tab"+i, new JPanel());
	}

	/** Un postulante registrado, con su fila 'sin postulacion' como la deja el ingreso */
	static void postulante(String id, String nombres, String paterno) throws Exception
	{
		Arranque.ejecutar("insert into postulantes (idpostulante,nombres,apellidopaterno,apellidomaterno,fechanacimiento,sexo,nacionalidad,direccion,numero,comuna,ciudad,fono,movil,profesion,lentes,vision,foto) values (?,?,?,'Soto','1990-05-04','f','chilena','Los Olmos','12','Centro','Talca','71222','99888','chofer','0','Binocular','imagenes/24.png')", id, nombres, paterno);
		// Same 'sin postulacion' placeholder with resultado '0' that PostulantesTest checks after
		// the entry form saves; a successful Guardar is expected to remove it.
		Arranque.ejecutar("insert into informes (idpostulante,postulacion,resultado) values (?,'sin postulacion','0')", id);
	}

	/** Una fila de test del examen con las columnas que escribe su panel */
	static void fila(String tabla, String columnas, String resultado, String... valores) throws Exception
	{
		// The first four placeholders are always id, date, posting and result, followed by one per
		// extra value. For fila("tests_vision_agudeza", "linea", "2", "7") the array is {ID, HOY,
		// POST, "2", "7"} and the SQL ends in values (?,?,?,?,?).
		String[] p = new String[4+valores.length];
		p[0]=ID; p[1]=HOY; p[2]=POST; p[3]=resultado;
		System.arraycopy(valores, 0, p, 4, valores.length);
		// columnas must name exactly as many columns as valores holds; table and column names are
		// joined into the SQL as text, and only the literals of this class are passed.
		Arranque.ejecutar("insert into "+tabla+" (idpostulante,fecha,postulacion,resultado,"+columnas+") values (?,?,?,?"+",?".repeat(valores.length)+")", p);
	}

	/** Los 5 primeros tests; tijera null cuando la guarda su panel */
	static void cincoTests(String punteado, String tijera, String reaccion, String vision) throws Exception
	{
		// Results are text codes. The PDF checks below show '2' printed as Aprobado and '1' as
		// Reprobado, and a test saved through its no-evaluar button as No evaluado.
		fila("test_punteado", "aciertos,errores,intentos,permanencia,observacion", punteado, "25","3","1","12.5","");
		// With null, no test_tijera row is seeded: the first test lets the Tijera panel write it,
		// and the error test leaves it missing.
		if(tijera!=null)
			fila("test_tijera", "tiempo_desarrollo,errores,permanencia,intentos,observacion", tijera, "35.2","2","1.5","1","");
		fila("test_reaccion", "mejor_tiempo,promedio,anticipaciones,intentos,tiempos,observacion", reaccion, "0.41","0.53","0","1","0.41_0.5_0.6_0.5_0.5_0.5_0.5_0.5_0.5_0.5_S/R","");
		fila("resumen_vision", "t1,t2,t3,t4,t5,t6,t7,t8,t9,observacion", vision, "2","2","2","2","2","2","2","0","0","");
		// The vision subtests and both hearing rows are always seeded with '2', so the hearing
		// result, test5 in the informes row, is 2 in every case here.
		fila("tests_vision_colores", "amarillo,rojo,verde,azul,aciertos", "2", "1","1","1","1","6");
		fila("tests_vision_agudeza", "linea", "2", "7");
		fila("tests_vision_estereometria", "p1,p2,p3,p4,p5,p6,p7,p8,p9,aciertos", "2", "g","g","g","g","g","g","g","g","g","9");
		fila("tests_vision_forias", "numero,letra", "2", "3","a");
		fila("tests_vision_nocturna", "letra,fono,avion,aciertos", "2", "1","1","1","3");
		fila("tests_vision_recuperacion", "circulo,persona,rectangulo,tiempo,aciertos", "2", "1","1","1","2.5","3");
		fila("tests_vision_campimetria", "ojoderecho,ojoizquierdo,nasali,nasald", "2", "85","85","1","1");
		// Two hearing rows for the same exam, at frequencies 500 and 1000.
		fila("test_audicion", "oidod,ambos,oidoi,frecuencia,observacion", "2", "20","20","20","500","");
		fila("test_audicion", "oidod,ambos,oidoi,frecuencia,observacion", "2", "30","30","30","1000","");
	}

	static Informe informe() throws Exception
	{
		// setear_valores binds the new panel to the exam whose rows it must read.
		Informe inf = new Informe();
		inf.setear_valores(ID, HOY, POST);
		return inf;
	}

	/** Presiona el boton en el hilo de Swing, como el usuario */
	static void presionar(Object panel, String boton) throws Exception
	{
		// The button is found by field name on the given panel. invokeAndWait runs the click on
		// the event thread and returns only after its listeners finish, so the asserts that follow
		// see the saved data.
		JButton b = (JButton) Arranque.campo(panel, boton);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	static String[] paginas(String archivo) throws Exception
	{
		// iText numbers pages from 1, hence i+1 below; the reader is closed once every page text
		// has been taken.
		PdfReader r = new PdfReader(archivo);
		String[] p = new String[r.getNumberOfPages()];
		for(int i=0;i<p.length;i++)
			p[i]=PdfTextExtractor.getTextFromPage(r, i+1);
		r.close();
		return p;
	}

	/** La linea del texto que contiene el titulo */
	static String linea(String texto, String titulo)
	{
		// Returns the first line containing the title. When none does, it returns a '(falta ...)'
		// marker, so a following contains check fails with readable text instead of a null
		// pointer.
		for(String l : texto.split("\n"))
			if(l.contains(titulo))
				return l;
		return "(falta "+titulo+")";
	}

	static String fila_informe() throws Exception
	{
		// concat_ws joins the columns with commas and, as in MySQL, skips NULL ones; the error
		// test expects null when no row matches the exam.
		return Arranque.valor("select concat_ws(',',test1,test2,test3,test4,test5,test6,test7,test8,test9,resultado,examinador,hora_inicio,hora_termino,duracion) from informes where idpostulante=? and fecha=? and postulacion=?", ID, HOY, POST);
	}

	@Test
	public void examenDe5TestsGuardaElInformeYSuPdf() throws Exception
	{
		// Option 1 is the five-test exam, giving one PDF page. From 11:58:30 to 12:03:05 is 4 min
		// 35 s, saved as 0:4:35; the times are written without zero padding, as in 12:3:5.
		Principal.opcion.setValue(1);
		Principal.hour=11; Principal.minute=58; Principal.second=30;
		Principal.hour2=12; Principal.minute2=3; Principal.second2=5;
		Informe inf = informe();
		// The Tijera row is written by that panel's own no-evaluar button rather than by fila, so
		// the report reads what the panel stores.
		TestTijera tijera = new TestTijera();
		tijera.setear_valores(ID, HOY, POST, true);
		presionar(tijera, "btnnoevaluar");
		cincoTests("2", null, "1", "2");
		// Observation set after seeding; the PDF is expected to print it.
		Arranque.ejecutar("update resumen_vision set observacion='Usa lentes' where idpostulante=?", ID);
		presionar(inf, "btnguardar");

		// test1 to test5 are punteado 2, tijera 0 (not evaluated), reaction 1, vision 2 and
		// hearing 2. Tests 6 to 9 are not part of this exam and read 0, and the failed reaction
		// makes the final result 1, shown as REPROBADO.
		assertEquals("2,0,1,2,2,0,0,0,0,1,"+Login.examinador+",11:58:30,12:3:5,0:4:35", fila_informe());
		assertEquals("Ana Rojas Soto", ((JTextField) Arranque.campo(inf,"jtxtfpostulante")).getText());
		assertEquals("REPROBADO", ((JTextField) Arranque.campo(inf,"jtxtfresultado")).getText());
		assertEquals("ya no figura como no evaluado", "0", Arranque.valor("select count(*) from informes where idpostulante=? and postulacion='sin postulacion'", ID));
		// After one successful save Guardar is disabled.
		assertFalse("solo se guarda una vez", ((JButton) Arranque.campo(inf,"btnguardar")).isEnabled());

		String[] p = paginas(PDF);
		assertEquals("sin la pagina de los tests 6 a 9", 1, p.length);
		assertTrue(p[0].contains("Rojas Soto Ana"));
		assertTrue(p[0].contains(Login.examinador));
		assertTrue(linea(p[0], "TEST DE PUNTEADO").contains("Aprobado"));
		assertTrue(linea(p[0], "TEST DE TIJERA").contains("No evaluado"));
		assertTrue(linea(p[0], "TEST DE REACCIÓN").contains("Reprobado"));
		assertTrue(linea(p[0], "TEST DE VISIÓN").contains("Aprobado"));
		assertTrue("la observacion de vision (pais distinto de Perú)", p[0].contains("Usa lentes"));
		assertTrue(linea(p[0], "TEST DE AUDICIÓN").contains("Aprobado"));
		assertTrue(linea(p[0], "RESULTADO FINAL").contains("Reprobado"));
		assertTrue(linea(p[0], "DURACIÓN").contains("0:4:35"));
		// A successful save shows no dialog at all.
		assertTrue(Arranque.mensajes.toString(), Arranque.mensajes.isEmpty());
	}

	/** Un error al leer los resultados o al guardar se avisa, no guarda nada y deja Guardar habilitado; un pdf que no se pudo hacer se avisa */
	@Test
	public void erroresSeAvisanYNoSeGuardaUnResultadoSinLeer() throws Exception
	{
		Principal.opcion.setValue(1);
		// The reaction result is 2 here, so the only result that is not 2 is the missing tijera
		// row.
		cincoTests("2", null, "2", "2");	//sin la fila de tijera el pdf no se puede hacer
		Informe inf = informe();
		// Each case names the table that is unusable while Guardar runs, paired with the single
		// message expected: a failed read of a test table, or a failed write of informes.
		String[][] casos = {{"test_reaccion", "No se pudo leer los datos de la base de datos."}, {"informes", "No se pudo guardar los datos en la base de datos."}};
		for(String[] c : casos)
		{
			Arranque.mensajes.clear();
			Arranque.sinTabla(c[0], (JButton) Arranque.campo(inf,"btnguardar"));
			assertEquals("["+c[1]+"]", Arranque.mensajes.toString());
			// After each failure nothing is saved, the placeholder row stays, and Guardar stays
			// enabled for a retry.
			assertNull(fila_informe());
			assertEquals("1", Arranque.valor("select count(*) from informes where idpostulante=? and postulacion='sin postulacion'", ID));
			assertTrue(((JButton) Arranque.campo(inf,"btnguardar")).isEnabled());
		}
		Arranque.mensajes.clear();
		// With the tables back, the same panel saves: tijera 0 since it has no row, the rest 2,
		// and final 2. The report row is kept even though the PDF step fails, and that failure is
		// the only message.
		presionar(inf, "btnguardar");
		assertTrue(fila_informe(), fila_informe().startsWith("2,0,2,2,2,0,0,0,0,2,"));
		assertEquals("[No se pudo crear el pdf del informe.]", Arranque.mensajes.toString());
	}

	@Test
	public void examenQuePasaLaMedianocheGuardaSuInformeYSuPdf() throws Exception
	{
		Principal.opcion.setValue(1);
		// The exam runs from 23:48:00 to 00:04:10, across midnight. The expected duration is
		// whatever Ver.GetTiempo returns for these times, so the check is that saving and the PDF
		// agree with the Ver window's calculation.
		Principal.hour=23; Principal.minute=48; Principal.second=0;
		Principal.hour2=0; Principal.minute2=4; Principal.second2=10;
		cincoTests("2", "2", "2", "2");
		presionar(informe(), "btnguardar");
		String duracion = new Ver().GetTiempo("23:48:0", "0:4:10");
		assertEquals("2,2,2,2,2,0,0,0,0,2,"+Login.examinador+",23:48:0,0:4:10,"+duracion, fila_informe());
		assertTrue(linea(paginas(PDF)[0], "DURACIÓN").contains(duracion));
	}

	@Test
	public void examenDe9TestsLeeTodosYApruebaSinReprobados() throws Exception
	{
		// Option 2 is the nine-test exam. Only the start time is set here; the expected end time
		// is read back from Principal after saving.
		Principal.opcion.setValue(2);
		Principal.hour=9; Principal.minute=5; Principal.second=0;
		Informe inf = informe();
		cincoTests("2", "2", "2", "2");
		fila("test_anticipacion", "distancia1,tiempo1,distancia2,tiempo2,distancia3,tiempo3,distancia4,tiempo4,distancia5,tiempo5,distancia6,tiempo6,intentos,observacion", "2", "1]","0.1]","2]","0.2]","3]","0.3]","4]","0.4]","5]","0.5]","6]","0.6]","1","");
		fila("test_bimanual", "intentos,tiempo_error1,tiempo_error2,errores1,errores2,total_tiempo,total_errores,observacion", "2", "1","01:250","00:500","4","7","60","11","");
		fila("test_monotonia", "intentos,aciertos,errores,tiempo_promedio,observacion", "2", "1","58","2","0.612","");
		TestMultiples multiples = new TestMultiples();
		multiples.setear_valores(ID, HOY, POST);
		// Multiples' no-evaluar button writes its row with result 0 and moves to tab 11, the
		// report tab.
		presionar(multiples, "btnnoevaluar");
		assertEquals("Multiples lleva al informe", 11, Principal.tabbed.getSelectedIndex());
		presionar(inf, "btnguardar");

		String termino = Principal.hour2+":"+Principal.minute2+":"+Principal.second2;
		// test6 to test8 are 2 and test9 is 0, and the final result is still 2: a test not
		// evaluated does not fail the exam. The duration is only required to follow the trailing
		// comma.
		assertTrue(fila_informe(), fila_informe().startsWith("2,2,2,2,2,2,2,2,0,2,"+Login.examinador+",9:5:0,"+termino+","));
		String[] p = paginas(PDF);
		// The nine-test exam needs a second page for tests 6 to 9.
		assertEquals(2, p.length);
		assertTrue(linea(p[0], "TEST DE PUNTEADO").contains("Aprobado"));
		assertTrue(linea(p[1], "TEST DE ANTICIPACIÓN").contains("Aprobado"));
		assertTrue(linea(p[1], "TEST BIMANUAL").contains("Aprobado"));
		String errores = linea(p[1], "01:250");	//las cabeceras de la tabla y los valores comparten la linea
		// errores1=4 and errores2=7 from the bimanual row must follow Izquierda and Derecha.
		assertTrue(errores, errores.matches(".*Izquierda\\s*4\\s+Derecha\\s*7\\s.*"));
		assertTrue(linea(p[1], "TEST DE MONOTONIA").contains("Aprobado"));
		assertTrue(linea(p[1], "TEST DE REACCIONES MULTIPLES").contains("No evaluado"));
		assertTrue(linea(p[1], "RESULTADO FINAL").contains("Aprobado"));
	}

	@Test
	public void verListaFiltraYRehaceElPdfBorrado() throws Exception
	{
		Principal.opcion.setValue(1);
		cincoTests("2", "2", "2", "2");
		presionar(informe(), "btnguardar");
		// Adds a second applicant with an older saved exam (2020-01-02, posting C, result '1') and
		// a third applicant with only the placeholder row.
		postulante("22222222-2", "Luis", "Mora");
		Arranque.ejecutar("insert into informes (idpostulante,fecha,postulacion,resultado) values ('22222222-2','2020-01-02','C','1')");
		postulante("33333333-3", "Eva", "Paz");

		Ver ver = new Ver();
		assertEquals("los examenes guardados, sin los no evaluados", 2, ver.dtm.getRowCount());
		// Table columns used here: 0 is the id, 5 the date and 6 the result as text.
		assertEquals(ID, ver.dtm.getValueAt(0, 0));
		assertEquals("Aprobado", ver.dtm.getValueAt(0, 6));
		// Filtering by id leaves only that applicant's exam.
		ver.id.setText("22222222-2");
		presionar(ver, "listar");
		assertEquals(1, ver.dtm.getRowCount());
		assertEquals("2020-01-02", ver.dtm.getValueAt(0, 5));

		ver.id.setText(ID);
		presionar(ver, "listar");
		// The delete must succeed, which proves Guardar wrote the PDF; crear on the selected row
		// must then write it again.
		assertTrue(new File(PDF).delete());
		ver.table.setRowSelectionInterval(0, 0);
		presionar(ver, "crear");
		assertTrue(paginas(PDF)[0].contains("Rojas Soto Ana"));

		Arranque.mensajes.clear();
		// With no row selected, crear only warns.
		ver.table.clearSelection();
		presionar(ver, "crear");
		assertEquals("[Debe seleccionar a un postulante en la tabla]", Arranque.mensajes.toString());
	}
}

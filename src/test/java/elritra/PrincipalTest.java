/*
 * Drives the main window against a freshly prepared database. iniciar seeds four applicants and
 * one extra report, logs in with the initial account and builds one Principal, which every test
 * reaches through p and Principal's static members. listar and dobleClick work the list tab's
 * controls as a user would. The tests check the tab layout, the list filters, the checks made on a
 * double-click, backup and restore from the menu, and a five-test exam skipped tab by tab. Window
 * state and database rows carry over between tests, so each test leaves the rows it depends on as
 * it found them.
 */
package elritra;

import static org.junit.Assert.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/*
La ventana principal, detras de la licencia: pasos de base de datos de main, Login y new Principal()
*/
public class PrincipalTest
{
	/**
	 * Shared window built once in iniciar and used by every test.
	 */
	static Principal p;
	/**
	 * Today's date in the yyyy-MM-dd form used by the fecha columns, so rows inserted with it
	 * count as taken today.
	 */
	static String hoy = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	/**
	 * Order matters here: the applicants must be inserted before login and before Principal is
	 * built, and the window is made visible so isShowing can be asserted.
	 */
	@BeforeClass
	public static void iniciar() throws Exception
	{
		Arranque.responderDialogos();
		Arranque.baseDeDatos(true);
		// Ages of 30, 30, 19 and 40. 2-7 has monocular vision and 3-5 is 19, and the double-click
		// checks turn these into the professional-licence refusal and the age refusal.
		postulante("1-9", "Ana", nacimiento(30), "Binocular");
		postulante("2-7", "Luis", nacimiento(30), "Monocular derecha");
		postulante("3-5", "Eva", nacimiento(19), "Binocular");
		postulante("4-3", "Juan", nacimiento(40), "Binocular");
		// A second, dated report for 4-3 with result '1'. The list tests read this as the only
		// REPROBADO row under radio2 and the only row under radio3.
		Arranque.ejecutar("insert into informes (idpostulante,fecha,postulacion,resultado) values ('4-3','2020-01-02','B','1')");
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		p = new Principal();
		Principal.principal.setVisible(true);
	}
	/**
	 * Birth date anios years and one more day before today, so the applicant has just passed that
	 * age; nacimiento(30) gives the date 30 years and 1 day ago.
	 */
	static String nacimiento(int anios)
	{
		Calendar c = Calendar.getInstance();
		c.add(Calendar.YEAR, -anios);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
	/**
	 * Each applicant also gets an undated report marked 'sin postulacion' with result '0', which
	 * the list shows as NO EVALUADO.
	 */
	static void postulante(String id, String nombre, String nacimiento, String vision) throws Exception
	{
		Arranque.ejecutar("insert into postulantes (idpostulante,nombres,apellidopaterno,apellidomaterno,fechanacimiento,sexo,lentes,vision) values (?,?,'Rojas','Soto',?,'m','0',?)", id, nombre, nacimiento, vision);
		Arranque.ejecutar("insert into informes (idpostulante,postulacion,resultado) values (?,'sin postulacion','0')", id);
	}
	/**
	 * Picks a list mode by clicking its radio button, filters by id (an empty id lists all) and
	 * returns the row count after Listar.
	 */
	static int listar(javax.swing.JRadioButton radio, String id)
	{
		radio.doClick();
		p.lista.identificador.setText(id);
		p.lista.btnlistar.doClick();
		return p.lista.table.getRowCount();
	}
	/** Doble click sobre la fila del postulante, con la postulacion y el tipo de licencia elegidos */
	static String dobleClick(String id, String postulacion, String tipo, int tests) throws Exception
	{
		// radio1 lists every applicant, so filtering by id leaves the wanted one in row 0.
		listar(p.lista.radio1, id);
		JTable t = p.lista.table;
		t.setRowSelectionInterval(0, 0);
		p.lista.postulacion.setSelectedItem(postulacion);
		p.lista.tipo.setSelectedItem(tipo);
		// Number of tests to run; 0 is refused with its own message.
		Principal.opcion.setValue(tests);
		// Cleared so the first message after the click is the one returned.
		Arranque.mensajes.clear();
		// Each mouse listener is called directly with a click count of 2, a double click at (5,5),
		// rather than through the event queue.
		for(MouseListener l : t.getMouseListeners())
			l.mouseClicked(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		// An empty string means no message was shown, which the tests read as the exam having
		// started.
		return Arranque.mensajes.isEmpty() ? "" : Arranque.mensajes.get(0);
	}

	/**
	 * Only the first two tabs start enabled, and the list tab is the one selected.
	 */
	@Test
	public void ventanaConDoceTabsYMenusParaElExaminador()
	{
		String[] titulos = {"Ingreso de postulante","Lista de postulantes","Punteado","Tijera","Reacción","Visión","Audición","Anticipación","Bimanual","Monotonia","Reacciones Multiples","Informe"};
		assertEquals(12, Principal.tabbed.getTabCount());
		for(int i=0;i<12;i++)
		{
			assertEquals(titulos[i], Principal.tabbed.getTitleAt(i));
			assertEquals(i<2, Principal.tabbed.isEnabledAt(i));
		}
		assertEquals(1, Principal.tabbed.getSelectedIndex());
		assertEquals("Administración", Principal.principal.getJMenuBar().getMenu(0).getText());
		assertEquals("Ver", Principal.principal.getJMenuBar().getMenu(1).getText());
		assertTrue(Principal.principal.isShowing());
	}

	@Test
	public void listasDePostulantes() throws Exception
	{
		assertEquals(4, listar(p.lista.radio1, ""));
		assertEquals(1, listar(p.lista.radio1, "2-7"));
		assertEquals("Luis", p.lista.table.getValueAt(0, 1));
		assertEquals("NO EVALUADO", p.lista.table.getValueAt(0, 5));
		// radio2 finds only 4-3's failed report, so filtering it by 1-9 gives no rows.
		assertEquals(1, listar(p.lista.radio2, ""));
		assertEquals("REPROBADO", p.lista.table.getValueAt(0, 5));
		assertEquals(0, listar(p.lista.radio2, "1-9"));
		// Result index 2 lists nothing and index 0 is refused with a message, so only the failed
		// or passed choices are accepted in this section.
		p.lista.resultado.setSelectedIndex(2);
		p.lista.btnlistar.doClick();
		assertEquals(0, p.lista.table.getRowCount());
		p.lista.resultado.setSelectedIndex(0);
		Arranque.mensajes.clear();
		p.lista.btnlistar.doClick();
		assertEquals("Solo debe elegir reprobados o aprobados en esta sección", Arranque.mensajes.get(0));
		assertEquals(1, listar(p.lista.radio3, ""));
		assertEquals("4-3", p.lista.table.getValueAt(0, 0));
		assertEquals(0, listar(p.lista.radio3, "1-9"));
	}

	@Test
	public void dobleClickRechazaLoQueFaltaYComienzaElExamen() throws Exception
	{
		// The refusals come in this order: postulation, licence type, number of tests, then vision
		// and age. '...' is the unchosen entry.
		assertEquals("Debe seleccionar una postulación", dobleClick("1-9", "...", "PROFESIONAL", 1));
		assertEquals("Debe seleccionar un tipo de licencia", dobleClick("1-9", "B", "...", 1));
		assertEquals("Debe seleccionar el número de tests a realizar", dobleClick("1-9", "B", "PROFESIONAL", 0));
		assertEquals("No puede optar a una licencia profesional", dobleClick("2-7", "A2", "PROFESIONAL", 1));
		assertEquals("No puede optar a la licencia por falta de edad", dobleClick("3-5", "A2", "PROFESIONAL", 1));

		// A valid choice starts the exam. The label names the applicant, postulation and examiner,
		// and Punteado becomes the selected tab, the only test tab unlocked.
		assertEquals("", dobleClick("3-5", "B", "NO PROFESIONAL", 1));
		assertTrue(p.caretListenerLabel.getText().contains("Postulante: Eva Rojas Soto"));
		assertTrue(p.caretListenerLabel.getText().contains("Postulación: B NO PROFESIONAL"));
		assertTrue(p.caretListenerLabel.getText().contains("Examinador: Administrador Elritra Sistema"));
		assertEquals(2, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(2));
		assertFalse(Principal.tabbed.isEnabledAt(3));
		assertEquals("NO PROFESIONAL", Principal.tipo_test);

		// A report already dated today blocks a second exam. It is deleted afterwards so other
		// tests see 3-5 as before.
		Arranque.ejecutar("insert into informes (idpostulante,fecha,postulacion,resultado) values ('3-5',?,'B','2')", hoy);
		assertEquals("El postulante ya hizo este test hoy, debe hacerlo otro dia", dobleClick("3-5", "B", "NO PROFESIONAL", 1));
		Arranque.ejecutar("delete from informes where idpostulante='3-5' and fecha=?", hoy);
	}

	@Test
	public void respaldoYRestauracionDeLaBaseDeDatos() throws Exception
	{
		// item4 writes Respaldo_psy.sql in the working directory. Deleting the file first makes
		// the length check prove that a new file was written.
		File respaldo = new File("Respaldo_psy.sql");
		respaldo.delete();
		p.item4.doClick();
		assertTrue(respaldo.length() > 0);
		// Report count kept to compare after the restore, since other tests may have added rows.
		String informes = Arranque.valor("select count(*) from informes");
		Arranque.ejecutar("delete from postulantes");
		Arranque.ejecutar("delete from informes");
		// item5 restores from the same file after both tables were emptied.
		p.item5.doClick();
		assertEquals("Luis", Arranque.valor("select nombres from postulantes where idpostulante='2-7'"));
		assertEquals("4", Arranque.valor("select count(*) from postulantes"));
		assertEquals(informes, Arranque.valor("select count(*) from informes"));
		// The success message is the last one added, not the first.
		assertEquals("BASE DE DATOS RESTAURADA CON ÉXITO", Arranque.mensajes.get(Arranque.mensajes.size()-1));
	}

	@Test
	public void examenDeCincoTestsPasaDeTabEnTabHastaElInforme() throws Exception
	{
		// With opcion 1 the exam covers Punteado, Tijera, Reacción, Visión and Audición, and each
		// No evaluar unlocks the next tab.
		assertEquals("", dobleClick("1-9", "A2", "PROFESIONAL", 1));
		p.testPunteado.btnnoevaluar.doClick();
		assertTrue(Principal.tabbed.isEnabledAt(3));
		p.TestTijera.btnnoevaluar.doClick();
		assertTrue(Principal.tabbed.isEnabledAt(4));
		p.TestReaccion.btnnoevaluar.doClick();
		assertTrue(Principal.tabbed.isEnabledAt(5));
		p.TestVision.noevaluar.doClick();
		assertTrue(Principal.tabbed.isEnabledAt(6));
		// Audición's skip button is the static Principal.noevaluar. After it, Informe opens and
		// Anticipación stays locked.
		Principal.noevaluar.doClick();
		assertEquals(11, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(11));
		assertFalse(Principal.tabbed.isEnabledAt(7));
		// Each skipped test stores a result of 0, dated today, for A2.
		String[] tablas = {"test_punteado","test_tijera","test_reaccion","resumen_vision","test_audicion"};
		for(String t : tablas)
			assertEquals(t, "0", Arranque.valor("select resultado from "+t+" where idpostulante='1-9' and fecha=? and postulacion='A2'", hoy));
		// Each vision card table holds a single 0 result, so group_concat returns just "0".
		for(String t : VisionTest.TARJETAS)
			assertEquals(t, "0", Arranque.valor("select group_concat(resultado) from tests_vision_"+t+" where idpostulante='1-9'"));
		assertEquals("0,0,0,0,0,0,0,0,0", Arranque.valor("select concat_ws(',',t1,t2,t3,t4,t5,t6,t7,t8,t9) from resumen_vision where idpostulante='1-9'"));
		assertEquals("una fila de Audición en cero", "0/0/0/0/0", Arranque.valor("select group_concat(concat_ws('/',frecuencia,oidod,ambos,oidoi,resultado)) from test_audicion where idpostulante='1-9'"));
	}
}

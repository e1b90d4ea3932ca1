/*
 * Checks the applicant entry form, the Listado_ME list with its Modificar window and deletion, and
 * the age and month helpers. escribir sets each text field and then calls keyReleased on the
 * field's listeners, because setText alone fires no key event. Guardar is expected to be enabled
 * only while every field passes. Each test starts from baseDeDatos(true) with Arranque.mensajes
 * cleared, and reads the database back through Arranque.valor.
 */
package elritra;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.time.LocalDate;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.Before;
import org.junit.Test;

public class PostulantesTest
{
	@Before
	public void inicio() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
	}

	/** Escribe en los campos de texto del formulario, en su orden, como el usuario (cada tecla valida el formulario) */
	private static void escribir(IngresoPostulante f, String... textos)
	{
		// Field i takes textos[i], in the order of datos: 0 id, 1 names, 2 and 3 surnames, 4 birth
		// date, then address, number, comuna, city, 9 phone, mobile and profession. Passing fewer
		// texts leaves the remaining fields as they are.
		for(int i=0;i<textos.length;i++)
		{
			f.campos[i].setText(textos[i]);
			for(KeyListener k : f.campos[i].getKeyListeners())
				k.keyReleased(new KeyEvent(f.campos[i], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a'));
		}
	}
	private static String[] datos(String id, String nombres)
	{
		return new String[]{id, nombres, "Pérez", "Soto", "1990-05-20", "Av Central", "12", "Ñuñoa", "Santiago", "22223333", "987654321", "Profesora"};
	}
	private static void ingresar(String id, String nombres, int sexo, int lentes, int vision)
	{
		IngresoPostulante f = new IngresoPostulante();
		escribir(f, datos(id, nombres));
		// Combo choices are made by index; the stored values they give are checked in the tests.
		f.jComboBoxSexo.setSelectedIndex(sexo);
		f.jComboBoxLentes.setSelectedIndex(lentes);
		f.jComboBoxVision.setSelectedIndex(vision);
		f.jButtonGuardar.doClick();
	}
	private static String cuenta(String tabla, String id) throws Exception
	{
		// The table name is joined into the SQL; callers pass literals only.
		return Arranque.valor("select count(*) from "+tabla+" where idpostulante=?", id);
	}

	@Test
	public void ingresoGuardaPostulantesYRechazaIdRepetidoOCampoInvalido() throws Exception
	{
		IngresoPostulante f = new IngresoPostulante();
		// Guardar starts disabled on an empty form.
		assertFalse(f.jButtonGuardar.isEnabled());
		escribir(f, datos("11.111.111-1", "Ana María"));
		f.jComboBoxSexo.setSelectedIndex(1);
		f.jComboBoxLentes.setSelectedIndex(1);
		f.jComboBoxVision.setSelectedIndex(2);
		assertTrue(f.jButtonGuardar.isEnabled());
		f.jButtonGuardar.doClick();
		String id1 = "11.111.111-1";
		assertEquals("Ana María", Arranque.valor("select nombres from postulantes where idpostulante=?", id1));
		assertEquals("1990-05-20", Arranque.valor("select fechanacimiento from postulantes where idpostulante=?", id1));
		// Indices 1, 1, 2 are stored as sexo f, lentes 1 and vision Monocular izquierda. The
		// default indices 0, 0, 0 give m0Binocular, and 1, 1, 1 give f1Monocular derecha.
		assertEquals("f1Monocular izquierda", Arranque.valor("select concat(sexo,lentes,vision) from postulantes where idpostulante=?", id1));
		// Nationality is not touched, so the default is entry 38, counting from 0, of paises.txt.
		assertEquals(LeerArchivo.read("paises.txt")[38], Arranque.valor("select nacionalidad from postulantes where idpostulante=?", id1));
		assertTrue("sin foto cargada queda una imagen que existe", new File(Arranque.valor("select foto from postulantes where idpostulante=?", id1)).exists());
		// Saving the form also creates the placeholder report row, with result '0' and no date.
		assertEquals("1", Arranque.valor("select count(*) from informes where idpostulante=? and postulacion='sin postulacion' and resultado='0' and fecha is null", id1));
		// One message for the successful save.
		assertEquals(1, Arranque.mensajes.size());
		assertEquals("el formulario queda en blanco", "", f.jTextFieldId.getText());
		assertFalse(f.jButtonGuardar.isEnabled());

		escribir(f, datos("22.222.222-2", "Juan"));
		f.jButtonGuardar.doClick();
		assertEquals("m0Binocular", Arranque.valor("select concat(sexo,lentes,vision) from postulantes where idpostulante='22.222.222-2'"));
		assertEquals("2", Arranque.valor("select count(*) from informes where resultado='0' and postulacion='sin postulacion'"));

		// Same id again: the third message says it exists, no applicant or report row is added,
		// and the first name is kept.
		escribir(f, datos(id1, "Otra"));
		f.jButtonGuardar.doClick();
		assertTrue(Arranque.mensajes.get(2), Arranque.mensajes.get(2).contains("Ya existe"));
		assertEquals("2", Arranque.valor("select count(*) from postulantes"));
		assertEquals("1", cuenta("informes", id1));
		assertEquals("Ana María", Arranque.valor("select nombres from postulantes where idpostulante=?", id1));

		// identificador y apellido vacios, nombre corto, fecha inexistente, telefono con letras
		int[] campo = {0, 3, 1, IngresoPostulante.FECHA, 9};
		String[] malo = {"", "", "J", "1990-02-30", "22-2a"};
		// Each case breaks one field of otherwise valid data. Guardar stays disabled and doClick
		// on a disabled button fires nothing, so the message count stays at 3.
		for(int i=0;i<campo.length;i++)
		{
			String[] d = datos("33.333.333-3", "Luis");
			d[campo[i]] = malo[i];
			escribir(f, d);
			assertFalse("campo "+campo[i]+" = '"+malo[i]+"'", f.jButtonGuardar.isEnabled());
			f.jButtonGuardar.doClick();
		}
		assertEquals("2", Arranque.valor("select count(*) from postulantes"));
		assertEquals(3, Arranque.mensajes.size());
	}

	@Test
	public void edadYMesesEnElCumpleanosElDiaAntesYCruzandoFinDeAnio()
	{
		LocalDate hoy = LocalDate.now();
		// Born exactly 30 years ago gives 30 years and 0 months; born one day later gives 29 years
		// and 11 months.
		String cumple = hoy.minusYears(30).toString();
		assertEquals(30, IngresoPostulante.edad(cumple));
		assertEquals(0, IngresoPostulante.meses(cumple));
		String manana = hoy.minusYears(30).plusDays(1).toString();
		assertEquals(29, IngresoPostulante.edad(manana));
		assertEquals(11, IngresoPostulante.meses(manana));
		// nacido un 31 de diciembre: el ultimo cumpleaños fue el año pasado (salvo hoy 31 de diciembre); un mes se
		// completa el mismo dia del mes, o el ultimo dia de un mes mas corto
		String diciembre = LocalDate.of(hoy.getYear()-19, 12, 31).toString();
		// Example: on Jan 31 a full month has passed since Dec 31, giving month % 12 = 1, and on
		// Dec 31 it gives 0. On Mar 15 it gives month − 1 = 2, since Feb 28 or 29 completed the
		// second month.
		boolean finDeMes = hoy.getDayOfMonth() == hoy.lengthOfMonth();
		assertEquals(hoy.getDayOfYear() == hoy.lengthOfYear() ? 19 : 18, IngresoPostulante.edad(diciembre));
		assertEquals(finDeMes ? hoy.getMonthValue() % 12 : hoy.getMonthValue() - 1, IngresoPostulante.meses(diciembre));
	}

	private static Modificar ventanaModificar()
	{
		for(Window w : Window.getWindows())
			if(w instanceof Modificar && w.isShowing())
				return (Modificar) w;
		return null;
	}

	@Test
	public void listadoAbreModificarDelSeleccionadoYGuardaElCambio() throws Exception
	{
		ingresar("11-1", "Ana", 0, 0, 0);
		ingresar("22-2", "Berta", 1, 1, 1);
		Listado_ME l = new Listado_ME();
		l.setVisible(true);
		DefaultTableModel dtm = (DefaultTableModel) Arranque.campo(l, "dtm");
		assertEquals(2, dtm.getRowCount());
		// Row order is not assumed; the row holding 22-2 is found first.
		int fila = dtm.getValueAt(0, 0).equals("22-2") ? 0 : 1;
		assertEquals("Berta", dtm.getValueAt(fila, 1));
		((JTable) Arranque.campo(l, "table")).changeSelection(fila, 1, false, false);
		((JButton) Arranque.campo(l, "modificar")).doClick();
		// Modificar closes the list and opens a window with the selected applicant loaded and its
		// id locked.
		assertFalse(l.isDisplayable());
		Modificar m = ventanaModificar();
		assertNotNull(m);
		IngresoPostulante f = m.formulario;
		assertEquals("22-2", f.jTextFieldId.getText());
		assertFalse(f.jTextFieldId.isEditable());
		assertEquals("Berta", f.jTextFieldNombres.getText());
		assertEquals("1990-05-20", f.jTextFieldFecha.getText());
		assertTrue("los datos cargados pasan las validaciones", f.jButtonGuardar.isEnabled());
		// Only id and names are retyped; the other fields keep their loaded values.
		escribir(f, "22-2", "Berta Luisa");
		f.jButtonGuardar.doClick();
		// Saving closes the window and changes only that applicant.
		assertFalse(m.isDisplayable());
		assertEquals("Berta Luisa", Arranque.valor("select nombres from postulantes where idpostulante='22-2'"));
		assertEquals("los demas datos se conservan", "f1Monocular derecha1990-05-20Ñuñoa",
			Arranque.valor("select concat(sexo,lentes,vision,fechanacimiento,comuna) from postulantes where idpostulante='22-2'"));
		assertEquals("Ana", Arranque.valor("select nombres from postulantes where idpostulante='11-1'"));
		assertEquals("1", cuenta("postulantes", "22-2"));
	}

	@Test
	public void eliminarBorraAlPostulanteDeCadaTablaYSinFilaSeleccionadaSoloAvisa() throws Exception
	{
		ingresar("11-1", "Ana", 0, 0, 0);
		ingresar("22-2", "Berta", 0, 0, 0);
		// Lists every elritra table with an idpostulante column (20 are expected below). Applicant
		// 11-1 gets a row in each table except postulantes, and 22-2 gets one extra test row, to
		// show that deletion is limited to the selected id.
		String[] tablas = Arranque.valor("select group_concat(table_name) from information_schema.columns where table_schema='elritra' and column_name='idpostulante'").split(",");
		for(String t : tablas)
			if(!t.equals("postulantes"))
				Arranque.ejecutar("insert into "+t+" (idpostulante,fecha,postulacion) values (?,?,?)", "11-1", LocalDate.now().toString(), "B");
		Arranque.ejecutar("insert into test_punteado (idpostulante,fecha,postulacion) values ('22-2','2020-01-01','B')");

		Arranque.mensajes.clear();
		Listado_ME l = new Listado_ME();
		l.setVisible(true);
		((JButton) Arranque.campo(l, "modificar")).doClick();
		((JButton) Arranque.campo(l, "eliminar")).doClick();
		// Without a selection both buttons only warn: no window opens, the list stays open, and
		// nothing is deleted.
		assertEquals(2, Arranque.mensajes.size());
		assertEquals("Debe seleccionar a un postulante", Arranque.mensajes.get(0));
		assertEquals("Debe seleccionar a un postulante", Arranque.mensajes.get(1));
		assertNull(ventanaModificar());
		assertTrue(l.isDisplayable());
		assertEquals("2", Arranque.valor("select count(*) from postulantes"));

		DefaultTableModel dtm = (DefaultTableModel) Arranque.campo(l, "dtm");
		// Row order is not assumed here either.
		int fila = dtm.getValueAt(0, 0).equals("11-1") ? 0 : 1;
		((JTable) Arranque.campo(l, "table")).changeSelection(fila, 0, false, false);
		((JButton) Arranque.campo(l, "eliminar")).doClick();
		assertEquals("Postulante eliminado", Arranque.mensajes.get(2));
		assertEquals(20, tablas.length);
		// Every table must be empty for 11-1, while 22-2's applicant, placeholder and test rows
		// remain.
		for(String t : tablas)
			assertEquals(t, "0", cuenta(t, "11-1"));
		assertEquals("1", cuenta("postulantes", "22-2"));
		assertEquals("1", cuenta("informes", "22-2"));
		assertEquals("1", cuenta("test_punteado", "22-2"));
	}
}

/*
 * Drives the Administracion window with real button clicks against a freshly built database, then
 * checks the stored rows, the shown fields and the recorded dialog messages. Each test rebuilds
 * the database, opens a new Administracion and disposes every window afterwards. abrirDesde clicks
 * asynchronously and polls for the modal dialog, because a modal setVisible blocks the event
 * thread's click until that dialog closes. The other helpers then run on the event thread with
 * invokeAndWait. A background responder answers every JOptionPane with Arranque.respuesta and
 * records its text in Arranque.mensajes, which is how confirmations and error messages are
 * checked.
 */
package elritra;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/*
Administracion como la abre Principal: ingreso, edicion y eliminacion de usuarios, y edicion de la organizacion,
presionando sus botones y los de cada dialogo modal
*/
public class AdministracionTest
{
	/**
	 * A new instance is created per test, so no field state carries between tests.
	 */
	private Administracion admin;

	@Before
	public void abrir() throws Exception
	{
		// true deletes b.txt and rebuilds the database, so each test starts with only the initial
		// user.
		Arranque.baseDeDatos(true);
		// The responder thread is started only once; later calls return at once.
		Arranque.responderDialogos();
		// respuesta and mensajes are static and shared, so they are reset before every test.
		Arranque.respuesta = JOptionPane.YES_OPTION;
		Arranque.mensajes.clear();
		admin = new Administracion("localhost/elritra", "root", "CHANGE_ME");
	}

	@After
	public void cerrar() throws Exception
	{
		// Disposing every window keeps dialogs left open by one test from being found by the next
		// test's esperar.
		SwingUtilities.invokeAndWait(() -> { for(Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	public void ingresoDeUsuarioGuardaLaFila() throws Exception
	{
		IngresoUsuario d = abrirDesde("jButton4", IngresoUsuario.class);
		escribir(d, "jTextFieldId", "sec-1");
		escribir(d, "jTextFieldNombres", "María José");
		escribir(d, "jTextFieldAPaterno", "Pérez");
		escribir(d, "jTextFieldAMaterno", "Soto");
		elegir(d, "jComboBoxTipo", "Secretaria");
		escribir(d, "jTextFieldPass", "clave1");
		escribir(d, "jTextFieldConfirmPass", "clave1");
		pulsar(d, "jButtonGuardar");
		// The assertion shows that choosing Secretaria stores tipodeusuario 1.
		assertEquals("María José|Pérez|Soto|1|clave1", Arranque.valor("select concat_ws('|',nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) from usuarios where idusuario=?", "sec-1"));
		pulsar(d, "jButtonCancelar");
		// Cancelar also closes the dialog after a successful save.
		assertFalse(d.isShowing());
	}

	@Test
	public void ingresoDeUsuarioNoGuardaCamposInvalidosNiIdRepetido() throws Exception
	{
		IngresoUsuario d = abrirDesde("jButton4", IngresoUsuario.class);
		escribir(d, "jTextFieldId", "sec-1");
		escribir(d, "jTextFieldNombres", "");
		escribir(d, "jTextFieldAPaterno", "Pérez");
		escribir(d, "jTextFieldAMaterno", "Soto");
		escribir(d, "jTextFieldPass", "clave1");
		escribir(d, "jTextFieldConfirmPass", "clave1");
		assertFalse("nombre vacio", boton(d, "jButtonGuardar").isEnabled());
		escribir(d, "jTextFieldNombres", "Ana");
		escribir(d, "jTextFieldConfirmPass", "clave2");
		assertFalse("claves distintas", boton(d, "jButtonGuardar").isEnabled());
		// doClick on a disabled button fires no action, so the count stays at 1, the initial user
		// only.
		pulsar(d, "jButtonGuardar");
		assertEquals("1", Arranque.valor("select count(*) from usuarios"));
		// Reusing the initial user's id makes the save fail with a message, and the existing row's
		// password must stay unchanged.
		escribir(d, "jTextFieldId", Crear_database.USUARIO_INICIAL);
		escribir(d, "jTextFieldConfirmPass", "clave1");
		pulsar(d, "jButtonGuardar");
		assertTrue(Arranque.mensajes.contains("No se pudo guardar los datos en la base de datos."));
		assertEquals(Crear_database.PASSWORD_INICIAL, Arranque.valor("select password from usuarios where idusuario=?", Crear_database.USUARIO_INICIAL));
	}

	@Test
	public void editarUsuarioCambiaNombreTipoYClave() throws Exception
	{
		Arranque.ejecutar("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values ('sec','Rosa','Diaz','Paz','1','clave1')");
		BuscarUsuario b = abrirDesde("jButton6", BuscarUsuario.class);
		assertFalse("sin eleccion no se acepta", boton(b, "jButtonAceptar").isEnabled());
		// Aceptar was disabled until a table row was selected.
		seleccionar(b, "sec");
		pulsar(b, "jButtonAceptar");
		UpdateUsuario d = esperar(UpdateUsuario.class);
		assertEquals("Rosa", texto(d, "jTextFieldNombres"));
		assertEquals("Secretaria", ((JComboBox) Arranque.campo(d, "jComboBoxTipo")).getSelectedItem());
		// The stored value "Rosa Ana" shows that runs of spaces are collapsed and the text
		// trimmed; Examinador stores tipodeusuario 0.
		escribir(d, "jTextFieldNombres", "Rosa  Ana ");
		elegir(d, "jComboBoxTipo", "Examinador");
		escribir(d, "jTextFieldPass", "nueva1");
		escribir(d, "jTextFieldConfirmPass", "nueva1");
		pulsar(d, "jButtonGuardar");
		assertFalse(d.isShowing());
		assertEquals("Rosa Ana|0|nueva1", Arranque.valor("select concat_ws('|',nombres,tipodeusuario,password) from usuarios where idusuario='sec'"));
		// Logging in proves the new password works and the old one fails, and that
		// Login.examinador joins the names and both surnames.
		Arranque.login("sec", "nueva1");
		assertTrue(Login.entro);
		assertEquals("Rosa Ana Diaz Paz", Login.examinador);
		assertEquals("0", Login.privilegio);
		Arranque.login("sec", "clave1");
		assertFalse(Login.entro);
	}

	@Test
	public void editarUsuarioNoGuardaCamposInvalidosYCancelarNoCambiaNada() throws Exception
	{
		BuscarUsuario b = abrirDesde("jButton6", BuscarUsuario.class);
		seleccionar(b, Crear_database.USUARIO_INICIAL);
		pulsar(b, "jButtonAceptar");
		UpdateUsuario d = esperar(UpdateUsuario.class);
		// The initial user's loaded data already passes validation, so Guardar starts enabled.
		assertTrue("datos cargados validos", boton(d, "jButtonGuardar").isEnabled());
		escribir(d, "jTextFieldPass", "abc");
		escribir(d, "jTextFieldConfirmPass", "abc");
		assertFalse("clave corta", boton(d, "jButtonGuardar").isEnabled());
		escribir(d, "jTextFieldPass", "abcde");
		assertFalse("claves distintas", boton(d, "jButtonGuardar").isEnabled());
		escribir(d, "jTextFieldConfirmPass", "abcde");
		escribir(d, "jTextFieldAPaterno", "P3rez");
		assertFalse("apellido con digito", boton(d, "jButtonGuardar").isEnabled());
		escribir(d, "jTextFieldNombres", "Otro");
		// Cancelar discards the valid pending edit to Nombres.
		pulsar(d, "jButtonCancelar");
		assertFalse(d.isShowing());
		assertEquals("Administrador|" + Crear_database.PASSWORD_INICIAL, Arranque.valor("select concat_ws('|',nombres,password) from usuarios where idusuario=?", Crear_database.USUARIO_INICIAL));
	}

	@Test
	public void eliminarUsuarioBorraLaFilaYSaleDeLogin() throws Exception
	{
		Arranque.ejecutar("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values ('sec','Rosa','Diaz','Paz','1','clave1')");
		BuscarUsuario b = abrirDesde("jButton5", BuscarUsuario.class);
		seleccionar(b, "sec");
		pulsar(b, "jButtonAceptar");
		EliminarUsuario d = esperar(EliminarUsuario.class);
		assertEquals("Rosa", texto(d, "jTextFieldNombres"));
		pulsar(d, "jButtonEliminar");
		assertFalse(d.isShowing());
		// The first recorded message is the delete confirmation, answered YES by the responder.
		assertTrue(Arranque.mensajes.get(0).startsWith("¿Está seguro"));
		assertNull(Arranque.valor("select idusuario from usuarios where idusuario='sec'"));
		// A new Login reloads its user combo from the database, so only the initial user remains.
		JComboBox lista = (JComboBox) Arranque.campo(new Login(), "jTextField1");
		assertEquals(1, lista.getItemCount());
		assertEquals(Crear_database.USUARIO_INICIAL, lista.getItemAt(0));
	}

	@Test
	public void eliminarUsuarioSinEleccionOContestandoNoNoBorra() throws Exception
	{
		Arranque.ejecutar("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values ('sec','Rosa','Diaz','Paz','1','clave1')");
		BuscarUsuario b = abrirDesde("jButton5", BuscarUsuario.class);
		seleccionar(b, "sec");
		// Closing the search window with WINDOW_CLOSING instead of Aceptar must not open the
		// delete dialog; the empty invokeAndWait drains events the close queued.
		SwingUtilities.invokeAndWait(() -> b.dispatchEvent(new WindowEvent(b, WindowEvent.WINDOW_CLOSING)));
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(b.isShowing());
		assertFalse("cerrar la busqueda no abre Eliminar", mostrada(EliminarUsuario.class));
		BuscarUsuario b2 = abrirDesde("jButton5", BuscarUsuario.class);
		seleccionar(b2, "sec");
		pulsar(b2, "jButtonAceptar");
		EliminarUsuario d = esperar(EliminarUsuario.class);
		// With NO, only the confirmation message appears, the dialog stays open and both users
		// remain.
		Arranque.respuesta = JOptionPane.NO_OPTION;
		pulsar(d, "jButtonEliminar");
		assertEquals(1, Arranque.mensajes.size());
		assertTrue(d.isShowing());
		pulsar(d, "jButtonCancelar");
		assertEquals("2", Arranque.valor("select count(*) from usuarios"));
	}

	@Test
	public void editarOrganizacionGuardaLosSieteCamposYLosMuestraDeNuevo() throws Exception
	{
		// Six text fields plus the country combo make the seven stored columns.
		String[] campos = { "jTextFieldNombre", "jTextFieldRazon", "jTextFieldDireccion", "jTextFieldComuna", "jTextFieldCiudad", "jTextFieldTelefono" };
		String[] valores = { "Centro Ñuñoa", "Centro Médico Ñuñoa Limitada", "Av Irarrázaval 1234", "Ñuñoa", "Santiago", "22 555 1234" };
		UpdateOrganizacion d = abrirDesde("jButton3", UpdateOrganizacion.class);
		for(int i=0;i<campos.length;i++)
			escribir(d, campos[i], valores[i]);
		elegir(d, "jComboBoxPais", "Perú");
		pulsar(d, "jButtonGuardar");
		assertFalse(d.isShowing());
		assertEquals("1", Arranque.valor("select count(*) from organizacion"));
		// The query puts pais before telefono, so the expected string reorders the values to
		// match.
		assertEquals(String.join("|", valores[0], valores[1], valores[2], valores[3], valores[4], "Perú", valores[5]),
			Arranque.valor("select concat_ws('|',nombreorganizacion,razonsocial,direccion,comuna,ciudad,pais,telefono) from organizacion"));
		// Reopening the dialog must reload every saved value and show Guardar enabled.
		d = abrirDesde("jButton3", UpdateOrganizacion.class);
		for(int i=0;i<campos.length;i++)
			assertEquals(valores[i], texto(d, campos[i]));
		assertEquals("Perú", ((JComboBox) Arranque.campo(d, "jComboBoxPais")).getSelectedItem());
		assertTrue(boton(d, "jButtonGuardar").isEnabled());
	}

	@Test
	public void editarOrganizacionNoGuardaTelefonoConLetras() throws Exception
	{
		String antes = Arranque.valor("select concat_ws('|',nombreorganizacion,telefono) from organizacion");
		UpdateOrganizacion d = abrirDesde("jButton3", UpdateOrganizacion.class);
		escribir(d, "jTextFieldNombre", "Centro Norte");
		escribir(d, "jTextFieldTelefono", "22 555 12a4");
		// Letters in the phone number disable Guardar, so the click after this leaves the dialog
		// open and the row unchanged.
		assertFalse(boton(d, "jButtonGuardar").isEnabled());
		pulsar(d, "jButtonGuardar");
		assertTrue(d.isShowing());
		assertEquals(antes, Arranque.valor("select concat_ws('|',nombreorganizacion,telefono) from organizacion"));
	}

	@Test
	public void editarOrganizacionQueNoSePuedeInsertarConservaLaAnterior() throws Exception
	{
		String antes = Arranque.valor("select concat_ws('|',nombreorganizacion,pais,telefono) from organizacion");
		Arranque.ejecutar("alter table organizacion add column extra int not null");	// el INSERT de siete valores falla despues del DELETE
		try
		{
			UpdateOrganizacion d = abrirDesde("jButton3", UpdateOrganizacion.class);
			escribir(d, "jTextFieldNombre", "Centro Norte");
			pulsar(d, "jButtonGuardar");
			assertTrue(Arranque.mensajes.contains("No se pudo guardar los datos en la base de datos."));
			assertTrue(d.isShowing());
		}
		finally { Arranque.ejecutar("alter table organizacion drop column extra"); }
		// The earlier row must still be there after the failed save, not removed by it.
		assertEquals(antes, Arranque.valor("select concat_ws('|',nombreorganizacion,pais,telefono) from organizacion"));
	}

	/** Presiona un boton de Administracion en el hilo de eventos y espera el dialogo modal que abre */
	private <T extends Window> T abrirDesde(String boton, Class<T> clase) throws Exception
	{
		// Arranque.campo reads the private field by reflection, searching superclasses too.
		JButton b = (JButton) Arranque.campo(admin, boton);
		// invokeLater, not invokeAndWait, because the click blocks on the modal dialog it opens
		// until that dialog closes.
		SwingUtilities.invokeLater(b::doClick);
		return esperar(clase);
	}
	private static <T extends Window> T esperar(Class<T> clase) throws Exception
	{
		// Up to 100 checks 50 ms apart, about 5 s, before the test fails.
		for(int i=0;i<100;i++)
		{
			for(Window w : Window.getWindows())
				if(clase.isInstance(w) && w.isShowing())
					return clase.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("no aparece " + clase.getSimpleName());
	}
	/**
	 * Unlike esperar, this checks once without waiting, so a dialog that never opens can be
	 * asserted.
	 */
	private static boolean mostrada(Class<?> clase)
	{
		for(Window w : Window.getWindows())
			if(clase.isInstance(w) && w.isShowing())
				return true;
		return false;
	}
	private static JButton boton(Object d, String nombre) throws Exception
	{
		return (JButton) Arranque.campo(d, nombre);
	}
	private static String texto(Object d, String nombre) throws Exception
	{
		return ((JTextField) Arranque.campo(d, nombre)).getText();
	}
	/** Escribe el texto y suelta una tecla, como el usuario: los dialogos validan en keyReleased */
	private static void escribir(Object d, String nombre, String texto) throws Exception
	{
		JTextField f = (JTextField) Arranque.campo(d, nombre);
		SwingUtilities.invokeAndWait(() -> {
			f.setText(texto);
			// Listeners are called directly inside invokeAndWait, so validation has finished
			// before this method returns.
			KeyEvent e = new KeyEvent(f, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
			for(KeyListener l : f.getKeyListeners())
				l.keyReleased(e);
		});
	}
	private static void elegir(Object d, String nombre, String item) throws Exception
	{
		JComboBox c = (JComboBox) Arranque.campo(d, nombre);
		SwingUtilities.invokeAndWait(() -> c.setSelectedItem(item));
		// A non-editable combo ignores setSelectedItem for items not in its list; this assertion
		// catches that.
		assertEquals(item, c.getSelectedItem());
	}
	private static void pulsar(Object d, String nombre) throws Exception
	{
		JButton b = boton(d, nombre);
		// If the action opens a JOptionPane, this returns only after the responder answers it.
		SwingUtilities.invokeAndWait(b::doClick);
	}
	private static void seleccionar(BuscarUsuario b, String id) throws Exception
	{
		JTable t = (JTable) Arranque.campo(b, "jTableUsuarios");
		SwingUtilities.invokeAndWait(() -> {
			// When several rows match, the last one stays selected.
			for(int i=0;i<t.getRowCount();i++)
				if(id.equals(t.getValueAt(i, 0)))
					t.setRowSelectionInterval(i, i);
		});
		// If no row matched, nothing is selected and getSelectedRow is -1, so this line fails the
		// test.
		assertEquals(id, t.getValueAt(t.getSelectedRow(), 0));
	}
}

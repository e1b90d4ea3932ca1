/*
 * Checks start-up and login. baseDeDatos(true) must leave the elritra schema with its initial user
 * and organization, and a later baseDeDatos(false) must keep existing rows. Login must accept the
 * right password, refuse others, and let a user in with an empty password when the fingerprint
 * flag is set. Login's static fields entro, examinador and privilegio carry each outcome, so a
 * test resets the ones it sets.
 */
package elritra;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;

import org.junit.Test;

public class InicioTest
{
	@Test
	public void baseDeDatosSeCreaYSeConservaEnElSegundoInicio() throws Exception
	{
		Arranque.baseDeDatos(true);
		assertTrue(new File("b.txt").exists());
		// Setup is expected to give 22 tables in schema elritra, the initial user with its
		// password, and the country Chile.
		assertEquals("22", Arranque.valor("select count(*) from information_schema.tables where table_schema='elritra'"));
		assertEquals(Crear_database.PASSWORD_INICIAL, Arranque.valor("select password from usuarios where idusuario=?", Crear_database.USUARIO_INICIAL));
		assertEquals("Chile", Arranque.valor("select pais from organizacion"));
		Arranque.ejecutar("insert into postulantes (idpostulante,nombres) values ('11-1','Ana')");
		// false keeps the row just inserted and adds no second user.
		Arranque.baseDeDatos(false);
		assertEquals("Ana", Arranque.valor("select nombres from postulantes where idpostulante='11-1'"));
		assertEquals("1", Arranque.valor("select count(*) from usuarios"));
		assertFalse("la licencia no se marca fuera de main", new File("imagenes\\xrty.swi").exists());
	}

	@Test
	public void loginConLaClaveCorrectaEntraYConOtraNo() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.ejecutar("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values ('sec','Rosa','Diaz','Paz','1','clave1')");
		// A wrong password leaves entro false and clears the password field; an empty one is
		// refused too.
		Login log = Arranque.login("sec", "otra1");
		assertFalse(Login.entro);
		assertEquals("", ((JPasswordField) Arranque.campo(log,"jPasswordField1")).getText());
		Arranque.login("sec", "");
		assertFalse(Login.entro);
		// entroConHuella is static, so finally resets it for the tests that follow.
		Login.entroConHuella=true;	// como lo deja el lector al aceptar la huella
		try
		{
			log = Arranque.login("sec", "");
			assertTrue("huella y Entrar", Login.entro);
			// Reset so the Enter key path is checked on its own.
			Login.entro=false;
			JPasswordField clave = (JPasswordField) Arranque.campo(log,"jPasswordField1");
			// Enter in the password field is delivered straight to its key listeners and must log
			// in like the Entrar button.
			for(KeyListener l : clave.getKeyListeners())
				l.keyPressed(new KeyEvent(clave, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			assertTrue("huella y Enter", Login.entro);
			assertEquals("Rosa Diaz Paz", Login.examinador);
		}
		finally { Login.entroConHuella=false; }
		log = Arranque.login("sec", "clave1");
		assertTrue(Login.entro);
		// The new user has tipodeusuario '1', read back as privilegio; the initial user gets '0'.
		assertEquals("1", Login.privilegio);
		assertEquals("Rosa Diaz Paz", Login.examinador);
		JComboBox combo = (JComboBox) Arranque.campo(log,"jTextField1");
		// The field jTextField1 is a combo; two entries are expected at this point.
		assertEquals(2, combo.getItemCount());
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		assertTrue(Login.entro);
		assertEquals("0", Login.privilegio);
	}
}

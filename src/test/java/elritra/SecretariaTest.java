/*
 * Logs in as a new user of type '1'. A fresh Principal then selects and enables only the first of
 * its twelve tabs, Ingreso de postulante.
 */
package elritra;

import static org.junit.Assert.*;

import org.junit.Test;

public class SecretariaTest
{
	@Test
	public void secretariaSoloUsaIngresoDePostulante() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.ejecutar("insert into usuarios (idusuario,nombres,apellidopaterno,apellidomaterno,tipodeusuario,password) values ('sec','Rosa','Diaz','Paz','1','clave1')");
		Arranque.login("sec", "clave1");
		new Principal();
		assertEquals(0, Principal.tabbed.getSelectedIndex());
		for(int i=0;i<12;i++)
			assertEquals(i==0, Principal.tabbed.isEnabledAt(i));
	}
}

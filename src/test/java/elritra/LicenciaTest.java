package elritra;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/*
El inicio del programa: sin licencia, main pide la clave y una clave equivocada no deja pasar
*/
public class LicenciaTest
{
	@Test
	public void claveEquivocadaNoPasaDeLaLicencia() throws Exception
	{
		// Without b.txt, main starts at the license prompt.
		new File("b.txt").delete();
		Arranque.responderDialogos();
		Arranque.entrada = "PSY20LM-NO-PQ-RS-TU-VW";
		Principal.main(new String[0]);
		// One message shows the code to give the provider and one rejects the key; neither file is
		// created and nobody logs in.
		assertEquals(2, Arranque.mensajes.size());
		assertTrue(Arranque.mensajes.get(0).startsWith("Entregue este código a su proveedor"));
		assertEquals("No es válida su clave, contáctese con su proveedor", Arranque.mensajes.get(1));
		assertFalse(new File("b.txt").exists());
		assertFalse(new File("imagenes\\xrty.swi").exists());
		assertFalse(Login.entro);
	}
}

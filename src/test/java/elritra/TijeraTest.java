/*
 * Runs the scissors test without a serial port by passing device lines straight to
 * TestTijera.decodificarDatos. Each test builds its own panel through comenzar and feeds REPOSO,
 * BORDE or FIN lines with real sleeps between them. It then waits for Guardar to turn on and
 * checks the result text and the row saved in test_tijera. Timings are tested as ranges because
 * they come from those sleeps.
 */
package elritra;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/*
Tijera con las lineas del dispositivo entregadas como lo hace TestPunteado.serialEvent (campo F4: fin-borde)
*/
public class TijeraTest
{
	/**
	 * Only the fifth field differs: REPOSO reports neither, BORDE the edge and FIN the end.
	 */
	static final String REPOSO = "512-512~0-0~0-0~0-0~0-0", BORDE = "512-512~0-0~0-0~0-0~0-1", FIN = "512-512~0-0~0-0~0-0~1-0";

	@BeforeClass
	public static void iniciar() throws Exception
	{
		Arranque.baseDeDatos(true);
		PunteadoTest.pestanas();
	}

	/**
	 * decodificarDatos is static, so no panel is passed and only field 4 of the split line is
	 * used.
	 */
	static void linea(String datos)
	{
		String[] array = datos.split("~");
		TestTijera.decodificarDatos(array[4]);
	}

	static TestTijera comenzar(String rut) throws Exception
	{
		// A rest line is sent before the panel is built so the test begins with neither edge nor
		// end set.
		linea(REPOSO);
		final TestTijera tijera = new TestTijera();
		tijera.setear_valores(rut, PunteadoTest.fecha, "B", true);
		tijera.btncomenzar.doClick();
		// The test is running once the result shows EN FUNCIONAMIENTO.
		PunteadoTest.esperar(() -> tijera.jtxtfresultado.getText().equals("EN FUNCIONAMIENTO"), 2000);
		return tijera;
	}

	/** El candidato toca el borde n veces, ms cada vez, con 300 ms entre toques */
	static void tocarBorde(int n, long ms) throws Exception
	{
		for(int i=0;i<n;i++)
		{
			linea(BORDE);
			Thread.sleep(ms);
			linea(REPOSO);
			Thread.sleep(300);
		}
	}

	@Test
	public void llegarAlFinalApruebaYGuardaUnaSolaFila() throws Exception
	{
		final TestTijera tijera = comenzar("44444444-4");
		// One 400 ms touch and then the end. This stores one error, a permanence of 0.2 to 0.9 s
		// and a development time of 0.7 to 3 s.
		tocarBorde(1, 400);
		linea(FIN);
		PunteadoTest.esperar(() -> tijera.btnguardar.isEnabled(), 2000);
		// Back to rest so the next test does not begin on FIN.
		linea(REPOSO);
		assertEquals("APROBADO", tijera.jtxtfresultado.getText().trim());
		tijera.btnguardar.doClick();
		// The second click checks that only one row is saved.
		tijera.btnguardar.doClick();
		assertEquals(4, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(4));

		String rut = "44444444-4";
		assertEquals("1", Arranque.valor("select count(*) from test_tijera where idpostulante=? and fecha=? and postulacion='B'", rut, PunteadoTest.fecha));
		assertEquals("2", Arranque.valor("select resultado from test_tijera where idpostulante=?", rut));
		assertEquals("1", Arranque.valor("select errores from test_tijera where idpostulante=?", rut));
		assertEquals("1", Arranque.valor("select intentos from test_tijera where idpostulante=?", rut));
		double permanencia = Double.parseDouble(Arranque.valor("select permanencia from test_tijera where idpostulante=?", rut));
		double desarrollo = Double.parseDouble(Arranque.valor("select tiempo_desarrollo from test_tijera where idpostulante=?", rut));
		assertTrue("permanencia "+permanencia, permanencia>=0.2 && permanencia<=0.9);
		assertTrue("desarrollo "+desarrollo, desarrollo>=0.7 && desarrollo<=3);
	}

	@Test
	public void doceToquesOMasDeCincoSegundosEnElBordeReprueban() throws Exception
	{
		final TestTijera tijera = comenzar("55555555-5");
		// Eleven touches leave the test running, and the twelfth ends it with REPROBADO and 12
		// errors.
		tocarBorde(11, 300);
		assertFalse(tijera.btnguardar.isEnabled());
		tocarBorde(1, 300);
		PunteadoTest.esperar(() -> tijera.btnguardar.isEnabled(), 1000);
		assertEquals("REPROBADO", tijera.jtxtfresultado.getText().trim());
		assertEquals("12", tijera.jtxtferrores.getText());

		// Nuevo intento restarts the test. Holding the edge past five seconds fails it, so Guardar
		// is still off at 4.5 s and turns on within the next 1.5 s.
		tijera.btnreintentar.doClick();
		PunteadoTest.esperar(() -> tijera.jtxtfresultado.getText().equals("EN FUNCIONAMIENTO"), 2000);
		linea(BORDE);
		Thread.sleep(4500);
		assertFalse(tijera.btnguardar.isEnabled());
		PunteadoTest.esperar(() -> tijera.btnguardar.isEnabled(), 1500);
		linea(REPOSO);
		assertEquals("REPROBADO", tijera.jtxtfresultado.getText().trim());
		tijera.btnguardar.doClick();

		String rut = "55555555-5";
		// The saved row is the second try: one error, two tries and a permanence over 5 s.
		assertEquals("1", Arranque.valor("select resultado from test_tijera where idpostulante=?", rut));
		assertEquals("1", Arranque.valor("select errores from test_tijera where idpostulante=?", rut));
		assertEquals("2", Arranque.valor("select intentos from test_tijera where idpostulante=?", rut));
		assertTrue(Double.parseDouble(Arranque.valor("select permanencia from test_tijera where idpostulante=?", rut))>5);
	}

	@Test
	public void noEvaluarSinPoderGuardarAvisaYSigueEnElTest() throws Exception
	{
		String rut = "77777777-7";
		TestTijera tijera = new TestTijera();
		tijera.setear_valores(rut, PunteadoTest.fecha, "B", true);
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
		// With the table missing, No evaluar warns, stays on tab 3 and stays enabled. Once the
		// table is back, tab 4 opens and one result-0 row is saved.
		Principal.tabbed.setSelectedIndex(3);
		Arranque.sinTabla("test_tijera", tijera.btnnoevaluar);
		assertEquals("[No se pudo guardar los datos en la base de datos.]", Arranque.mensajes.toString());
		assertEquals(3, Principal.tabbed.getSelectedIndex());
		assertTrue(tijera.btnnoevaluar.isEnabled());
		tijera.btnnoevaluar.doClick();
		assertEquals(4, Principal.tabbed.getSelectedIndex());
		assertEquals("1", Arranque.valor("select count(*) from test_tijera where idpostulante=? and resultado='0'", rut));
	}
}

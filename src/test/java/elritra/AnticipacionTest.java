/*
 * Runs the anticipation test through its own buttons and fake serial lines, then checks the grade
 * shown, the single stored row and the move to the bimanual tab. llegarAlTest reuses the one
 * Principal built for the class, resetting the test and setting the applicant keys.
 * frenarSeisEnsayos waits until each trial's car passes a given distance, then sends a brake press
 * and a release. The two tests cover an early-then-accurate retry, a brake held before the start,
 * a malformed line, a double save, and saving as not evaluated.
 */
package elritra;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

public class AnticipacionTest
{
	/**
	 * One window serves every test in the class, so TestAnticipacion keeps its state until
	 * llegarAlTest resets it.
	 */
	static Principal principal;
	/**
	 * The same date is passed to setear_valores and used in fila's query, so the saved row is
	 * found.
	 */
	static final String FECHA = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	static final String POST = "CLASE B";

	@BeforeClass
	public static void ventanaPrincipal() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		principal = new Principal();
		Arranque.responderDialogos();
	}

	/** Lo que hacen Lista al comenzar el examen y Audición al pasar a Anticipación */
	static TestAnticipacion llegarAlTest(String rut)
	{
		TestAnticipacion t = principal.TestAnticipacion;
		t.reset();
		t.setear_valores(rut, FECHA, POST);
		t.startTest();
		return t;
	}

	static void esperar(String que, java.util.concurrent.Callable<Boolean> condicion) throws Exception
	{
		// The wait allows 15 s and checks every 2 ms.
		long fin = System.currentTimeMillis() + 15000;
		while(!condicion.call())
		{
			assertTrue("esperando " + que, System.currentTimeMillis() < fin);
			Thread.sleep(2);
		}
	}

	/** El postulante frena con el pedal izquierdo (campo F2 de serialEvent) cuando el auto recorrió 'metros' */
	static void frenarSeisEnsayos(final TestAnticipacion t, final double metros) throws Exception
	{
		for(int i = 0; i < 6; i++)
		{
			final int n = i;
			// The condition !t.frenado ensures the previous release was processed before the next
			// press is sent.
			esperar("ensayo " + n, () -> t.ensayo == n && !t.frenado && t.posicion >= metros);
			TestAnticipacion.decodificarDatos("@1-0");
			esperar("freno " + n, () -> t.ensayo == n + 1);
			// Releasing the pedal after each trial starts lets the next trial see an unpressed
			// brake.
			TestAnticipacion.decodificarDatos("0-0\r");
		}
	}

	static String fila(String columna, String rut) throws Exception
	{
		return Arranque.valor("select " + columna + " from test_anticipacion where idpostulante=? and fecha=? and postulacion=?", rut, FECHA, POST);
	}

	@Test
	public void seisEnsayosFrenadosSeCalificanYGuardarPasaABimanual() throws Exception
	{
		final TestAnticipacion t = llegarAlTest("15-1");
		t.btncomenzar.doClick();
		// Braking after only 1 m is far too early, so the average time exceeds 0.5 s and the grade
		// is REPROBADO.
		frenarSeisEnsayos(t, 1);
		esperar("resultado", () -> t.btnguardar.isEnabled());
		assertEquals("REPROBADO", t.jtxtfresultado.getText().trim());
		assertTrue(Double.parseDouble(t.jtxtfpromedio.getText()) > 0.5);

		t.btnreintentar.doClick();
		// Braking 0.1 m before DISTANCIA is accurate enough to give APROBADO.
		frenarSeisEnsayos(t, TestAnticipacion.DISTANCIA - 0.1);
		esperar("resultado", () -> t.btnguardar.isEnabled());
		assertEquals("APROBADO", t.jtxtfresultado.getText().trim());
		t.observacion.setText("bien");
		Thread juegoAntes = TestBimanual.gameThread;
		t.btnguardar.doClick();

		// Two attempts still leave one row, with intentos set to 2.
		assertEquals("1", Arranque.valor("select count(*) from test_anticipacion where idpostulante='15-1'"));
		assertEquals("2", fila("resultado", "15-1"));
		assertEquals("2", fila("intentos", "15-1"));
		assertEquals("bien", fila("observacion", "15-1"));
		double suma = 0;
		for(int i = 1; i <= 6; i++)
		{
			double d = Double.parseDouble(fila("distancia" + i, "15-1"));
			double s = Double.parseDouble(fila("tiempo" + i, "15-1"));
			// metros que faltaban al auto (12 a 20 m/s) en los segundos que se anticipó
			assertTrue(d + " m, " + s + " s", Math.abs(d) >= 12 * Math.abs(s) - 0.02 && Math.abs(d) <= 20 * Math.abs(s) + 0.02);
			// Distance and time must have the same sign for every trial.
			assertTrue(d * s >= 0);
			suma += Math.abs(s);
		}
		assertTrue(suma / 6 <= 0.5);
		// Saving moves to tab 8 and starts a new bimanual game thread.
		assertEquals(8, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(8));
		assertNotSame(juegoAntes, TestBimanual.gameThread);
		assertTrue(Principal.TestBimanual.iniciarTestBimanual);
	}

	@Test
	public void frenarAntesDeTiempoNoCuentaGuardarUnaVezYNoEvaluarGuardaCero() throws Exception
	{
		final TestAnticipacion t = llegarAlTest("15-2");
		// With the pedal already held at the start, the car never moves and no trial completes.
		TestAnticipacion.decodificarDatos("1-0");
		Thread.sleep(300);
		t.btncomenzar.doClick();
		Thread.sleep(1500);
		assertEquals(0, t.ensayo);
		assertEquals(0.0, t.posicion, 0);
		TestAnticipacion.decodificarDatos("0-x");	// linea mala: el freno sigue presionado
		Thread.sleep(300);
		assertEquals(0, t.ensayo);
		t.btnparar.doClick();
		esperar("resultado", () -> "REPROBADO".equals(t.jtxtfresultado.getText().trim()));
		TestAnticipacion.decodificarDatos("0-0");
		t.btnguardar.doClick();
		// The second click must not add a second row.
		t.btnguardar.doClick();
		assertEquals("1", Arranque.valor("select count(*) from test_anticipacion where idpostulante='15-2'"));
		assertEquals("1", fila("resultado", "15-2"));
		// A trial with no braking recorded stores "S/R".
		assertEquals("S/R", fila("distancia1", "15-2"));

		llegarAlTest("15-3");
		// Another tab is selected first, so the later check shows that not evaluating switches to
		// tab 8.
		Principal.tabbed.setSelectedIndex(7);
		Thread juegoAntes = TestBimanual.gameThread;
		t.btnnoevaluar.doClick();
		String llenas = "";
		// The query requires every detail column to be non-null, so not evaluating must fill them
		// all.
		for(String c : "distancia1,tiempo1,distancia2,tiempo2,distancia3,tiempo3,distancia4,tiempo4,distancia5,tiempo5,distancia6,tiempo6,intentos,resultado,observacion".split(","))
			llenas += " and " + c + " is not null";
		assertEquals("1", Arranque.valor("select count(*) from test_anticipacion where idpostulante='15-3'" + llenas));
		assertEquals("0", fila("resultado", "15-3"));
		assertEquals(8, Principal.tabbed.getSelectedIndex());
		assertNotSame(juegoAntes, TestBimanual.gameThread);
	}
}

/*
 * Runs the reaction test against the simulated device. The bytes the program sends are read as
 * lights, and pedal presses are sent back to it as commands. iniciar starts the simulator, which
 * sets the COM3 port name, and only then builds a TestPunteado. Each test builds its own
 * TestReaccion through postulante. candidato plays the candidate by answering each light and
 * returns the lights it saw, which the tests compare with an expected pattern before checking the
 * saved row in test_reaccion.
 */
package elritra;

import static org.junit.Assert.*;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/*
Reaccion por el dispositivo simulado: las luces son los bytes que el programa le envia, los pedales las lineas que devuelve
*/
public class ReaccionTest
{
	/**
	 * Simulator process shared by all tests and stopped in terminar.
	 */
	static PunteadoTest.Dispositivo dispositivo;

	@BeforeClass
	public static void iniciar() throws Exception
	{
		Arranque.baseDeDatos(true);
		PunteadoTest.pestanas();
		dispositivo = PunteadoTest.Dispositivo.iniciar();
		// Built after the simulator has set the port name; the instance is not kept.
		new TestPunteado();
	}

	@AfterClass
	public static void terminar() throws Exception
	{
		if(dispositivo!=null)
			dispositivo.terminar();
	}

	/** El candidato: acelera, comienza; en verde frena las primeras veces (anticipacion), en rojo frena tras ms; devuelve las luces */
	static String candidato(final TestReaccion reaccion, int anticipar, long ms) throws Exception
	{
		// Lights arrive one character at a time. '1' is answered only while anticipar lasts, '2'
		// after sleeping ms, and '3' puts the foot back on the right pedal.
		StringBuilder luces = new StringBuilder();
		// The right pedal is held before Comenzar, and the 200 ms gives the press time to reach
		// the program.
		dispositivo.enviar("presionar pedal_der");
		Thread.sleep(200);
		reaccion.btncomenzar.doClick();
		// The whole run is capped at 90 seconds, and the loop ends once Guardar becomes enabled.
		long fin = System.currentTimeMillis()+90000;
		while(!reaccion.btnguardar.isEnabled())
		{
			assertTrue("tiempo de espera agotado", System.currentTimeMillis()<fin);
			String luz = dispositivo.recibir(100);
			if(luz==null)
				continue;
			luces.append(luz);
			// Because && short-circuits, anticipar-- runs only on '1'. With anticipar 1, the first
			// green is answered and later greens are ignored because the count has gone to 0 or
			// below.
			if(luz.equals("1") && anticipar-->0 || luz.equals("2"))
			{
				if(luz.equals("2"))
					Thread.sleep(ms);
				dispositivo.enviar("soltar pedal_der");
				dispositivo.enviar("presionar pedal_izq");
			}
			if(luz.equals("3"))
			{
				dispositivo.enviar("soltar pedal_izq");
				dispositivo.enviar("presionar pedal_der");
			}
		}
		// Collects any lights still sent after Guardar turns on, until 500 ms pass with none.
		for(String luz; (luz=dispositivo.recibir(500))!=null; )
			luces.append(luz);
		// Releases every pedal so the next test starts at rest.
		dispositivo.enviar("soltar todo");
		return luces.toString();
	}

	static TestReaccion postulante(String rut)
	{
		TestReaccion reaccion = new TestReaccion();
		reaccion.setear_valores(rut, PunteadoTest.fecha, "B", true);
		return reaccion;
	}

	@Test
	public void diezIntentosConUnaAnticipacionApruebanYGuardanSusTiempos() throws Exception
	{
		TestReaccion reaccion = postulante("66666666-6");
		String luces = candidato(reaccion, 1, 250);
		// One green answered early ("13"), then nine 1-2-3 cycles, then a trailing '3': ten tries
		// in all.
		assertEquals("13"+"123123123123123123123123123"+"3", luces);
		assertEquals("APROBADO", reaccion.jtxtfresultado.getText().trim());
		reaccion.btnguardar.doClick();
		reaccion.btnguardar.doClick();
		assertEquals(5, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(5));

		String rut = "66666666-6";
		assertEquals("1", Arranque.valor("select count(*) from test_reaccion where idpostulante=? and fecha=? and postulacion='B'", rut, PunteadoTest.fecha));
		assertEquals("2", Arranque.valor("select resultado from test_reaccion where idpostulante=?", rut));
		assertEquals("1", Arranque.valor("select anticipaciones from test_reaccion where idpostulante=?", rut));
		assertEquals("10", Arranque.valor("select intentos from test_reaccion where idpostulante=?", rut));
		// Eleven underscore-separated entries: Ant for the early try, nine times, and S/R in the
		// last slot.
		String[] tiempos = Arranque.valor("select tiempos from test_reaccion where idpostulante=?", rut).split("_");
		assertEquals(11, tiempos.length);
		assertEquals("Ant", tiempos[0]);
		assertEquals("S/R", tiempos[10]);
		double suma = 0, mejor = 1000;
		for(int i=1;i<10;i++)
		{
			double t = Double.parseDouble(tiempos[i]);
			// Each time must lie between (250-99)/1000-0.002 = 0.149 s and 0.4399 s.
			assertTrue("tiempo "+t, t>=(250-99)/1000.0-0.002 && t<0.4399);
			suma += t;
			mejor = Math.min(mejor, t);
		}
		// The average covers only the nine timed tries, within 0.0015. The best time must match
		// exactly.
		assertEquals(suma/9, Double.parseDouble(Arranque.valor("select promedio from test_reaccion where idpostulante=?", rut)), 0.0015);
		assertEquals(mejor, Double.parseDouble(Arranque.valor("select mejor_tiempo from test_reaccion where idpostulante=?", rut)), 0.0);
	}

	@Test
	public void tresAnticipacionesReprueban() throws Exception
	{
		TestReaccion reaccion = postulante("77777777-7");
		String luces = candidato(reaccion, 3, 250);
		// Three early answers give "13" three times plus a trailing '3', ending after three tries.
		assertEquals("131313"+"3", luces);
		assertEquals("REPROBADO", reaccion.jtxtfresultado.getText().trim());
		reaccion.btnguardar.doClick();

		String rut = "77777777-7";
		assertEquals("1", Arranque.valor("select resultado from test_reaccion where idpostulante=?", rut));
		assertEquals("3", Arranque.valor("select anticipaciones from test_reaccion where idpostulante=?", rut));
		assertEquals("3", Arranque.valor("select intentos from test_reaccion where idpostulante=?", rut));
		assertTrue(Arranque.valor("select tiempos from test_reaccion where idpostulante=?", rut).startsWith("Ant_Ant_Ant_S/R"));
	}

	@Test
	public void guardarSinTablaSeQuedaYTrasDetenerSeGuardaUnaSolaVez() throws Exception
	{
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
		TestReaccion reaccion = postulante("88888888-8");
		// Tab 4 is selected and tab 5 locked so the test can see whether saving moves on.
		Principal.tabbed.setSelectedIndex(4);
		Principal.tabbed.setEnabledAt(5, false);
		reaccion.btncomenzar.doClick();
		reaccion.btnparar.doClick();
		Thread.sleep(300);
		assertEquals("REPROBADO", reaccion.jtxtfresultado.getText().trim());
		// With the table unavailable, Guardar shows the save error and leaves tab 4 selected and
		// tab 5 locked.
		Arranque.sinTabla("test_reaccion", reaccion.btnguardar);
		assertTrue(Arranque.mensajes.contains("No se pudo guardar los datos en la base de datos."));
		assertEquals(4, Principal.tabbed.getSelectedIndex());
		assertFalse(Principal.tabbed.isEnabledAt(5));
		// With the table back, the same Guardar moves to tab 5 and turns Guardar and Nuevo intento
		// off.
		reaccion.btnguardar.doClick();
		assertEquals(5, Principal.tabbed.getSelectedIndex());
		Thread.sleep(300);
		assertFalse("Guardar y Nuevo intento siguen apagados", reaccion.btnguardar.isEnabled() || reaccion.btnreintentar.isEnabled());
		// Both buttons are disabled, so these clicks fire nothing and a single row remains.
		reaccion.btnreintentar.doClick();
		reaccion.btnparar.doClick();
		Thread.sleep(300);
		reaccion.btnguardar.doClick();
		assertEquals("1", Arranque.valor("select count(*) from test_reaccion where idpostulante='88888888-8'"));
	}
}

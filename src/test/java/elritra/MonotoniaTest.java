/*
 * Runs the Monotonia panel end to end against a simulated applicant. A Postulante thread polls the
 * panel's semaforo icon and answers each stimulus by feeding fake device lines to the static
 * decoders, while the test clicks the panel's buttons and waits on its result field. One panel,
 * created in @BeforeClass, is shared by all tests and rebound to a new applicant id each time; the
 * static tab pane and Arranque.mensajes are shared as well. Saved rows are read back as
 * intentos/aciertos/errores/resultado/observacion.
 */
package elritra;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntBinaryOperator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

public class MonotoniaTest
{
	static final String HOY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/** Entradas del postulante (campos F1~F2 de la linea), numeradas como los estimulos que piden */
	static final int NADA=0, BOTON_IZQ=1, PEDAL_DER=2, BOTON_DER=3, PEDAL_IZQ=4;
	/**
	 * Indexed by the entry constants; BOTON_IZQ is "1-0~0-0", that is F1 "1-0" and F2 "0-0".
	 */
	static final String[] ENTRADAS = {"0-0~0-0", "1-0~0-0", "0-0~0-1", "0-1~0-0", "0-0~1-0"};
	/**
	 * Shared by all tests; each one uses its own applicant id (m-1 to m-4) so its saved rows stay
	 * apart.
	 */
	static Monotonia panel;

	@BeforeClass
	public static void preparar() throws Exception
	{
		Arranque.baseDeDatos(true);
		for(int i=0;i<12;i++)
			Principal.tabbed.addTab("" + i, new JPanel());
		panel = new Monotonia();
	}

	/** Una linea del dispositivo F0~F1~F2~F3~F4, repartida a los decodificadores de pedales y botones como lo hace TestPunteado.serialEvent */
	static void linea(String datos)
	{
		// Field 1 goes to the first decoders, and field 2 to the second ones and to TestSonido;
		// fields 0, 3 and 4 are not passed on.
		String[] array = datos.split("~");
		TestSonido.decodificarDatos(array[2]);
		Monotonia.decodificarDatos(array[1]);
		Monotonia.decodificarDatos2(array[2]);
		TestMultiples.decodificarDatos(array[1]);
		TestMultiples.decodificarDatos2(array[2]);
	}
	static void entrada(int e)
	{
		// Fields 0, 3 and 4 are fixed, so entrada(PEDAL_DER) sends 512-512~0-0~0-1~0-0~0-0.
		linea("512-512~" + ENTRADAS[e] + "~0-0~0-0");
	}

	/**
	 Postulante que mira el semaforo del panel: pisa el pedal derecho para comenzar, lo suelta en la cuenta,
	 y ante cada estimulo pulsa la entrada plan(n, estimulo) tras DEMORA ms (0: no responde) hasta que el panel la ve
	 */
	static class Postulante extends Thread
	{
		/**
		 * Delay before each answer, so the first shown time must be at least 0.2 s.
		 */
		static final int DEMORA = 200;
		final JLabel semaforo;
		final Icon[] estimulos;
		final Icon instrucciones, cuenta3;
		final JTextField ultimo;
		final IntBinaryOperator plan;
		/**
		 * Copy-on-write lists, since this thread adds while the test thread reads.
		 */
		final List<Integer> vistos = new CopyOnWriteArrayList<Integer>();	// estimulos mostrados, en orden
		final List<Double> tiempos = new CopyOnWriteArrayList<Double>();	// "Ultimo tiempo" mostrado tras cada uno (el del ultimo lo agrega el test)

		Postulante(JLabel semaforo, Icon[] estimulos, Icon instrucciones, Icon cuenta3, JTextField ultimo, IntBinaryOperator plan)
		{
			this.semaforo=semaforo;
			this.estimulos=estimulos;
			this.instrucciones=instrucciones;
			this.cuenta3=cuenta3;
			this.ultimo=ultimo;
			this.plan=plan;
			// Daemon, so a thread left running cannot keep the JVM alive. It starts polling at
			// once, so it must exist before Comenzar is clicked.
			setDaemon(true);
			start();
		}
		public void run()
		{
			try
			{
				Icon anterior = null;
				while(true)
				{
					Icon icono = semaforo.getIcon();
					// Start sequence: hold the right pedal until the countdown icon cuenta3
					// appears, then release.
					if(icono==instrucciones)
					{
						entrada(PEDAL_DER);
						while(semaforo.getIcon()!=cuenta3)
							sleep(20);
						entrada(NADA);
					}
					// k is the 1-based index of the shown stimulus, or 0 when the icon is not a
					// stimulus.
					int k = 0;
					for(int i=0;i<estimulos.length;i++)
						if(estimulos[i]==icono)
							k = i+1;
					// Each appearance is answered once. The same icon shown twice in a row would
					// be taken as one, which MultiplesTest checks never happens.
					if(k>0 && icono!=anterior)
					{
						// The last-time field is read when the next stimulus appears, so
						// tiempos[i] is the time shown after stimulus i+1.
						if(!vistos.isEmpty())
							tiempos.add(Double.valueOf(ultimo.getText()));
						vistos.add(k);
						// plan gets the count seen so far and k, and returns the entry to press;
						// (n, k) -> k always answers correctly.
						int e = plan.applyAsInt(vistos.size(), k);
						if(e!=NADA)
						{
							sleep(DEMORA);
							entrada(e);
							// Holds the entry until the panel changes the icon, then releases it.
							while(semaforo.getIcon()==icono)
								sleep(20);
							entrada(NADA);
						}
					}
					anterior = icono;
					sleep(20);
				}
			}
			catch(InterruptedException e) { }
		}
	}

	/** Espera (hasta 150 s) que el Estado diga APROBADO o REPROBADO */
	static String esperarResultado(JTextField estado) throws InterruptedException
	{
		// 1500 polls of 100 ms give 150 s. endsWith PROBADO matches both APROBADO and REPROBADO,
		// and the text is returned even on timeout so the assert shows it.
		for(int i=0;i<1500 && !estado.getText().trim().endsWith("PROBADO");i++)
			Thread.sleep(100);
		return estado.getText().trim();
	}
	static void esperar(JTextField campo, String texto) throws InterruptedException
	{
		// Up to 300 polls of 20 ms, 6 s; returns without error on timeout.
		for(int i=0;i<300 && !campo.getText().equals(texto);i++)
			Thread.sleep(20);
	}
	static double media(List<Double> l)
	{
		double suma=0;
		for(double d : l)
			suma+=d;
		// An empty list gives NaN, from 0.0/0.
		return suma/l.size();
	}
	static String fila(String tabla, String rut) throws Exception
	{
		// group_concat joins every row of the applicant with commas, so a second save would show
		// up as a second entry.
		return Arranque.valor("select group_concat(concat_ws('/',intentos,aciertos,errores,resultado,observacion)) from " + tabla + " where idpostulante=?", rut);
	}

	@Test
	public void sesentaEstimulosConSieteErroresApruebanJustoYSeGuardanUnaVez() throws Exception
	{
		panel.setear_valores("m-1", HOY, "B");
		// Tab 10 is disabled first, so saving must both enable and select it.
		Principal.tabbed.setEnabledAt(10, false);
		// se equivoca de boton o pedal en los estimulos 5, 10, ..., 30 y no responde el 35: 53 aciertos y 7 errores
		Postulante p = new Postulante(panel.semaforo, new Icon[]{panel.uno, panel.dos, panel.tres, panel.cuatro}, panel.instrucciones, panel.cuenta3, panel.jtxtftiempoultimo,
			(n, k) -> n==35 ? NADA : n%5==0 && n<35 ? k%4+1 : k);
		// The wrong answers use the next entry of the fixed cycle, k%4+1, so on stimulus 4 (left
		// pedal) the left button is pressed.
		panel.btncomenzar.doClick();
		assertEquals("APROBADO", esperarResultado(panel.jtxtfresultado));
		p.interrupt();
		p.tiempos.add(Double.valueOf(panel.jtxtftiempoultimo.getText()));
		assertEquals(60, p.vistos.size());
		for(int n=0;n<60;n++)
			assertEquals("ciclo fijo boton izq, pedal der, boton der, pedal izq", n%4+1, (int) p.vistos.get(n));
		// tiempos.get(34) is the time shown after the unanswered 35th stimulus, expected above
		// 2.01 s.
		assertTrue(p.tiempos.get(0) >= Postulante.DEMORA/1000.0 && p.tiempos.get(34) > 2.01);
		panel.observacion.setText("Sin novedad");
		panel.btnguardar.doClick();
		// The second click must not add a row: the expected string holds one row, with intentos 1
		// and result 2.
		panel.btnguardar.doClick();
		assertEquals("1/53/7/2/Sin novedad", fila("test_monotonia", "m-1"));
		// The stored average must match the mean of the shown times within 0.0011.
		assertEquals("promedio de los tiempos mostrados", media(p.tiempos), Double.parseDouble(Arranque.valor("select tiempo_promedio from test_monotonia where idpostulante='m-1'")), 0.0011);
		assertEquals(10, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(10));
	}

	@Test
	public void detenerRepruebaYNuevoIntentoCuentaDeCero() throws Exception
	{
		panel.setear_valores("m-2", HOY, "B");
		Postulante p = new Postulante(panel.semaforo, new Icon[]{panel.uno, panel.dos, panel.tres, panel.cuatro}, panel.instrucciones, panel.cuenta3, panel.jtxtftiempoultimo,
			(n, k) -> k);
		panel.btncomenzar.doClick();
		// Stopping after two hits fails the attempt.
		esperar(panel.jtxtfaciertos, "2");
		panel.btnparar.doClick();
		assertEquals("REPROBADO", esperarResultado(panel.jtxtfresultado));
		panel.btnreintentar.doClick();
		// Reintentar resets the counters, hence the wait for 1. The saved row keeps intentos 2 but
		// only the second attempt's hit, with result 1.
		esperar(panel.jtxtfaciertos, "1");
		panel.btnparar.doClick();
		assertEquals("REPROBADO", esperarResultado(panel.jtxtfresultado));
		p.interrupt();
		panel.btnguardar.doClick();
		assertEquals("2/1/0/1/", fila("test_monotonia", "m-2"));
	}

	@Test
	public void noEvaluarGuardaResultadoCero() throws Exception
	{
		panel.setear_valores("m-3", HOY, "B");
		// No-evaluar saves zeros and an empty observation.
		panel.btnnoevaluar.doClick();
		assertEquals("0/0/0/0/", fila("test_monotonia", "m-3"));
	}

	@Test
	public void noEvaluarSinTablaSeQuedaYGuardaAlRepetir() throws Exception
	{
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
		panel.setear_valores("m-4", HOY, "B");
		// With tab 1 selected and tab 10 disabled, a failed save must leave both as they are. A
		// second click with the table back saves and moves to tab 10.
		Principal.tabbed.setSelectedIndex(1);
		Principal.tabbed.setEnabledAt(10, false);
		Arranque.sinTabla("test_monotonia", panel.btnnoevaluar);
		assertTrue(Arranque.mensajes.contains("No se pudo guardar los datos en la base de datos."));
		assertEquals(1, Principal.tabbed.getSelectedIndex());
		assertFalse(Principal.tabbed.isEnabledAt(10));
		panel.btnnoevaluar.doClick();
		assertEquals("0/0/0/0/", fila("test_monotonia", "m-4"));
		assertEquals(10, Principal.tabbed.getSelectedIndex());
	}
}

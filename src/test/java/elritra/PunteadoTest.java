package elritra;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JPanel;

import gnu.io.CommPortIdentifier;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/*
Punteado por el dispositivo simulado (stubs/dispositivo.py) y el puerto serial real de TestPunteado.
El panel se abre una sola vez, como en Principal, y se reutiliza para cada postulante como lo hace Principal.
*/
public class PunteadoTest
{
	static Dispositivo dispositivo;
	static TestPunteado punteado;
	/**
	 * Shared with ReaccionTest and TijeraTest as the date that saved rows must carry.
	 */
	static String fecha = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@BeforeClass
	public static void iniciar() throws Exception
	{
		Arranque.baseDeDatos(true);
		// The tabs must exist before any panel's buttons select them.
		pestanas();
		// Started before the panel is built, because Dispositivo.iniciar names COM3 as the serial
		// port.
		dispositivo = Dispositivo.iniciar();
		punteado = new TestPunteado();
	}

	@AfterClass
	public static void terminar() throws Exception
	{
		if(dispositivo!=null)
			dispositivo.terminar();
	}

	/** Las pestanas que seleccionan los botones Guardar / No evaluar de los tests (Principal.tabbed es estatico) */
	static void pestanas()
	{
		// Only fills up to index 5 and leaves alone a tab set that Principal has already built
		// larger.
		while(Principal.tabbed.getTabCount()<6)
			Principal.tabbed.addTab("t"+Principal.tabbed.getTabCount(), new JPanel());
	}

	static void postulante(String rut)
	{
		// The panel is reused, so each applicant starts with comenzo reset.
		punteado.comenzo=false;
		punteado.setear_valores(rut, fecha, "B", true);
	}

	static void esperar(BooleanSupplier condicion, long ms) throws Exception
	{
		// Polls every 50 ms and fails at the deadline instead of hanging.
		long fin = System.currentTimeMillis()+ms;
		while(!condicion.getAsBoolean())
		{
			assertTrue("tiempo de espera agotado", System.currentTimeMillis()<fin);
			Thread.sleep(50);
		}
	}

	/** El candidato toca la entrada n veces, ms cada vez, con 400 ms entre toques */
	static void tocar(String entrada, int n, long ms) throws Exception
	{
		for(int i=0;i<n;i++)
		{
			// Each touch takes ms plus 400 ms. For example, 14 touches at 400 ms take 11.2 s.
			dispositivo.enviar("presionar "+entrada);
			Thread.sleep(ms);
			dispositivo.enviar("soltar "+entrada);
			Thread.sleep(400);
		}
	}

	@Test
	public void punteadoPorElDispositivoApruebaYGuardaUnaSolaFila() throws Exception
	{
		postulante("11111111-1");
		punteado.btncomenzar.doClick();
		assertEquals("4", dispositivo.recibir(3000));
		// Timing runs from the first byte sent after Comenzar to the next one.
		long encendido = System.currentTimeMillis();
		// This gives 28 hits and 2 errors over 30 touches of 800 ms each (24 s), all inside the
		// timed window.
		tocar("punteado_acierto", 14, 400);
		tocar("punteado_error", 1, 400);
		tocar("punteado_acierto", 14, 400);
		tocar("punteado_error", 1, 400);
		assertEquals("5", dispositivo.recibir(10000));
		long duracion = System.currentTimeMillis()-encendido;
		// The window must last 29.5 to 31.5 s, no matter when touching stops.
		assertTrue("duracion "+duracion, duracion>=29500 && duracion<=31500);
		esperar(() -> punteado.btnguardar.isEnabled(), 3000);
		assertEquals("APROBADO", punteado.jtxtfresultado.getText().trim());
		punteado.observacion.setText("sin novedad");
		punteado.btnguardar.doClick();
		// The second Guardar must not insert again; only one row is expected below.
		punteado.btnguardar.doClick();
		assertEquals(3, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(3));

		String rut = "11111111-1";
		assertEquals("1", Arranque.valor("select count(*) from test_punteado where idpostulante=?", rut));
		assertEquals("28", Arranque.valor("select aciertos from test_punteado where idpostulante=?", rut));
		assertEquals("2", Arranque.valor("select errores from test_punteado where idpostulante=?", rut));
		assertEquals("1", Arranque.valor("select intentos from test_punteado where idpostulante=?", rut));
		double permanencia = Double.parseDouble(Arranque.valor("select permanencia from test_punteado where idpostulante=?", rut));
		// The upper bound is 28 touches of 0.4 s (11.2 s) plus 1 s of slack.
		assertTrue("permanencia "+permanencia, permanencia>=4 && permanencia<=28*0.4+1);
		// 2 is stored for APROBADO, 1 for REPROBADO, and 0 for No evaluar.
		assertEquals("2", Arranque.valor("select resultado from test_punteado where idpostulante=? and fecha=? and postulacion='B'", rut, fecha));
		assertEquals("sin novedad", Arranque.valor("select observacion from test_punteado where idpostulante=?", rut));
	}

	@Test
	public void pocosAciertosReprueban() throws Exception
	{
		postulante("22222222-2");
		punteado.btncomenzar.doClick();
		assertEquals("4", dispositivo.recibir(3000));
		tocar("punteado_acierto", 10, 1200);
		assertEquals("5", dispositivo.recibir(15000));
		esperar(() -> punteado.btnguardar.isEnabled(), 3000);
		assertEquals("REPROBADO", punteado.jtxtfresultado.getText().trim());
		punteado.btnguardar.doClick();
		String rut = "22222222-2";
		assertEquals("10", Arranque.valor("select aciertos from test_punteado where idpostulante=?", rut));
		assertTrue(Double.parseDouble(Arranque.valor("select permanencia from test_punteado where idpostulante=?", rut))>=4);
		assertEquals("1", Arranque.valor("select resultado from test_punteado where idpostulante=?", rut));
	}

	@Test
	public void noEvaluarGuardaResultadoCero() throws Exception
	{
		postulante("33333333-3");
		punteado.btnnoevaluar.doClick();
		assertFalse(punteado.btncomenzar.isEnabled());
		assertEquals(3, Principal.tabbed.getSelectedIndex());
		String rut = "33333333-3";
		assertEquals("1", Arranque.valor("select count(*) from test_punteado where idpostulante=?", rut));
		assertEquals("0", Arranque.valor("select resultado from test_punteado where idpostulante=?", rut));
		assertEquals("0", Arranque.valor("select intentos from test_punteado where idpostulante=?", rut));
		// No byte within 500 ms means No evaluar never switched the device on.
		assertNull("no enciende el aparato", dispositivo.recibir(500));
	}

	@Test
	public void noEvaluarSinPoderGuardarAvisaYSigueEnElTest() throws Exception
	{
		String rut = "66666666-6";
		postulante(rut);
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
		Principal.tabbed.setSelectedIndex(2);
		// After a failed save the panel stays on tab 2 with No evaluar enabled, so the later click
		// still saves exactly one row.
		Arranque.sinTabla("test_punteado", punteado.btnnoevaluar);
		assertEquals("[No se pudo guardar los datos en la base de datos.]", Arranque.mensajes.toString());
		assertEquals(2, Principal.tabbed.getSelectedIndex());
		assertTrue(punteado.btnnoevaluar.isEnabled());
		punteado.btnnoevaluar.doClick();
		assertEquals(3, Principal.tabbed.getSelectedIndex());
		assertEquals("1", Arranque.valor("select count(*) from test_punteado where idpostulante=?", rut));
	}

	/** Una lectura trae el fin de una linea y el comienzo de la siguiente, que se completa en la lectura que sigue.
	El simulador escribe cada linea entera y descarta las no leidas, asi que las lecturas se entregan aqui al manejador de eventos */
	@Test
	public void lineaPartidaEntreDosLecturasSeLeeEntera() throws Exception
	{
		InputStream puerto = TestPunteado.input;
		synchronized(punteado)	// el puerto real no lee entre las dos lecturas
		{
			try
			{
				leer("512-512~0-0~0-0~0-0~0-0\n512-512~0-0~0");
				// The flag is checked only after the second read, so it holds only if the split
				// line was joined before parsing.
				leer("-0~1-0~0-0\n");
				assertTrue(TestPunteado.a);
			}
			finally
			{
				// Restored so that later tests read the real port again.
				TestPunteado.input = puerto;
			}
		}
	}

	static void leer(String lectura)
	{
		TestPunteado.input = new ByteArrayInputStream(lectura.getBytes());
		// DATA_AVAILABLE makes serialEvent take its read path on the swapped stream.
		punteado.serialEvent(new SerialPortEvent(TestPunteado.serialport, SerialPortEvent.DATA_AVAILABLE, false, true));
	}

	/** El puerto ya tiene dueno (el panel del inicio, como lo tendria otro programa) al construir un panel al iniciar el programa */
	@Test
	public void puertoOcupadoNoImpideConstruirElPanel() throws Exception
	{
		CommPortIdentifier id = TestPunteado.portId;
		SerialPort puerto = TestPunteado.serialport;
		// Clearing serialport makes the constructor go through opening again while the first panel
		// still owns the port. Both fields are restored afterwards.
		TestPunteado.serialport = null;
		try
		{
			new TestPunteado();
		}
		finally
		{
			TestPunteado.portId = id;
			TestPunteado.serialport = puerto;
		}
	}

	/** El dispositivo simulado stubs/dispositivo.py en ./COM3, manejado por su entrada estandar */
	static class Dispositivo
	{
		Process proceso;
		PrintWriter comandos;
		BlockingQueue<String> recibidos = new LinkedBlockingQueue<String>();

		/** Lo inicia y deja el nombre COM3 para TestPunteado (antes de construirlo) */
		static Dispositivo iniciar() throws Exception
		{
			final Dispositivo d = new Dispositivo();
			// stderr is inherited so the simulator's errors show in the test output.
			d.proceso = new ProcessBuilder("python3", "stubs/dispositivo.py", "COM3").redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// Autoflush sends each command at once; the timing in tocar depends on it.
			d.comandos = new PrintWriter(d.proceso.getOutputStream(), true);
			final BufferedReader salida = new BufferedReader(new InputStreamReader(d.proceso.getInputStream()));
			// Blocks until the simulator prints its banner, and kills it if the banner is wrong or
			// missing.
			String primera = salida.readLine();
			if(primera==null || !primera.startsWith("dispositivo simulado en ./COM3"))
			{
				d.proceso.destroy();
				fail("el dispositivo no inicio: "+primera);
			}
			Thread lector = new Thread()
			{
				public void run()
				{
					try
					{
						String l;
						// Only lines starting with "<- " carry a byte from the program, and only
						// the single character after the prefix is queued.
						while((l=salida.readLine())!=null)
							if(l.startsWith("<- "))
								d.recibidos.add(l.substring(3,4));
					}
					catch(Exception e) { }
				}
			};
			// A daemon thread, so the reader never keeps the JVM alive.
			lector.setDaemon(true);
			lector.start();
			// Must be set before any TestPunteado is constructed.
			System.setProperty("gnu.io.rxtx.SerialPorts", "COM3");
			return d;
		}
		void enviar(String comando)
		{
			comandos.println(comando);
		}
		/** El siguiente byte que el programa envio al dispositivo, o null si no llega en ms */
		String recibir(long ms) throws Exception
		{
			return recibidos.poll(ms, TimeUnit.MILLISECONDS);
		}
		void terminar() throws Exception
		{
			proceso.destroy();
			// Waits for the process to exit so that the next test class can start its own
			// simulator on ./COM3.
			proceso.waitFor();
		}
	}
}

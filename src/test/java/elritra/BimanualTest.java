package elritra;

import static org.junit.Assert.*;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.newdawn.slick.opengl.Texture;

public class BimanualTest
{
	static TestBimanual tb;
	static final String FECHA = LocalDate.now().toString();
	static final String FILA = "select concat_ws(' ',intentos,tiempo_error1,tiempo_error2,errores1,errores2,total_tiempo,total_errores,resultado)"
			+ " from test_bimanual where idpostulante=? and fecha=? and postulacion='B'";

	/** La ventana principal como la arma main, tras la licencia y el ingreso */
	@BeforeClass
	public static void principal() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		new Principal();
		Principal.principal.setVisible(true);
		// sin gestor de ventanas (Xvfb) nadie maximiza la ventana: se le da el tamaño de la pantalla
		Principal.principal.setBounds(new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize()));
		tb = Principal.TestBimanual;
	}

	/** Como al comenzar la evaluacion (reset, setear_valores) y al terminar Anticipacion (pestaña 8, startTest) */
	static void iniciar(final String rut) throws Exception
	{
		// The previous map identifies when the LWJGL thread has loaded a new one; the wait allows
		// up to 60 s.
		final Object mapaAnterior = tb.tmap;
		SwingUtilities.invokeAndWait(new Runnable() { public void run() {
			tb.reset();
			tb.setear_valores(rut, FECHA, "B");
			Principal.tabbed.setEnabledAt(8, true);
			Principal.tabbed.setSelectedIndex(8);
			tb.startTest();
		}});
		// el hilo de LWJGL carga un mapa nuevo y despues habilita los botones
		esperar(new Callable<Boolean>() { public Boolean call() { return tb.tmap != mapaAnterior && tb.btncomenzar.isEnabled() && tb.nt != null; } }, 60);
	}

	/** Una linea del aparato, repartida como en TestPunteado.serialEvent: el campo F0 va al bimanual */
	static void linea(int perillaIzquierda, int perillaDerecha)
	{
		// The device line has five fields separated by "~"; only F0 reaches the bimanual test.
		String datos = perillaIzquierda + "-" + perillaDerecha + "~0-0~0-0~0-0~0-0\r";
		TestBimanual.decodificarDatos(datos.split("~")[0]);
	}

	/** La perilla (0..1023) que deja el auto al centro de su camino, segun la matriz del mapa */
	static int perilla(boolean derecha) throws Exception
	{
		// Scans row 0 of matriz, where 1 is off the path, from the start of the car's half. a is
		// the first path column and b the first column after it. Example: ancho 800, left car,
		// a=100, b=200, texture width 40 gives (300-40)/2 = 130 px, and 130*1023/370 = 359.
		int ancho = (Integer) Arranque.campo(tb, "ancho");
		int auto = ((Texture) Arranque.campo(tb, "texture")).getTextureWidth();
		int inicio = derecha ? ancho / 2 : 0, a = inicio, b;
		while (tb.matriz[a][0] == 1)
			a++;
		for (b = a; tb.matriz[b][0] == 0; b++);
		return ((a + b - auto) / 2 - inicio) * 1023 / (ancho / 2 - 30);
	}

	static void boton(final JButton b) throws Exception
	{
		// Checked first because doClick on a disabled button silently does nothing.
		assertTrue(b.getText(), b.isEnabled());
		SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
	}

	static void esperar(Callable<Boolean> condicion, int segundos) throws Exception
	{
		long fin = System.currentTimeMillis() + segundos * 1000L;
		while (!condicion.call())
		{
			assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
			Thread.sleep(20);
		}
	}

	/** Hasta el fin del mapa: 12 pixeles cada 100 ms (con holgura) */
	static void esperarFin() throws Exception
	{
		// Map height in pixels / 12 per 100 ms gives tenths of a second, then /10 gives seconds,
		// doubled plus 30 s. Example: 3200 px gives 3200/12/10 = 26, so 26*2+30 = 82 s.
		esperar(new Callable<Boolean>() { public Boolean call() { return tb.panelResultadoTest.isVisible(); } },
				tb.tmap.getHeight() * tb.tmap.getTileHeight() / 12 / 10 * 2 + 30);
	}

	static String errores()
	{
		return tb.jtxtcontcar1.getText() + " " + tb.jtxtcontcar2.getText();
	}

	@Test
	public void ambosAutosEnSuCaminoHastaElFinApruebaYGuardarGuardaLaFila() throws Exception
	{
		iniciar("21-1");
		linea(perilla(false), perilla(true));
		boton(tb.btncomenzar);
		esperarFin();
		assertEquals("0 0", errores());
		assertEquals("APROBADO", tb.jtxtfestado.getText());
		boton(tb.btnguardar);
		// resultado 2 is approved; the error times are stored as 00:000 when there were no exits.
		assertEquals("1 00:000 00:000 0 0 0 0 2", Arranque.valor(FILA, "21-1", FECHA));
		assertEquals(9, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(9));
		assertFalse(TestBimanual.running);
	}

	@Test
	public void autoFueraDeSuCaminoCuentaSalidasYTiempoYReprueba() throws Exception
	{
		int critico = -1;
		// The PD of the table row rated "critico" is the error time at which the test fails.
		for (Tablas fila : tb.tt)
			if (fila != null && fila.calificacion.equals("critico"))
				critico = fila.PD;
		iniciar("21-2");
		final int izquierda = perilla(false), derecha = perilla(true);
		linea(izquierda, derecha);
		boton(tb.btncomenzar);
		// intento 1: el auto derecho sale 15 veces (mas de 14) por poco tiempo
		for (int i = 1; i <= 15; i++)
		{
			// Wait for the counter to reach i and then for the time to change, so each exit is
			// counted apart before the next one.
			final String salidas = i + "", tiempo = tb.jtxttiempocar2.getText();
			// Knob 0 puts the right car at its half's edge, off its path.
			linea(izquierda, 0);
			esperar(new Callable<Boolean>() { public Boolean call() { return tb.jtxtcontcar2.getText().equals(salidas); } }, 10);
			linea(izquierda, derecha);
			esperar(new Callable<Boolean>() { public Boolean call() { return !tb.jtxttiempocar2.getText().equals(tiempo); } }, 10);
		}
		esperarFin();
		assertEquals("0 15", errores());
		assertTrue(tb.tiempoTotalErrores < critico);
		assertEquals("REPROBADO", tb.jtxtfestado.getText());
		// intento 2: el auto izquierdo queda fuera de su camino hasta el fin: una salida, tiempo critico
		boton(tb.btnreintentar);
		linea(0, derecha);
		boton(tb.btncomenzar);
		esperarFin();
		assertEquals("1 0", errores());
		assertTrue(tb.tiempoTotalErrores >= critico);
		assertEquals("REPROBADO", tb.jtxtfestado.getText());
		boton(tb.btnguardar);
		// intentos, error time of each car, exits of each car, total error time, total exits,
		// resultado 1 (failed).
		assertEquals("2 " + tb.jtxttiempocar1.getText() + " 00:000 1 0 " + tb.tiempoTotalErrores + " 1 1",
				Arranque.valor(FILA, "21-2", FECHA));
	}

	@Test
	public void noEvaluarGuardaResultadoCeroYPasaAMonotonia() throws Exception
	{
		iniciar("21-3");
		boton(tb.btnnoevaluar);
		// No evaluar stores zeros and resultado 0.
		assertEquals("0 00:000 00:000 0 0 0 0 0", Arranque.valor(FILA, "21-3", FECHA));
		assertEquals(9, Principal.tabbed.getSelectedIndex());
		assertFalse(TestBimanual.running);
	}
}

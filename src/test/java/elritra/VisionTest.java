/*
 * Drives the vision-test screen through its buttons and checks the rows it stores. preparar runs
 * once per class: it sets up the database, adds seven tabs and builds the single TestVision
 * instance that every test shares. examen moves a candidate through each card with the static
 * siguiente button. tarjetas then checks each card's own table against the matching tN column of
 * resumen_vision. Every query is keyed by candidate id, HOY and POST, and each test sets
 * Principal.vision and Principal.tipo_test first because that state is static and outlives the
 * previous test.
 */
package elritra;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class VisionTest
{
	static final String POST = "Clase B";
	/**
	 * HOY is computed once at class load and is the same date string given to setear_valores and
	 * used in every query, so stored and queried dates match within a run.
	 */
	static final String HOY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * The order fixes the summary column: index i is checked against t(i+1), so forias at index 3
	 * maps to t4 and rejilla at index 8 to t9.
	 */
	static final String[] TARJETAS = {"colores","agudeza","estereometria","forias","nocturna","recuperacion","campimetria","ishihara","rejilla"};
	static TestVision tv;

	@BeforeClass
	public static void preparar() throws Exception
	{
		Arranque.baseDeDatos(true);
		Principal.vision = "Binocular";
		Principal.tipo_test = "PROFESIONAL";
		// Adds tabs 0 through 6, so examen can select index 5 and the tests can expect index 6 to
		// be selected and enabled afterwards.
		for(int i=0;i<=6;i++)
			Principal.tabbed.addTab("tab"+i, new JPanel());
		tv = new TestVision();	//cards y siguiente son static: un solo TestVision por JVM
	}

	/** Test de vision completo con el boton ">": cada tarjeta contestada como aprobada, salvo la foria elegida */
	private void examen(String rut, String vision, String tipo, int numero, int letra) throws Exception
	{
		Principal.vision = vision;
		Principal.tipo_test = tipo;
		Principal.tabbed.setSelectedIndex(5);
		tv.setear_valores(rut, HOY, POST);
		TestVision.siguiente.doClick();	//colores
		tv.colores.boton1.doClick();
		tv.colores.boton2.doClick();
		tv.colores.boton3.doClick();
		TestVision.siguiente.doClick();	//agudeza
		tv.agudeza.boton7.doClick();
		TestVision.siguiente.doClick();	//estereometria
		for(int i=1;i<=9;i++)
			((javax.swing.JRadioButton) Arranque.campo(tv.stereopsis,"bueno"+i)).doClick();
		TestVision.siguiente.doClick();	//forias
		assertTrue(tv.panel5.isVisible());
		tv.forias.numeros[numero].doClick();
		tv.forias.letras[letra].doClick();
		TestVision.siguiente.doClick();	//nocturna
		tv.nocturna.boton1.doClick();
		tv.nocturna.boton2.doClick();
		TestVision.siguiente.doClick();	//encandilamiento 5 s, luego recuperacion
		// The recovery buttons are clicked only once panel7 is visible and tv.t is positive.
		esperar(new Callable<Boolean>() { public Boolean call() { return tv.panel7.isVisible() && tv.t>0; } });
		Vision_recuperacion.boton1.doClick();
		Vision_recuperacion.boton2.doClick();
		// The next card is reached only after siguiente is enabled again.
		esperar(new Callable<Boolean>() { public Boolean call() { return TestVision.siguiente.isEnabled(); } });
		TestVision.siguiente.doClick();	//campimetria
		tv.campimetria.boton1.doClick();
		tv.campimetria.boton8.doClick();
		TestVision.siguiente.doClick();	//observacion
		tv.observacion.setText("sin novedad");
		TestVision.siguiente.doClick();	//fin
	}

	private static void esperar(Callable<Boolean> c) throws Exception
	{
		// The condition is checked before any sleep, so a condition that is already true returns
		// at once; otherwise it is polled every 50 ms and the test fails with "tiempo agotado"
		// after about 10 seconds.
		long fin = System.currentTimeMillis()+10000;
		while(!c.call())
		{
			assertTrue("tiempo agotado", System.currentTimeMillis()<fin);
			Thread.sleep(50);
		}
	}

	private static String resultado(String tarjeta, String rut) throws Exception
	{
		// The table name is built by concatenation, so tarjeta must be one of the TARJETAS names.
		return Arranque.valor("select resultado from tests_vision_"+tarjeta+" where idpostulante=? and fecha=? and postulacion=?", rut, HOY, POST);
	}

	private static String resumen(String columna, String rut) throws Exception
	{
		return Arranque.valor("select "+columna+" from resumen_vision where idpostulante=? and fecha=? and postulacion=?", rut, HOY, POST);
	}

	/** Cada tarjeta: su fila y su tN en resumen_vision, ambos con el valor esperado */
	private static void tarjetas(String rut, String... esperado) throws Exception
	{
		for(int i=0;i<TARJETAS.length;i++)
		{
			// esperado needs at least as many values as TARJETAS (nine), or indexing fails.
			assertEquals(TARJETAS[i], esperado[i], resultado(TARJETAS[i], rut));
			assertEquals("t"+(i+1), esperado[i], resumen("t"+(i+1), rut));
		}
	}

	@Test
	public void profesionalBinocularApruebaYConUnaTarjetaReprobadaReprueba() throws Exception
	{
		examen("1-9", "Binocular", "PROFESIONAL", 4, 2);	//numero 5, letra C
		tarjetas("1-9", "2","2","2","2","2","2","2","0","0");	//Chile: Ishihara y Rejilla no se evaluan
		assertEquals("2", resumen("resultado", "1-9"));
		assertEquals("sin novedad", resumen("observacion", "1-9"));
		assertEquals("5", Arranque.valor("select numero from tests_vision_forias where idpostulante='1-9'"));
		assertEquals("C", Arranque.valor("select letra from tests_vision_forias where idpostulante='1-9'"));
		// A count of 1 shows that only one forias row exists for this candidate.
		assertEquals("1", Arranque.valor("select count(*) from tests_vision_forias where idpostulante='1-9'"));
		assertEquals(6, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(6));

		// Reuses the same TestVision for a second candidate, choosing numero index 7 with the same
		// letra, and expects t4 and the overall result to become "1".
		examen("2-7", "Binocular", "PROFESIONAL", 7, 2);	//numero 8: foria horizontal fuera de rango
		tarjetas("2-7", "2","2","2","1","2","2","2","0","0");
		assertEquals("1", resumen("resultado", "2-7"));
		assertEquals("8", Arranque.valor("select numero from tests_vision_forias where idpostulante='2-7'"));
	}

	@Test
	public void monocularYEspecialNeutralizanTarjetas() throws Exception
	{
		examen("3-5", "Monocular derecha", "NO PROFESIONAL", 4, 2);
		// After the monocular run, the numero and letra buttons clicked in examen are expected to
		// be disabled.
		assertFalse(tv.forias.numeros[4].isEnabled());
		assertFalse(tv.forias.letras[2].isEnabled());
		tarjetas("3-5", "2","2","0","0","2","2","2","0","0");	//estereometria y forias necesitan ambos ojos
		assertEquals("", Arranque.valor("select numero from tests_vision_forias where idpostulante='3-5'"));
		assertEquals("2", resumen("resultado", "3-5"));

		//ESPECIAL: de comienzo a agudeza y luego Ishihara y Rejilla, sin pasar por forias
		Principal.vision = "Binocular";
		Principal.tipo_test = "ESPECIAL";
		tv.setear_valores("4-3", HOY, POST);
		TestVision.siguiente.doClick();
		assertTrue(tv.panel1.isVisible());
		tv.agudeza.boton5.doClick();
		TestVision.siguiente.doClick();
		assertTrue(tv.panel9.isVisible());
		// While panel9 is shown, siguiente stays disabled until Rejilla's boton1 has been clicked.
		assertFalse(TestVision.siguiente.isEnabled());
		// Six clicks on Ishihara's own siguiente lead to panel10.
		for(int i=0;i<6;i++)
			tv.Vision_Ishihara.siguiente.doClick();
		assertTrue(tv.panel10.isVisible());
		((javax.swing.JButton) Arranque.campo(tv.Vision_Rejilla,"boton1")).doClick();
		assertTrue(TestVision.siguiente.isEnabled());
		TestVision.siguiente.doClick();
		tarjetas("4-3", "0","2","0","0","0","0","0","0","0");
		assertEquals("2", resumen("resultado", "4-3"));
		assertEquals(6, Principal.tabbed.getSelectedIndex());
	}

	/** Regla de forias: numero 4 a 6 y letra B a D; setear_valores borra la eleccion anterior y vuelve a habilitar */
	@Test
	public void reglaDeForias() throws Exception
	{
		TestVision.no_evaluado = false;
		String[][] casos = {	//tipo, vision, numero, letra (-1 ninguno), resultado
			{"PROFESIONAL","Binocular","3","1","2"},
			{"PROFESIONAL","Binocular","5","3","2"},
			{"PROFESIONAL","Binocular","2","2","1"},
			{"PROFESIONAL","Binocular","6","2","1"},
			{"PROFESIONAL","Binocular","4","0","1"},
			{"PROFESIONAL","Binocular","4","4","1"},
			{"PROFESIONAL","Binocular","-1","-1","1"},
			{"NO PROFESIONAL","Monocular izquierda","-1","-1","0"},
		};
		for(int i=0;i<casos.length;i++)
		{
			// Each case gets its own candidate, 9-0 to 9-7, so the queries by idpostulante alone
			// find only that case's row.
			String rut = "9-"+i;
			Principal.tipo_test = casos[i][0];
			Principal.vision = casos[i][1];
			tv.forias.setear_valores(rut, HOY, POST);
			// A value of -1 means no button is clicked for that field.
			int n = Integer.parseInt(casos[i][2]), l = Integer.parseInt(casos[i][3]);
			if(n>=0) tv.forias.numeros[n].doClick();
			if(l>=0) tv.forias.letras[l].doClick();
			// Calls getResultados directly, so the forias row is written without walking through
			// the other cards.
			tv.forias.getResultados();
			String caso = java.util.Arrays.toString(casos[i]);
			assertEquals(caso, casos[i][4], resultado("forias", rut));
			// The stored numero is expected to equal the valores_numero entry at the clicked
			// index, or an empty string when nothing was clicked; the letra check below works the
			// same way.
			assertEquals(caso, n>=0 ? tv.forias.valores_numero[n] : "", Arranque.valor("select numero from tests_vision_forias where idpostulante=?", rut));
			assertEquals(caso, l>=0 ? tv.forias.valores_letra[l] : "", Arranque.valor("select letra from tests_vision_forias where idpostulante=?", rut));
		}
	}
}

/*
 * Runs the TestMultiples panel with the simulated applicant, helpers and entry constants imported
 * statically from MonotoniaTest. Six stimulus icons are watched here, and stimuli 5 and 6 expect
 * no answer. The checks cover the drawn sequence, the saved counts and average time, the tab that
 * saving selects, and the no-evaluar paths. One panel, created in @BeforeClass, serves all tests
 * with applicant ids r-1 to r-3.
 */
package elritra;

import static elritra.MonotoniaTest.*;
import static org.junit.Assert.*;

import javax.swing.Icon;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.junit.Test;

public class MultiplesTest
{
	static TestMultiples panel;

	@BeforeClass
	public static void preparar() throws Exception
	{
		Arranque.baseDeDatos(true);
		for(int i=0;i<12;i++)
			Principal.tabbed.addTab("" + i, new JPanel());
		panel = new TestMultiples();
	}

	@Test
	public void treintaYSieteEstimulosAlAzarCincoYSeisSinRespuestaSieteErroresAprueban() throws Exception
	{
		panel.setear_valores("r-1", HOY, "B");
		// 5 y 6 no piden respuesta: pulsa en los dos primeros; de los demas se equivoca en los cuatro primeros y no responde el quinto
		int[] vistos56 = {0}, vistos14 = {0};
		// One-element arrays act as counters the lambda can change. Two presses on 5 or 6, plus
		// four wrong answers and one silence on 1 to 4, give 7 errors; 37 − 7 = 30 hits, so the
		// silent 5 and 6 count as hits.
		Postulante p = new Postulante(panel.semaforo, new Icon[]{panel.uno, panel.dos, panel.tres, panel.cuatro, panel.cinco, panel.seis}, panel.instrucciones, panel.cuenta3, panel.jtxtftiempoultimo,
			(n, k) -> k>4 ? (++vistos56[0]<=2 ? BOTON_IZQ : NADA) : (++vistos14[0]<=4 ? k%4+1 : vistos14[0]==5 ? NADA : k));
		panel.btncomenzar.doClick();
		assertEquals("APROBADO", esperarResultado(panel.jtxtfresultado));
		p.interrupt();
		p.tiempos.add(Double.valueOf(panel.jtxtftiempoultimo.getText()));
		assertEquals(37, p.vistos.size());
		assertTrue("hubo donde equivocarse siete veces", vistos56[0]>=2 && vistos14[0]>=5);
		int callados56 = 0;
		for(int n=1;n<=37;n++)
		{
			int k = p.vistos.get(n-1);
			// array_imagenes holds the drawn stimulus for position n as text, starting at index 1.
			assertEquals("muestra la serie sorteada", Integer.parseInt(TestMultiples.array_imagenes[n]), k);
			if(n>1)
				assertNotEquals("sin repetir seguido", (int) p.vistos.get(n-2), k);
			// From the third silent 5 or 6 on, the shown time is above 3.4 s.
			if(k>4 && ++callados56>2)
				assertTrue(p.tiempos.get(n-1) > 3.4);
		}
		panel.btnguardar.doClick();
		// The second click must not add a row.
		panel.btnguardar.doClick();
		assertEquals("1/30/7/2/", fila("test_multiples", "r-1"));
		assertEquals("promedio de los tiempos mostrados", media(p.tiempos), Double.parseDouble(Arranque.valor("select tiempo_promedio from test_multiples where idpostulante='r-1'")), 0.0011);
		// Saving moves to tab 11.
		assertEquals(11, Principal.tabbed.getSelectedIndex());
	}

	@Test
	public void noEvaluarGuardaResultadoCero() throws Exception
	{
		panel.setear_valores("r-2", HOY, "B");
		panel.btnnoevaluar.doClick();
		assertEquals("0/0/0/0/", fila("test_multiples", "r-2"));
	}

	@Test
	public void noEvaluarSinTablaSeQuedaYGuardaAlRepetir() throws Exception
	{
		Arranque.responderDialogos();
		Arranque.mensajes.clear();
		panel.setear_valores("r-3", HOY, "B");
		// A failed save keeps tab 1 selected and tab 11 disabled; repeating with the table back
		// saves and selects 11.
		Principal.tabbed.setSelectedIndex(1);
		Principal.tabbed.setEnabledAt(11, false);
		Arranque.sinTabla("test_multiples", panel.btnnoevaluar);
		assertTrue(Arranque.mensajes.contains("No se pudo guardar los datos en la base de datos."));
		assertEquals(1, Principal.tabbed.getSelectedIndex());
		assertFalse(Principal.tabbed.isEnabledAt(11));
		panel.btnnoevaluar.doClick();
		assertEquals("0/0/0/0/", fila("test_multiples", "r-3"));
		assertEquals(11, Principal.tabbed.getSelectedIndex());
	}
}

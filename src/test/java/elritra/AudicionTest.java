/*
 * Plays tones through the hearing test's buttons and feeds pedal input, then checks each attempt's
 * grade in the report table and the rows saved per frequency. comenzar sets up the Guardar and No
 * evaluar buttons as the applicant list would, then sets the applicant keys. resultado waits and
 * reads the last table row's grade. The two tests cover the correct and the wrong pedal, an
 * examiner fail, a double save, and a both-ears tone that only the examiner can approve.
 */
package elritra;

import static elritra.MonotoniaTest.*;
import static org.junit.Assert.*;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

public class AudicionTest
{
	/**
	 * The hearing panel is read from the private TestAudicion field of a new Principal.
	 */
	static TestSonido sonido;

	@BeforeClass
	public static void ventanaPrincipal() throws Exception
	{
		Arranque.baseDeDatos(true);
		Arranque.login(Crear_database.USUARIO_INICIAL, Crear_database.PASSWORD_INICIAL);
		sonido = (TestSonido) Arranque.campo(new Principal(), "TestAudicion");
		Principal.opcion.setValue(1);	// 5 tests
	}

	/** Comienza la evaluacion como la Lista de postulantes */
	static void comenzar(String rut)
	{
		Principal.guardarsonido.setEnabled(false);
		Principal.noevaluar.setEnabled(true);
		sonido.setear_valores(rut, HOY, "B");
	}
	static void pulsar(String boton) throws Exception
	{
		((AbstractButton) Arranque.campo(sonido, boton)).doClick();
	}
	static void decibeles(int db) throws Exception
	{
		((JSlider) Arranque.campo(sonido, "jSliderDecibel")).setValue(db);
	}
	/** Resultado de la ultima fila del informe, tras lo que tarda el hilo de Play en mirar los pedales (cada 100 ms) */
	static Object resultado() throws Exception
	{
		Thread.sleep(400);
		JTable t = (JTable) Arranque.campo(sonido, "jTable");
		// Column 3 of the last report row holds the grade of the latest tone.
		return t.getValueAt(t.getRowCount()-1, 3);
	}
	static String filas(String rut) throws Exception
	{
		// Rows for one applicant come back as one string, frequencies in order, each as
		// frequency/right/both/left/result.
		return Arranque.valor("select group_concat(concat_ws('/',frecuencia,oidod,ambos,oidoi,resultado) order by frecuencia) from test_audicion where idpostulante=?", rut);
	}

	@Test
	public void elPedalDelOidoApruebaElOtroNoYGuardarDejaUnaFilaPorFrecuencia() throws Exception
	{
		comenzar("a-1");
		pulsar("jButton1");	// Play: izquierdo, 500 Hz, 10 dB
		assertFalse(Principal.guardarsonido.isEnabled());
		entrada(PEDAL_IZQ);
		assertEquals("aprobado", resultado());
		entrada(NADA);
		pulsar("jRadioButtonDer");
		decibeles(30);
		pulsar("jButton1");
		entrada(PEDAL_IZQ);	// pedal equivocado
		// The wrong pedal leaves the grade empty, and Guardar stays disabled.
		assertNull(resultado());
		assertFalse(Principal.guardarsonido.isEnabled());
		entrada(NADA);
		entrada(PEDAL_DER);
		assertEquals("aprobado", resultado());
		entrada(NADA);
		pulsar("jRadioButton1000");
		pulsar("jRadioButtonIzq");
		decibeles(20);
		pulsar("jButton1");
		pulsar("jButton3");	// no oye: el examinador reprueba
		Principal.guardarsonido.doClick();
		// A second click must not duplicate rows: 500 Hz keeps right 30 and left 10 in one row,
		// and 1000 Hz left 20.
		Principal.guardarsonido.doClick();
		assertEquals("500/30/0/10/1,1000/0/0/20/1", filas("a-1"));
		// Saving moves to tab 11 and enables it.
		assertEquals(11, Principal.tabbed.getSelectedIndex());
		assertTrue(Principal.tabbed.isEnabledAt(11));
	}

	@Test
	public void ambosNoSeApruebaConPedalElExaminadorRepiteMasFuerteYAprueba() throws Exception
	{
		comenzar("a-2");
		pulsar("jRadioButtonAmbos");
		pulsar("jButton1");
		entrada(PEDAL_DER);
		assertNull(resultado());
		entrada(NADA);
		decibeles(40);
		pulsar("jButton1");	// otra vez sin resultado: reemplaza la fila
		pulsar("jButton2");
		Principal.guardarsonido.doClick();
		// With jButton2, the repeated both-ears tone is stored at 40 dB in the ambos column with
		// result 2.
		assertEquals("500/0/40/0/2", filas("a-2"));
	}
}

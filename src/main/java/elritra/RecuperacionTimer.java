/*
 * Counts up to five seconds on a background thread, writing the elapsed seconds into owner.t and,
 * rounded to one decimal, into jtxtfparar every 100 ms. The count ends early once owner.salir is
 * true. The buttons are reset on the Swing thread before timing starts. Afterwards siguiente is
 * enabled, and the controls are disabled only if the full five seconds ran out.
 */
package elritra;

import javax.swing.SwingUtilities;

class RecuperacionTimer implements Runnable { //recuperacion

    final private TestVision owner;

    RecuperacionTimer(TestVision ref) {
        owner = ref;
    }

    public void run() {
        // Cleared first so that a true value left from an earlier run does not end this loop
        // immediately.
        owner.salir = false;
        //setear los valores, en el hilo de Swing
        SwingUtilities.invokeLater(() -> {
            Vision_recuperacion.boton1.setEnabled(true);;
            Vision_recuperacion.boton2.setEnabled(true);;
            Vision_recuperacion.boton3.setEnabled(true);;
            Vision_recuperacion.boton1.setSelected(false);
            Vision_recuperacion.boton2.setSelected(false);
            Vision_recuperacion.boton3.setSelected(false);
            Vision_recuperacion.parar.setEnabled(true);
        });
        TestVision.indice = 7;
        Tiempo crono = new Tiempo();
        crono.start();
        while (owner.t < (5) && owner.salir == false) {
            owner.t = (double) crono.getElapsedTime() / 1000;
            try {
                Thread.sleep(100);
            } catch (final Exception e) {
            }
            String segundos = Double.toString(Math.round(owner.t * Math.pow(10.0, 1.0)) / Math.pow(10.0, 1.0));
            SwingUtilities.invokeLater(() -> Vision_recuperacion.jtxtfparar.setText(segundos));
        }
        crono.stop();
        SwingUtilities.invokeLater(() -> {
            TestVision.siguiente.setEnabled(true);
            if (owner.salir == false) {
                Vision_recuperacion.parar.setEnabled(false);
                Vision_recuperacion.boton1.setEnabled(false);
                Vision_recuperacion.boton2.setEnabled(false);
                Vision_recuperacion.boton3.setEnabled(false);
            }
        });
    }
}

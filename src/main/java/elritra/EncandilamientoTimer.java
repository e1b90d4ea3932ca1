/*
 * Runs on its own thread, timing five seconds and posting the elapsed seconds to jtxtfcronometro
 * every 100 ms through the Swing event queue. Once time is up, it switches the cards to
 * "recuperacion", resets owner.t and starts a RecuperacionTimer thread that shares the same owner.
 */
package elritra;

import javax.swing.SwingUtilities;

class EncandilamientoTimer implements Runnable { //encandilamiento

    final private TestVision owner;

    EncandilamientoTimer(TestVision ref) {
        owner = ref;
    }

    @Override
    public void run() {
        Tiempo crono = new Tiempo();
        crono.start();
        while ((crono.getElapsedTime() / 1000.0) < (5.0)) {
            try {
                Thread.sleep(100);
            } catch (final Exception e) {
            }
            // Rounds to one decimal: 2347 ms gives 2.347, times 10 is 23.47, which rounds to 23,
            // and divided by 10 gives 2.3.
            String segundos = Double.toString(Math.round(((double) crono.getElapsedTime() / 1000) * Math.pow(10.0, 1.0)) / Math.pow(10.0, 1.0));
            SwingUtilities.invokeLater(() -> Vision_encandilamiento.jtxtfcronometro.setText(segundos));
        }
        crono.stop();
        //despues de 5 segundos, en el hilo de Swing
        SwingUtilities.invokeLater(() -> {
            TestVision.siguiente.setEnabled(true);
            owner.anterior.setEnabled(true);
            TestVision.cl.show(TestVision.cards, "recuperacion");
            //ejecutar thread de recuperacion
            Thread ejec2 = new Thread(new RecuperacionTimer(owner));
            // Reset before the thread starts because RecuperacionTimer loops only while owner.t is
            // below 5, so a value left at 5 or more would end its loop at once.
            owner.t = 0;
            ejec2.start();
            TestVision.siguiente.setEnabled(false);
            owner.anterior.setEnabled(false);
        });
    }
}

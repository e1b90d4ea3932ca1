package elritra;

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
            Vision_encandilamiento.jtxtfcronometro.setText(Double.toString(Math.round(((double) crono.getElapsedTime() / 1000) * Math.pow(10.0, 1.0)) / Math.pow(10.0, 1.0)));
        }
        crono.stop();
        //despues de 5 segundos
        TestVision.siguiente.setEnabled(true);
        owner.anterior.setEnabled(true);
        TestVision.cl.show(TestVision.cards, "recuperacion");
        //ejecutar thread de recuperacion
        Thread ejec2 = new Thread(new RecuperacionTimer(owner));
        owner.t = 0;
        ejec2.start();
        TestVision.siguiente.setEnabled(false);
        owner.anterior.setEnabled(false);
    }
}

/*
 * Runs a timed reaction test in a Swing panel. A background thread shows four stimulus images in
 * turn and reads two buttons and two pedals. It scores each stimulus as a hit, a wrong press or a
 * miss. The buttons talk to that thread only through shared flags and counters: nuevointento
 * requests a run, parar cuts it short, entrenamiento marks it as practice and ciclos limits
 * retries. Input text such as "1-0" is decoded by decodificarDatos and decodificarDatos2 into
 * static booleans that Respuesta polls. setear_valores resets the counters and labels before a
 * run, and enviaraBD writes the totals as one database row.
 */
package elritra;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

public class Monotonia extends JPanel {

	/**
	 * Pedal states written by SetValores2. Respuesta and the worker's start check read them, and
	 * being static they are shared by every instance.
	 */
	public static boolean pedalizq = false;
	public static boolean pedalder = false;
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel panel3 = new JPanel();
    JPanel panel4 = new JPanel();
    JTextField jtxtfresultado = new JTextField();
    JTextField jtxtftiempoultimo = new JTextField();
    JTextField jtxtftiempopromedio = new JTextField();
    JTextField jtxtferrores = new JTextField();
    JTextField jtxtfintentos = new JTextField();
    JTextField jtxtfaciertos = new JTextField();
    JTextArea observacion = new JTextArea();
    JLabel resultado = new JLabel();
    JLabel ultimotiempo = new JLabel();
    JLabel jlpromedio = new JLabel();
    JLabel errores = new JLabel();
    JLabel intentos = new JLabel();
    JLabel semaforo = new JLabel();
    JLabel aciertos = new JLabel();
    ImageIcon noimagen = new ImageIcon("imagenes/no_imagen.png");
    ImageIcon uno = new ImageIcon("imagenes/toro.png");
    ImageIcon dos = new ImageIcon("imagenes/seda.png");
    ImageIcon tres = new ImageIcon("imagenes/derecha.png");
    ImageIcon cuatro = new ImageIcon("imagenes/50.png");
    ImageIcon gif = new ImageIcon("imagenes/gif.gif");
    ImageIcon btn_izq = new ImageIcon("imagenes/toro_btn_izq.png");
    ImageIcon pedal_der = new ImageIcon("imagenes/seda_pedal_derecho.png");
    ImageIcon btn_der = new ImageIcon("imagenes/derecha_btn_derecha.png");
    ImageIcon pedal_izq = new ImageIcon("imagenes/50_pedal_izquierdo.png");
    ImageIcon correcto = new ImageIcon("imagenes/correcto.png");
    ImageIcon incorrecto = new ImageIcon("imagenes/incorrecto.png");
    ImageIcon noreacciona = new ImageIcon("imagenes/noreacciona.png");
    ImageIcon instrucciones = new ImageIcon("imagenes/comenzar.png");
    ImageIcon cuenta3 = new ImageIcon("imagenes/3.png");
    ImageIcon cuenta2 = new ImageIcon("imagenes/2.png");
    ImageIcon cuenta1 = new ImageIcon("imagenes/1.png");
    JButton btncomenzar = new JButton("Comenzar");
    JButton btnreintentar = new JButton("Nuevo intento");
    JButton btnguardar = new JButton("Guardar");
    JButton btnnoevaluar = new JButton("No evaluar");
    JButton btnparar = new JButton("Detener");
    JButton btnentrenar = new JButton("Entrenar");
    /**
     * Measures the time from showing each stimulus to the response; the worker reads the elapsed
     * value as milliseconds.
     */
    Tiempo tiempo = new Tiempo();
    Tiempo tiempoFrenado = new Tiempo();
    /**
     * Per-run counters that setear_valores zeroes; a miss also counts as an error.
     */
    int error = 0, acierto = 0;
    /**
     * tiempoacumulado sums seconds over all stimuli shown; promedio is that sum divided by the
     * stimuli shown, rounded to three decimals.
     */
    double tiempoacumulado = 0, promedio = 0;
    /**
     * pruebas numbers the scored runs shown as attempts; ciclos counts retries, and the worker
     * starts no run once it reaches 5.
     */
    int pruebas = 0, auxpruebas = 0, ciclos = 0;
    /**
     * Shared with the ejecucion thread, hence volatile: the worker loops while guardado is false
     * and starts a run when nuevointento is set.
     */
    volatile boolean nuevointento = false, guardado = false, aprobado = false, parar = false, entrenamiento = false;
    /**
     * contador_guardados at 0 means nothing has been written yet, so the save buttons call
     * enviaraBD only on their first successful use.
     */
    int contador_guardados = 0, contador_flash = 0;
    String rut_postulante;
    boolean comenzo = false;
    /**
     * Result code sent to the database: "2" after a passed scored run, "1" after a failed one, and
     * "0" otherwise, including training and "No evaluar".
     */
    String fecha, bdresultado = "0";
    String postulacion;
    double mejortiempo;

    public Monotonia() {
        Font f = new Font("Helvetica", Font.ITALIC, 30);
        Font f2 = new Font("Helvetica", Font.ITALIC, 15);
        // Six label and field pairs fill the 6x2 grid; panel4 stacks the six control buttons in
        // one column.
        panel1.setLayout(new GridLayout(6, 2));
        panel4.setLayout(new GridLayout(6, 1));
        jtxtfresultado.setEditable(false);
        jtxtfresultado.setFont(f2);
        jtxtfresultado.setBackground(Color.WHITE);
        panel1.add(resultado);
        panel1.add(jtxtfresultado);

        jtxtftiempoultimo.setEditable(false);
        jtxtftiempoultimo.setFont(f);
        jtxtftiempoultimo.setBackground(Color.WHITE);
        panel1.add(ultimotiempo);
        panel1.add(jtxtftiempoultimo);
        jtxtftiempopromedio.setEditable(false);

        jtxtftiempopromedio.setFont(f);
        jtxtftiempopromedio.setBackground(Color.WHITE);
        panel1.add(jlpromedio);
        panel1.add(jtxtftiempopromedio);
        jtxtferrores.setEditable(false);
        jtxtferrores.setFont(f);
        jtxtferrores.setBackground(Color.WHITE);
        panel1.add(errores);
        panel1.add(jtxtferrores);

        jtxtfaciertos.setEditable(false);
        jtxtfaciertos.setFont(f);
        jtxtfaciertos.setBackground(Color.WHITE);
        panel1.add(aciertos);
        panel1.add(jtxtfaciertos);

        jtxtfintentos.setEditable(false);
        jtxtfintentos.setFont(f);
        jtxtfintentos.setBackground(Color.WHITE);

        observacion.setColumns(15);
        observacion.setRows(3);
        JScrollPane scrollPane = new JScrollPane(observacion);
        scrollPane.setViewportView(observacion);
        observacion.setLineWrap(true);
        panel3.add(scrollPane);

        panel3.setBorder(BorderFactory.createTitledBorder("Observación"));
        panel1.add(intentos);
        panel1.add(jtxtfintentos);

        panel4.add(btncomenzar);
        panel4.add(btnreintentar);
        panel4.add(btnparar);
        panel4.add(btnentrenar);
        panel4.add(btnguardar);
        panel4.add(btnnoevaluar);
        semaforo.setIcon(instrucciones);
        panel2.add(semaforo);
        panel2.setBorder(BorderFactory.createTitledBorder("Animación"));
        panel1.setBorder(BorderFactory.createTitledBorder("Panel Resultados"));
        panel4.setBorder(BorderFactory.createTitledBorder("Panel de control"));
        add(panel4);
        add(panel1);
        add(panel2);
        add(panel3);
        setBorder(new EtchedBorder());
        // The worker starts before any listener exists; until a button sets nuevointento it only
        // sleeps and polls.
        new ejecucion().start();
        btncomenzar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
            	
                // setear_valores runs while comenzo is still false, so it zeroes pruebas and
                // ciclos for a fresh session; the buttons it enables are disabled again just
                // below.
                setear_valores(rut_postulante, fecha, postulacion);
                panel1.setVisible(false);
                // The worker then waits until the right pedal is held before its countdown.
                nuevointento = true;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnparar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                // With comenzo true, later setear_valores calls from retries keep pruebas and
                // ciclos counting across the session.
                comenzo = true;
                entrenamiento = false;
                parar = false;
            }
        });

        btnparar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The button states depend on whether a scored session is under way: if so, the
                // user may only retry or save; if not, the user returns to the start choices.
                panel1.setVisible(true);
                if (comenzo) {
                    btncomenzar.setEnabled(false);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(false);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(true);
                    btnguardar.setEnabled(true);
                } else {
                    btncomenzar.setEnabled(true);
                    btnnoevaluar.setEnabled(true);
                    btnentrenar.setEnabled(true);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(false);
                }
                // The stimulus loop checks parar only between stimuli, so the current stimulus and
                // its one-second pause finish first.
                parar = true;
            }
        });
        btnentrenar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // setear_valores sets entrenamiento to false, so the flag must be set after this
                // call.
                setear_valores(rut_postulante, fecha, postulacion);
                panel1.setVisible(false);
                nuevointento = true;
                entrenamiento = true;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnparar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                parar = false;
            }
        });

        btnreintentar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                panel1.setVisible(false);
                // Each retry counts here. Example: on the fifth press ciclos becomes 5, no new run
                // is requested, and only Guardar stays enabled.
                ciclos++;
                if (ciclos == 5) {
                    btncomenzar.setEnabled(false);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(false);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(true);
                } else {
                    // Because comenzo is true, this keeps pruebas and ciclos but clears hits,
                    // errors and times for the new run.
                    setear_valores(rut_postulante, fecha, postulacion);
                    btncomenzar.setEnabled(false);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(false);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(false);
                    nuevointento = true;
                    aprobado = false;
                    parar = false;
                }
            }
        });
        btnguardar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // When the insert fails the handler returns at once, leaving every button as it
                // was so the user can press again.
                if (contador_guardados == 0) {
                    if (!enviaraBD()) return; // no se guardó: sigue en el test para volver a guardar
                }
                comenzo = false;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnparar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                observacion.setEditable(false);
                panel1.setVisible(true);
                contador_guardados++;
                semaforo.setIcon(noimagen);
                // Selects tab index 10 of the shared tabbed pane and enables it.
                Principal.tabbed.setSelectedIndex(10);
                Principal.tabbed.setEnabledAt(10, true);
            }
        });
        btnnoevaluar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Overrides any scored result, so the row is stored with code "0".
                bdresultado = "0";
                if (contador_guardados == 0) {
                    if (!enviaraBD()) return; // no se guardó: sigue en el test para volver a guardar
                }
                comenzo = false;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnparar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                observacion.setEditable(false);
                contador_guardados++;
                semaforo.setIcon(noimagen);
                Principal.tabbed.setSelectedIndex(10);
                Principal.tabbed.setEnabledAt(10, true);
            }
        });
    }

    /**
     * Maps stimulus numbers 1 to 4 to their images; any other number leaves the current icon
     * unchanged.
     */
    public void mostrarImagen(int numero) {
        switch (numero) {
            case 1:
                semaforo.setIcon(uno);
                break;
            case 2:
                semaforo.setIcon(dos);
                break;
            case 3:
                semaforo.setIcon(tres);
                break;
            case 4:
                semaforo.setIcon(cuatro);
                break;
        }
    }

    /**
     * Stores the applicant data used by enviaraBD and clears every counter, flag, field and the
     * observation text.
     */
    public void setear_valores(String rut, String fechalocal, String postulacionlocal) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacion = postulacionlocal;
        guardado = false;
        resultado.setText("Estado: ");
        jtxtfresultado.setText("        NO EVALUADO        ");
        ultimotiempo.setText("Último tiempo: ");
        jtxtftiempoultimo.setText("00.00");
        jlpromedio.setText("Tiempo promedio: ");
        jtxtftiempopromedio.setText("00.00");
        errores.setText("Errores: ");
        jtxtferrores.setText("0");
        aciertos.setText("Aciertos: ");
        jtxtfaciertos.setText("0");
        intentos.setText("Intentos: ");
        jtxtfintentos.setText("0");
        semaforo.setIcon(gif);
        error = 0;
        acierto = 0;
        tiempoacumulado = 0;
        promedio = 0;
        nuevointento = false;
        aprobado = false;
        mejortiempo = 1000;
        entrenamiento = false;
        observacion.setEditable(true);
        observacion.setText("");
        contador_guardados = 0;
        contador_flash = 0;
        // Only outside a started session are the attempt and retry counters zeroed and the start
        // buttons re-enabled.
        if (!comenzo) {
            pruebas = 0;
            ciclos = 0;
            btncomenzar.setEnabled(true);
            btnnoevaluar.setEnabled(true);
            btnentrenar.setEnabled(true);
        }
        btnreintentar.setEnabled(false);
        btnguardar.setEnabled(false);
        btnparar.setEnabled(false);
    }

    /**
     * Binds every column as a string; try-with-resources closes the statement and connection. Any
     * exception shows an error dialog and returns false, and a successful executeUpdate returns
     * true.
     */
    public boolean enviaraBD() {
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("insert into test_monotonia (idPostulante,intentos,fecha,resultado,postulacion,observacion,aciertos,errores,tiempo_promedio) values (?,?,?,?,?,?,?,?,?)")) {
            s.setString(1, rut_postulante);
            // Attempts are read from the text field, which the worker fills from pruebas.
            s.setString(2, jtxtfintentos.getText());
            s.setString(3, fecha);
            s.setString(4, bdresultado);
            s.setString(5, postulacion);
            s.setString(6, observacion.getText());
            s.setString(7, String.valueOf(acierto));
            s.setString(8, String.valueOf(error));
            // The average in seconds, already rounded to three decimals by the worker.
            s.setString(9, String.valueOf(promedio));
            s.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    /**
     * Button states written by SetValores and polled by Respuesta.
     */
    public static boolean botonizquierdo = false;
    public static boolean botonderecho = false;
    public static void decodificarDatos(String datos) {
        datos = datos.replaceAll("@", "");
        datos = datos.trim();
        String[] valores = datos.split("-");
        try {
            int izquierdo = Integer.parseInt(valores[0]);
            int derecho = Integer.parseInt(valores[1]);
            SetValores(izquierdo, derecho);
        } catch (Exception e) {
            System.out.print(e);
        }

    }
    
    /**
     * Only the value 1 counts as pressed; any other value clears the state.
     */
    public static void SetValores(int izquierdo, int derecho) {
		if (izquierdo == 1) {
			botonizquierdo = true;
		} else {
			botonizquierdo = false;
		}
		if (derecho == 1) {
			botonderecho = true;
		} else {
			botonderecho = false;
		}
	}
    
    /**
     * Same text format as decodificarDatos, but the two values drive the left and right pedals.
     */
    public static void decodificarDatos2(String datos) {
		datos = datos.replaceAll("@", "");
		datos = datos.trim();
		String[] valores = datos.split("-");
		try {
			int izquierdo = Integer.parseInt(valores[0]);
			int derecho = Integer.parseInt(valores[1]);
			SetValores2(izquierdo, derecho);
		} catch (Exception e) {
			System.out.print(e);
		}
	}
    public static void SetValores2(int izquierdo, int derecho) {
		if (izquierdo == 1) {
			pedalizq = true;
		} else {
			pedalizq = false;
		}
		if (derecho == 1) {
			pedalder = true;
		} else {
			pedalder = false;
		}
	}
    
    // Returns 1 for the expected input, 2 for a wrong one and 0 when nothing is pressed
    public int Respuesta(int estimulo) {
    	int respuesta = 0;
		// Inputs are checked in a fixed order: left button, right pedal, right button, left pedal.
		// The first one held decides the result. Stimulus 1 expects the left button, 2 the right
		// pedal, 3 the right button and 4 the left pedal. Example: with stimulus 3 shown and both
		// buttons held, the left button is checked first and the result is 2.
		if (botonizquierdo) {
			if (estimulo == 1) {
				respuesta = 1;
			} else {
				respuesta = 2;
			}
		} else if (pedalder) {
			if (estimulo == 2) {
				respuesta = 1;
			} else {
				respuesta = 2;
			}
		} else if (botonderecho) {
			if (estimulo == 3) {
				respuesta = 1;
			} else {
				respuesta = 2;
			}
		} else if (pedalizq) {
			if (estimulo == 4) {
				respuesta = 1;
			} else {
				respuesta = 2;
			}
		}
		return respuesta;
	}

    /**
     * The worker thread that shows stimuli, times the answers and sets the result when a run ends.
     */
    public class ejecucion extends Thread {

        @Override
        public void run() {
            // Polls every 100 ms for a run request from the buttons.
            while (!guardado) {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
                // A request stays pending until the right pedal is seen below; meanwhile the
                // instructions image is shown on each poll.
                if (nuevointento && ciclos < 5) {
                    int i = 1, respuesta = 0;
                    int cont = 0;
                    boolean respondio = false;
                    semaforo.setIcon(instrucciones);
                    if (pedalder == true) {
                        semaforo.setIcon(cuenta3);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        semaforo.setIcon(cuenta2);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        semaforo.setIcon(cuenta1);
                        try {
                            Thread.sleep(1000);
                        } catch (Exception e) {
                        }
                        jtxtfresultado.setText("EN FUNCIONAMIENTO");
                        btnparar.setEnabled(true);
                        // Training runs do not add to the attempt count.
                        if (!entrenamiento) {
                            pruebas++;
                        }
                        jtxtfintentos.setText("" + pruebas);
                        jtxtftiempoultimo.setText("00.000");
                        jtxtftiempopromedio.setText("00.000");
                        // At most 60 stimuli per run; parar ends the run early.
                        while (cont < 60 && !parar) {
                            respondio = false;
                            mostrarImagen(i);
                            tiempo.start();
                            // Input is checked only at these 150 ms polls, so an answer is seen up
                            // to 150 ms after it happens. The window closes once more than about
                            // 2.01 s have passed without an answer.
                            do {
                                try {
                                    Thread.sleep(150);
                                } catch (Exception e) {
                                }
                                respuesta = Respuesta(i);
                                if (respuesta == 1) {
                                    tiempo.stop();
                                    semaforo.setIcon(correcto);
                                    // Milliseconds become seconds rounded to three places, e.g.
                                    // 1234 ms shows as 1.234.
                                    jtxtftiempoultimo.setText("" + (Math.round((tiempo.getElapsedTime() / 1000.0) * Math.pow(10, 3)) / Math.pow(10, 3)));
                                    acierto++;
                                    jtxtfaciertos.setText("" + acierto);
                                    // The stimulus moves on through 1, 2, 3, 4 and back to 1 after
                                    // a hit, a wrong press or a miss alike.
                                    i++;
                                    if (i == 5) {
                                        i = 1;
                                    }
                                    respondio = true;
                                } else if (respuesta == 2) {
                                    tiempo.stop();
                                    semaforo.setIcon(incorrecto);
                                    jtxtftiempoultimo.setText("" + (Math.round((tiempo.getElapsedTime() / 1000.0) * Math.pow(10, 3)) / Math.pow(10, 3)));
                                    error++;
                                    jtxtferrores.setText("" + error);
                                    i++;
                                    if (i == 5) {
                                        i = 1;
                                    }
                                    respondio = true;
                                }
                            } while ((tiempo.getElapsedTime() / 1000.0) <= 2.01 && respondio != true);
                            // Stopping again covers the timeout path. The time added to the sum
                            // includes misses, which are worth more than 2.01 s each.
                            tiempo.stop();
                            jtxtftiempoultimo.setText("" + (Math.round((tiempo.getElapsedTime() / 1000.0) * Math.pow(10, 3)) / Math.pow(10, 3)));
                            tiempoacumulado += (tiempo.getElapsedTime() / 1000.0);
                            // No answer inside the window counts as an error and shows the
                            // no-reaction image.
                            if (!respondio) {
                                semaforo.setIcon(noreacciona);
                                error++;
                                jtxtferrores.setText("" + error);
                                i++;
                                if (i == 5) {
                                    i = 1;
                                }
                            }
                            cont++;
                            // The average covers every stimulus shown so far, misses included.
                            // Example: 0.5, 0.7 and 2.1 s give 3.3 / 3 = 1.1.
                            promedio = tiempoacumulado / cont;
                            promedio = Math.round(promedio * Math.pow(10, 3)) / Math.pow(10, 3);
                            jtxtftiempopromedio.setText("" + promedio);
                            // The one-second pause keeps the feedback image on screen before the
                            // next stimulus.
                            try {
                                Thread.sleep(1000);
                            } catch (Exception e) {
                            }
                        }
                        // A training verdict needs at most 7 errors, but the stored code stays "0"
                        // either way.
                        if (entrenamiento) {
                            if (error <= 7) {
                                jtxtfresultado.setText("BUEN ENTRENAMIENTO");

                                bdresultado = "0";
                            } else {
                                jtxtfresultado.setText("MAL ENTRENAMIENTO");
                                bdresultado = "0";
                            }
                            btncomenzar.setEnabled(true);
                            btnentrenar.setEnabled(true);
                            btnreintentar.setEnabled(false);
                            btnguardar.setEnabled(false);
                            btnparar.setEnabled(false);

                        } else {
                            // A pass needs at most 7 errors and at least 53 hits. Example: 53 hits
                            // and 7 errors over 60 stimuli pass, while 52 hits and 8 errors fail.
                            // A run stopped early therefore fails unless 53 hits were already
                            // reached.
                            if (error <= 7 && acierto >= 53) {
                                jtxtfresultado.setText("     APROBADO     ");
                                bdresultado = "2";
                            } else {
                                jtxtfresultado.setText("     REPROBADO     ");
                                bdresultado = "1";
                            }
                            btnreintentar.setEnabled(true);
                            btnguardar.setEnabled(true);
                            btnparar.setEnabled(false);
                        }
                        // Clearing the request makes the worker idle until a button asks for
                        // another run.
                        nuevointento = false;
                        panel1.setVisible(true);
                    }
                }
            }
        }
    }

}

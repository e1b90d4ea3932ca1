/*
 * Runs a timed dotting test in a Swing panel that takes its input from a serial port. The
 * constructor builds the control, animation and observation panels, opens the last matching port
 * from COM1 to COM15 at 9600 baud 8N1, registers the panel for data events and starts the
 * ejecucion worker thread. serialEvent assembles newline-terminated lines, splits them on "~" and
 * hands fields to this and other test classes; the field for this test sets the static flags a and
 * e. The buttons set nuevointento, the worker runs one attempt of up to 30 seconds counting rising
 * edges of a and e and shows a verdict, and the save buttons write one row through enviaraBD.
 * Saving uses rut_postulante, fecha and postulacion, which only setear_valores assigns.
 */
package elritra;

import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Enumeration;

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

/**
 * The panel is its own serial listener, so serialEvent runs on the serial library's event thread,
 * the buttons run on the Swing thread and attempts run on ejecucion; several fields are read and
 * written by more than one of these threads.
 */
public class TestPunteado extends JPanel implements SerialPortEventListener {

    /**
     * The constructor keeps the last identifier in the system enumeration whose name equals any of
     * these.
     */
    public static final String[] PORT_NAMES = {"COM1", "COM2", "COM3", "COM4", "COM5",
        "COM6", "COM7", "COM8", "COM9", "COM10",
        "COM11", "COM12", "COM13", "COM14", "COM15"};

    /**
     * Static so that the static sendMessage can write to the port; assigned only when a port was
     * found and opened.
     */
    public static OutputStream output;
    public static InputStream input;
    public static final int DATA_RATE = 9600;
    /**
     * Stays null when no listed port exists or opening it throws PortInUseException; sendMessage
     * checks it before writing.
     */
    public static CommPortIdentifier portId = null;
    public static SerialPort serialport = null;
    /**
     * Contact flag taken from the first value of the decoded pair, written on the serial thread by
     * SetValores and polled every 90 ms by the worker; volatile so the worker sees each update.
     */
    public static volatile boolean a = false;
    /**
     * Error flag taken from the second value of the pair, shared across threads in the same way as
     * a.
     */
    public static volatile boolean e = false;

    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel panel3 = new JPanel();

    JLabel animacion = new JLabel();
    ImageIcon punteado = new ImageIcon("imagenes/punteado.gif");
    ImageIcon punteado1 = new ImageIcon("imagenes/punteado1.png");

    /**
     * Label texts and field values stay empty until setear_valores fills them.
     */
    JLabel resultado = new JLabel();
    JLabel tiempo = new JLabel();
    JLabel aciertos = new JLabel();
    JLabel errores = new JLabel();
    JLabel tiempopermanencia = new JLabel();
    JLabel intentos = new JLabel();

    JTextField jtxtfresultado = new JTextField();
    JTextField jtxtftiempo = new JTextField();
    JTextField jtxtfaciertos = new JTextField();
    JTextField jtxtferrores = new JTextField();
    JTextField jtxtfpermanencia = new JTextField();
    JTextField jtxtfintentos = new JTextField();
    JTextField jtxtfinstrucciones = new JTextField();

    JTextArea observacion = new JTextArea();

    JButton btncomenzar = new JButton("Comenzar");
    JButton btnguardar = new JButton("Guardar");
    JButton btnentrenar = new JButton("Entrenar");
    JButton btnreintentar = new JButton("Nuevo intento");
    JButton btnparar = new JButton("Detener");
    JButton btnnoevaluar = new JButton("No evaluar");

    Tiempo crono = new Tiempo();

    /**
     * presionadoA and presionadoErr remember that a or e was already seen true, so each true
     * stretch counts once; flag records that the permanence thread was started in this attempt, so
     * later contacts resume it instead of starting it again.
     */
    boolean presionadoA = false;
    boolean presionadoErr = false;
    boolean flag = false;
    /**
     * The worker loop runs while this is false; setear_valores resets it to false.
     */
    boolean guardado = false;
    /**
     * Set by the start, retry and train buttons and consumed by the worker, which clears it
     * through setear_valores before running the attempt.
     */
    volatile boolean nuevointento = false;
    /**
     * Set by the stop button to end the running attempt early; an evaluated attempt that ends with
     * this set is graded REPROBADO.
     */
    volatile boolean parar = false;
    /**
     * Selects training grading, which shows BUEN or MAL ENTRENAMIENTO and leaves saving disabled.
     */
    volatile boolean entrenamiento = false;
    double segundos = 0;
    int error = 0;
    int acierto = 0;
    int nintentos = 0;
    /**
     * Counts saves since the last setear_valores; enviaraBD runs only while it is 0, so at most
     * one row is inserted per reset.
     */
    int contador_guardados = 0;
    int contador_flash = 0;

    /**
     * Code written to the resultado column: "2" for APROBADO, "1" for REPROBADO, and "0" from the
     * no-evaluate button or when nothing was graded.
     */
    String bdresultado = "0";
    String postulacion;
    String rut_postulante;
    /**
     * Set by the start button; the stop button uses it to choose between offering retry and save
     * or returning to the start state.
     */
    boolean comenzo = false;
    String fecha;
    String posicionAuto;

    public TestPunteado() {

        Font f = new Font("Helvetica", Font.ITALIC, 30);
        Font f2 = new Font("Helvetica", Font.ITALIC, 15);

        // Six label and field rows followed by three rows of two buttons fill the nine rows.
        panel1.setLayout(new GridLayout(9, 2));

        jtxtfresultado.setEditable(false);
        jtxtfresultado.setFont(f2);
        jtxtfresultado.setBackground(Color.WHITE);
        panel1.add(resultado);
        panel1.add(jtxtfresultado);

        jtxtftiempo.setEditable(false);
        jtxtftiempo.setFont(f);
        jtxtftiempo.setBackground(Color.WHITE);
        panel1.add(tiempo);
        panel1.add(jtxtftiempo);

        jtxtfaciertos.setEditable(false);
        jtxtfaciertos.setFont(f);
        jtxtfaciertos.setBackground(Color.WHITE);
        panel1.add(aciertos);
        panel1.add(jtxtfaciertos);

        jtxtferrores.setEditable(false);
        jtxtferrores.setFont(f);
        jtxtferrores.setBackground(Color.WHITE);
        panel1.add(errores);
        panel1.add(jtxtferrores);

        jtxtfpermanencia.setEditable(false);
        jtxtfpermanencia.setFont(f);
        jtxtfpermanencia.setBackground(Color.WHITE);
        panel1.add(tiempopermanencia);
        panel1.add(jtxtfpermanencia);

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

        // Added after the observation setup but still after the other result rows, so the attempts
        // row sits just above the buttons.
        panel1.add(intentos);
        panel1.add(jtxtfintentos);
        panel1.add(btncomenzar);
        panel1.add(btnreintentar);
        panel1.add(btnguardar);
        panel1.add(btnentrenar);
        panel1.add(btnparar);
        panel1.add(btnnoevaluar);

        // Still image shown between attempts; the worker swaps in the animated gif while an
        // attempt runs.
        animacion.setIcon(punteado1);

        panel2.add(animacion);
        panel2.setBorder(BorderFactory.createTitledBorder("Animación"));
        panel1.setBorder(BorderFactory.createTitledBorder("Panel de control"));

        this.add(panel1);
        this.add(panel2);
        this.add(panel3);
        this.setBorder(new EtchedBorder());

        // break only leaves the inner loop, so the scan goes on and a later matching identifier
        // replaces an earlier one.
        CommPortIdentifier currPortId;
        Enumeration en = CommPortIdentifier.getPortIdentifiers();
        while (en.hasMoreElements()) {
            currPortId = (CommPortIdentifier) en.nextElement();
            for (String PORT_NAME : PORT_NAMES) {
                if (currPortId.getName().equals(PORT_NAME)) {
                    portId = currPortId;
                    break;
                }
            }
        }
        if (portId != null) {
            try {
                // The second argument is the open timeout in milliseconds; a busy port resets
                // portId to null so no stream setup or write is attempted.
                serialport = (SerialPort) portId.open("ARDUINO", 9600);
            } catch (PortInUseException e) {
                System.err.println("catch1");
                portId = null;
            }
        }
        if (portId != null) {
            try {
                output = serialport.getOutputStream();
                input = serialport.getInputStream();
            } catch (IOException e) {
                System.out.print("catch2");
            }
            try {
                serialport.setSerialPortParams(DATA_RATE,
                        SerialPort.DATABITS_8,
                        SerialPort.STOPBITS_1,
                        SerialPort.PARITY_NONE);
            } catch (UnsupportedCommOperationException e) {
                System.out.print("catch3");
            }
        }

        // When no port was opened serialport is null, so this throws, the exception is printed and
        // the panel still runs without serial input.
        try {
            serialport.addEventListener(this);
            serialport.notifyOnDataAvailable(true);
        } catch (Exception e) {
            System.err.println(e.toString());
        }

        // The worker starts at once and idles until a button sets nuevointento.
        ejecucion hilo_ejecucion = new ejecucion();
        hilo_ejecucion.start();

        // Begins an evaluated run with the attempt count at 0; the worker raises it to 1 when it
        // picks up the request.
        btncomenzar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btncomenzar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnparar.setEnabled(true);
                nuevointento = true;
                comenzo = true;
                parar = false;
                entrenamiento = false;
                nintentos = 0;
            }

        });

        // Requests another attempt without resetting nintentos, so the count continues, and keeps
        // save disabled until that attempt ends.
        btnreintentar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnreintentar.setEnabled(false);
                nuevointento = true;
                btnparar.setEnabled(true);
                btnguardar.setEnabled(false);
                parar = false;
            }

        });

        // If the insert fails the buttons stay as they are so the user can try again; on success
        // the observation is locked and tab 3 of Principal.tabbed is enabled and selected.
        btnguardar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (contador_guardados == 0 && !enviaraBD()) {
                    return;
                }
                btnguardar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnparar.setEnabled(false);
                observacion.setEditable(false);
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(3);
                Principal.tabbed.setEnabledAt(3, true);
            }

        });

        // parar ends the worker's sampling loop at its next pass; if no attempt is running it
        // stays set only until start, retry or train clears it.
        btnparar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (comenzo) {
                    btncomenzar.setEnabled(false);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(false);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(true);
                    btnguardar.setEnabled(true);

                } else {
                    btncomenzar.setEnabled(true);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(true);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(false);

                }
                parar = true;

            }
        });

        // Same as start but sets entrenamiento so the worker grades the attempt as training;
        // comenzo is left unchanged.
        btnentrenar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                entrenamiento = true;
                btnparar.setEnabled(true);
                btnentrenar.setEnabled(false);
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnreintentar.setEnabled(false);
                parar = false;
                nuevointento = true;
                nintentos = 0;
            }

        });

        // Stores result code "0" with the currently shown values and then disables every button,
        // with the same single-insert and retry-on-failure rule as the save button.
        btnnoevaluar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                bdresultado = "0";
                if (contador_guardados == 0 && !enviaraBD()) {
                    return;
                }
                btncomenzar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnparar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                observacion.setEditable(false);
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(3);
                Principal.tabbed.setEnabledAt(3, true);

            }

        });

    }

    /**
     * Resets the display and per-attempt state for an applicant. The worker calls it with primero
     * false at the start of every attempt, clearing counters and nuevointento while keeping
     * nintentos and the button states; with primero true the buttons return to their initial
     * state, and start, train and no-evaluate are enabled only while neither an evaluated nor a
     * training run has begun.
     */
    public void setear_valores(String rut, String fechalocal, String postulacionlocal, boolean primero) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacion = postulacionlocal;

        resultado.setText("Estado: ");
        jtxtfresultado.setText("        NO EVALUADO        ");

        tiempo.setText("Tiempo: ");
        jtxtftiempo.setText("00.00");

        aciertos.setText("Aciertos: ");
        jtxtfaciertos.setText("0");

        errores.setText("Errores: ");
        jtxtferrores.setText("0");

        tiempopermanencia.setText("Tiempo de permanencia: ");
        jtxtfpermanencia.setText("00.00");

        intentos.setText("Intentos: ");
        jtxtfintentos.setText("0");

        presionadoA = false;
        presionadoErr = false;
        guardado = false;
        nuevointento = false;
        flag = false;

        error = 0;
        acierto = 0;

        observacion.setEditable(true);
        observacion.setText("");

        // Resetting the save counter lets the next save insert a new row.
        contador_guardados = 0;
        contador_flash = 0;

        if (primero) {
            if (!comenzo && !entrenamiento) {
                btncomenzar.setEnabled(true);
                btnentrenar.setEnabled(true);
                btnnoevaluar.setEnabled(true);
                nintentos = 0;
            }
            btnreintentar.setEnabled(false);
            btnguardar.setEnabled(false);
            btnparar.setEnabled(false);
        }

    }

    /**
     * Sends the string's bytes in the platform default charset; it does nothing when no port was
     * opened and ignores write errors, and being static synchronized keeps writes from different
     * threads from interleaving.
     */
    public static synchronized void sendMessage(String cadena) {
        if (portId != null) {
            byte[] asd = cadena.getBytes();
            try {
                output.write(asd);
            } catch (IOException e) {
            }
        }
    }

    public void decodificarDatos(String datos) {
        datos = datos.replaceAll("@", "");
        datos = datos.trim();
        String[] valores = datos.split("-");

        try {
            int x0 = Integer.parseInt(valores[0]);
            int x1 = Integer.parseInt(valores[1]);
            SetValores(x0, x1);
        } catch (Exception e) {
            System.out.print(e);
        }
    }

    /**
     * Any value other than 1 clears the flag, so 0, 2 and -1 all count as not pressed.
     */
    public static void SetValores(int v1, int v2) {
        if (v1 == 1) {
            a = true;
        } else {
            a = false;
        }
        if (v2 == 1) {
            e = true;
        } else {
            e = false;
        }
    }

    /**
     * Static line buffer that keeps a partial line across serialEvent calls, since one chunk may
     * end mid-line.
     */
    public static String datos = "";

    /**
     * Appends each received character to datos until byte 10, then splits the finished line on "~"
     * and passes fields 0 to 4 to the test decoders; field 3 drives this test and field 2 feeds
     * several decoders.
     */
    @Override
    public synchronized void serialEvent(SerialPortEvent spe) {
        String[] array = new String[5];
        if (spe.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
            try {
                // Reads only what is buffered now; the rest of a line arrives in later events and
                // is appended to datos.
                int available = input.available();
                byte chunk[] = new byte[available];            // se crea un arreglo de bytes para alojar los datos que lleguen desde el puerto serial
                input.read(chunk, 0, available);             // se leen los datos ingresados por el puerto y se guardan en el arreglo
                posicionAuto = new String(chunk);                // pasa el arreglo de bytes a tipo String

                int num = 0;

                for (int i = 0; i < chunk.length; i++) {
                    // Byte 10 is the line feed that ends each record and is not stored in datos.
                    if (chunk[i] == 10) {

                        // Lines containing the text "null" are not decoded but still clear the
                        // buffer.
                        if (!datos.contains("null")) {

                            array = datos.split("~");

                            // A line with fewer than five fields throws here; the outer catch then
                            // leaves the rest of this chunk unprocessed and datos still holds that
                            // line.
                            decodificarDatos(array[3]);
                            TestTijera.decodificarDatos(array[4]);
                            TestReaccion.decodificarDatos(array[2]);
                            TestSonido.decodificarDatos(array[2]);
                            TestAnticipacion.decodificarDatos(array[2]);
                            TestBimanual.decodificarDatos(array[0]);
                            Monotonia.decodificarDatos(array[1]);
                            Monotonia.decodificarDatos2(array[2]);
                            TestMultiples.decodificarDatos(array[1]);
                            TestMultiples.decodificarDatos2(array[2]);
                            System.err.println(datos);
                        }
                        datos = "";
                    } else {
                        datos += posicionAuto.charAt(i);
                    }
                }

            } catch (Exception e) {
                System.err.println(e.toString());
                System.err.println(e.getStackTrace());
            }
        }
    }

    /**
     * Inserts one test_punteado row from the applicant data and the texts currently shown in the
     * result fields. try-with-resources closes statement and connection on both paths; any failure
     * prints the trace, shows an error dialog and returns false so callers leave their buttons
     * unchanged.
     */
    public boolean enviaraBD() {
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("insert into test_punteado (idPostulante,aciertos,errores,intentos,permanencia,fecha,resultado,postulacion,observacion) values (?,?,?,?,?,?,?,?,?)")) {
            s.setString(1, rut_postulante);
            s.setString(2, jtxtfaciertos.getText());
            s.setString(3, jtxtferrores.getText());
            s.setString(4, jtxtfintentos.getText());
            s.setString(5, jtxtfpermanencia.getText());
            s.setString(6, fecha);
            s.setString(7, bdresultado);
            s.setString(8, postulacion);
            s.setString(9, observacion.getText());
            s.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Polls every 200 ms for nuevointento and runs one attempt per request while guardado is
     * false.
     */
    public class ejecucion extends Thread {

        @Override
        public void run() {

            while (!guardado) {

                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }

                // Each attempt resets state through setear_valores, counts itself, sends "4" on
                // the port, starts crono and a fresh permanence stopwatch, then samples a and e
                // every 90 ms for up to 30 seconds or until parar.
                if (nuevointento == true) {
                    setear_valores(rut_postulante, fecha, postulacion, false);
                    nintentos++;
                    jtxtfintentos.setText(nintentos + "");
                    sendMessage("4");
                    // A new Cronometro per attempt makes contact time start at 0; its hilo thread
                    // is started on the first contact.
                    Cronometro permanencia = new Cronometro();
                    crono.start();
                    jtxtfresultado.setText("EN FUNCIONAMIENTO");
                    animacion.setIcon(punteado);
                    while ((crono.getElapsedTime() / 1000.0) < 30 && parar != true) {

                        try {
                            Thread.sleep(90);
                        } catch (Exception e) {
                        }

                        // Rising edge of a counts a hit and starts or resumes the permanence
                        // thread; on the first contact flag is false so hilo is started, and the
                        // next check sets flag so later contacts resume it.
                        if (a == true && presionadoA == false) {
                            if (flag) {
                                permanencia.hilo.resume();
                            } else {
                                try {
                                    permanencia.hilo.start();
                                } catch (Exception excep) {
                                    System.out.println("Error permanencia.hilo.start(): " + excep.getMessage());
                                }
                            }
                            presionadoA = true;
                            acierto = acierto + 1;
                            jtxtfaciertos.setText(acierto + "");
                        }

                        if (a == true && presionadoA == true) {
                            flag = true;
                        }

                        // Rising edge of e counts one error per true stretch.
                        if ((e == true) && (presionadoErr == false)) {
                            presionadoErr = true;
                            error = error + 1;
                            jtxtferrores.setText(error + "");
                        }

                        // Losing contact suspends the permanence thread and rearms the hit
                        // detector.
                        if (a == false) {
                            permanencia.hilo.suspend();
                            presionadoA = false;
                        }
                        if (e == false) {
                            presionadoErr = false;
                        }

                        // Rounds to two decimals: 4567 ms gives 4.567, times 100 is 456.7, rounded
                        // to 457, divided by 100 is 4.57.
                        jtxtfpermanencia.setText((Math.round(((permanencia.milisec) / 1000.0) * Math.pow(10, 2)) / Math.pow(10, 2)) + "");

                        jtxtftiempo.setText((Math.round(((crono.getElapsedTime()) / 1000.0) * Math.pow(10, 2)) / Math.pow(10, 2)) + "");
                    }

                    // An attempt that reached the limit shows exactly 30.00, whatever the last
                    // sample displayed.
                    if ((crono.getElapsedTime() / 1000.0) >= 30) {
                        jtxtftiempo.setText("30.00");
                    }

                    // Stops crono and sends "5" on the port when the attempt ends.
                    crono.stop();
                    sendMessage("5");
                    animacion.setIcon(punteado1);

                    // Both modes use the same thresholds: at least 24 hits, at most 23 errors and
                    // at least 4 s of contact; 25 hits, 3 errors and 4.2 s pass, while 25 hits
                    // with 3.9 s fail.
                    if (entrenamiento) {

                        if ((acierto >= 24) && (error <= 23) && ((permanencia.milisec / 1000.0) >= 4)) {
                            jtxtfresultado.setText(" BUEN ENTRENAMIENTO ");

                        } else {
                            jtxtfresultado.setText(" MAL ENTRENAMIENTO ");

                        }
                        btnguardar.setEnabled(false);
                        nuevointento = false;
                        btncomenzar.setEnabled(true);
                        btnparar.setEnabled(false);
                        btnentrenar.setEnabled(true);

                    } else {
                        // Evaluated attempts also fail when stopped early; the code in bdresultado
                        // is what a save stores.
                        if ((acierto >= 24) && (error <= 23) && (parar != true) && ((permanencia.milisec / 1000.0) >= 4)) {
                            jtxtfresultado.setText("          APROBADO         ");
                            bdresultado = "2";

                        } else {

                            jtxtfresultado.setText("         REPROBADO         ");
                            bdresultado = "1";
                        }

                        // Save and retry are offered after every evaluated attempt, and clearing
                        // nuevointento makes the worker wait for the next request.
                        btnguardar.setEnabled(true);
                        nuevointento = false;
                        btnreintentar.setEnabled(true);
                        btnparar.setEnabled(false);
                        btnentrenar.setEnabled(false);
                    }

                }

            }
        }
    }
}

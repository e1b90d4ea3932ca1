package elritra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Esta clase contiene la implementación del "test de anticipación". Un auto
 * avanza a velocidad constante (distinta en cada ensayo) hacia un punto de
 * llegada; antes de llegar entra a un túnel donde deja de verse. El postulante
 * debe frenar con el pedal izquierdo en el momento en que estima que el auto
 * llega al punto. Se realizan 6 ensayos y en cada uno se registra la distancia
 * en metros que le faltaba al auto para llegar (negativa si ya lo había pasado)
 * y el tiempo de anticipación en segundos (negativo si frenó tarde). Si no
 * frena se marca "S/R". El postulante aprueba si frenó en los 6 ensayos y el
 * promedio de los tiempos de anticipación, sin signo, no supera 0,5 segundos.
 * Al guardar se continúa con el test bimanual.
 */
public class TestAnticipacion extends JPanel {
    JPanel panel1=new JPanel();
    JPanel panel3=new JPanel();
    JTextField jtxtfresultado=new JTextField();
    JTextField jtxtfdistancia=new JTextField();
    JTextField jtxtftiempo=new JTextField();
    JTextField jtxtfpromedio=new JTextField();
    JTextField jtxtfintentos=new JTextField();
    JTextArea observacion=new JTextArea();
    JLabel resultado=new JLabel();
    JLabel ultimadistancia=new JLabel();
    JLabel ultimotiempo=new JLabel();
    JLabel jlpromedio=new JLabel();
    JLabel intentos=new JLabel();
    Pista panel2=new Pista();

    JButton btncomenzar=new JButton("Comenzar");
    JButton btnreintentar=new JButton("Nuevo intento");
    JButton btnguardar=new JButton("Guardar");
    JButton btnnoevaluar=new JButton("No evaluar");
    JButton btnentrenar=new JButton("Entrenar");
    JButton btnparar=new JButton("Detener");

    /**
     * The tunnel covers the stretch from 25 m to 40 m, and the road ends at 50 m.
     */
    static final double DISTANCIA=40;//metros desde la partida hasta el punto de llegada
    static final double SOBREPASO=10;//metros que sigue el auto después del punto si no se frena
    static final double TUNEL=15;//metros antes del punto en que el auto deja de verse

    Tiempo tiempo=new Tiempo();
    double velocidad=0;//metros por segundo del ensayo actual
    double posicion=0;//metros recorridos en el ensayo actual
    boolean frenado=false;
    int ensayo=0;//ensayos realizados en la serie actual
    int frenados=0;//ensayos en que frenó
    double erroracumulado=0;
    double promedio=0;
    int pruebas=0;
    int ciclos=0;
    boolean nuevointento=false;
    boolean guardado=false;
    boolean entrenamiento=false;
    boolean parar=false;
    boolean comenzo=false;
    int contador_guardados=0;
    String rut_postulante;
    String fecha;
    String bdresultado="0";
    String postulacion;
    /**
     * Six trials, stored as text. A trial with no braking keeps "S/R".
     */
    String distancias[]=new String[6];
    String tiempos[]=new String[6];

    public TestAnticipacion() {
        Font fuenteGrande=new Font("Helvetica", Font.ITALIC,30);
        Font fuentePequena=new Font("Helvetica", Font.ITALIC,15);
        panel1.setLayout(new GridLayout(8,2));

        jtxtfresultado.setEditable(false);
        jtxtfresultado.setFont(fuentePequena);
        jtxtfresultado.setBackground(Color.WHITE);
        panel1.add(resultado);
        panel1.add(jtxtfresultado);
        btncomenzar.setToolTipText("6 ensayos por intento, máximo 5 intentos");
        jtxtfdistancia.setEditable(false);
        jtxtfdistancia.setFont(fuenteGrande);
        jtxtfdistancia.setBackground(Color.WHITE);
        panel1.add(ultimadistancia);
        panel1.add(jtxtfdistancia);
        jtxtftiempo.setEditable(false);
        jtxtftiempo.setFont(fuenteGrande);
        jtxtftiempo.setBackground(Color.WHITE);
        panel1.add(ultimotiempo);
        panel1.add(jtxtftiempo);
        jtxtfpromedio.setEditable(false);
        jtxtfpromedio.setFont(fuenteGrande);
        jtxtfpromedio.setBackground(Color.WHITE);
        panel1.add(jlpromedio);
        panel1.add(jtxtfpromedio);
        jtxtfintentos.setEditable(false);
        jtxtfintentos.setFont(fuenteGrande);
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
        panel1.add(btncomenzar);
        panel1.add(btnreintentar);
        panel1.add(btnguardar);
        panel1.add(btnentrenar);
        panel1.add(btnparar);
        panel1.add(btnnoevaluar);
        panel2.setPreferredSize(new Dimension(520,140));
        panel2.setBorder(BorderFactory.createTitledBorder("Animación"));
        panel1.setBorder(BorderFactory.createTitledBorder("Panel de control"));
        add(panel1);
        add(panel2);
        add(panel3);
        setBorder(new EtchedBorder());
        // Cleared and then disabled, so nothing can run until startTest() is called.
        setear_valores(null,null,null);
        reset();

        // This thread polls every 100 ms for a requested series and runs it outside the Swing
        // event thread.
        new ejecucion().start();

        btncomenzar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Called while comenzo is still false, so pruebas and ciclos restart at 0. Retries
                // call it with comenzo true and keep them.
                setear_valores(rut_postulante,fecha,postulacion);
                nuevointento=true;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnentrenar.setEnabled(false);
                comenzo=true;
                entrenamiento=false;
                parar=false;
                btnparar.setEnabled(true);
            }
        });
        btnreintentar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The first series plus four retries makes at most 5. On the fifth press no series
                // starts and only Guardar stays available.
                ciclos++;
                if(ciclos==5) {
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(true);
                }
                else {
                    setear_valores(rut_postulante,fecha,postulacion);
                    nuevointento=true;
                    parar=false;
                    btnparar.setEnabled(true);
                }
            }
        });
        btnentrenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setear_valores(rut_postulante,fecha,postulacion);
                // A training series does not count in pruebas and leaves comenzo false.
                entrenamiento=true;
                nuevointento=true;
                parar=false;
                btncomenzar.setEnabled(false);
                btnentrenar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnparar.setEnabled(true);
            }
        });
        btnparar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if(comenzo) {
                    btncomenzar.setEnabled(false);
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(false);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(true);
                    btnguardar.setEnabled(true);
                }
                else {
                    btncomenzar.setEnabled(true);
                    btnnoevaluar.setEnabled(true);
                    btnentrenar.setEnabled(true);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(false);
                }
                // Stopping does not skip grading. The thread leaves the trial loop and grades the
                // series, and untried trials keep "S/R", so a stopped test series fails unless all
                // six had already run.
                parar=true;
            }
        });
        btnguardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comenzo=false;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                btnparar.setEnabled(false);
                btnentrenar.setEnabled(false);
                observacion.setEditable(false);
                // Only the first save writes to the database and starts the bimanual test. Later
                // presses only switch tabs.
                if(contador_guardados==0) {
                    // If the insert fails, the button stays available so the save can be retried,
                    // and the test does not move on.
                    if(!enviaraBD()) {
                        btnguardar.setEnabled(true);
                        return;
                    }
                    Principal.TestBimanual.startTest();
                }
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(8);
                Principal.tabbed.setEnabledAt(8, true);
            }
        });
        btnnoevaluar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comenzo=false;
                btncomenzar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnparar.setEnabled(false);
                btnentrenar.setEnabled(false);
                // "0" is stored as not evaluated, replacing any APROBADO ("2") or REPROBADO ("1")
                // from earlier series.
                bdresultado="0";
                observacion.setEditable(false);
                if(contador_guardados==0) {
                    if(!enviaraBD()) {
                        btnnoevaluar.setEnabled(true);
                        return;
                    }
                    Principal.TestBimanual.startTest();
                }
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(8);
                Principal.tabbed.setEnabledAt(8, true);
            }
        });
    }

    /**
     * Área de la animación: el camino, el túnel, el punto de llegada (línea
     * roja) y el auto, que no se ve dentro del túnel mientras avanza.
     */
    class Pista extends JPanel {
        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Pixels per meter over the 50 m road with a 20 px margin on each side. A width of 520
            // gives 480/50 = 9.6, which puts the tunnel at x 260 and the finish line at x 404.
            double escala=(getWidth()-40)/(DISTANCIA+SOBREPASO);
            int y=getHeight()/2-15;
            g.setColor(Color.GRAY);
            g.fillRect(20,y-10,(int)((DISTANCIA+SOBREPASO)*escala),50);
            g.setColor(Color.DARK_GRAY);
            g.fillRect(20+(int)((DISTANCIA-TUNEL)*escala),y-20,(int)(TUNEL*escala),70);
            g.setColor(Color.RED);
            g.fillRect(20+(int)(DISTANCIA*escala)-2,y-20,4,70);
            // Inside the tunnel the car is hidden unless it has braked, so the stopping point is
            // visible afterwards.
            if(frenado||posicion<DISTANCIA-TUNEL||posicion>DISTANCIA) {
                g.setColor(Color.BLUE);
                // The car is drawn 20 px wide ending at its position, so its front edge marks the
                // distance covered.
                g.fillRect(20+(int)(posicion*escala)-20,y,20,30);
            }
        }
    }

    /**
     * En este hilo se realiza la lógica del test: mientras no se haya guardado,
     * cuando se pide un nuevo intento realiza la serie de 6 ensayos y califica.
     */
    public class ejecucion extends Thread {
        public void run() {
            while(guardado==false) {
                try{
                    Thread.sleep(100);
                }
                catch(Exception e){}
                if(nuevointento&&ciclos<5) {
                    jtxtfresultado.setText("EN FUNCIONAMIENTO");
                    if(!entrenamiento) pruebas++;
                    jtxtfintentos.setText(pruebas+"");
                    while(ensayo<6&&parar==false) {
                        //pausa antes del ensayo; parte cuando el pedal de freno está suelto
                        for(int i=0;i<100&&parar==false;i++) {
                            try{
                                Thread.sleep(10);
                            }
                            catch(Exception e){}
                        }
                        // Waiting for the pedal to be released keeps a pedal still held from
                        // counting as an instant brake.
                        while(pedalizquierdo==true&&parar==false) {
                            try{
                                Thread.sleep(10);
                            }
                            catch(Exception e){}
                        }
                        if(parar) break;
                        ensayo();
                    }
                    // setear_valores() and reset() clear nuevointento, and in that case the series
                    // is not graded.
                    if(nuevointento==false) continue;//se reinició el test durante la serie
                    boolean aprobado=true;
                    for(int i=0;i<6;i++) {
                        if(tiempos[i].equals("S/R")) aprobado=false;
                    }
                    // promedio averages only the braked trials, and any "S/R" already fails the
                    // series.
                    if(promedio>0.5) aprobado=false;
                    if(entrenamiento) {
                        if(aprobado) jtxtfresultado.setText(" BUEN ENTRENAMIENTO ");
                        else jtxtfresultado.setText(" MAL ENTRENAMIENTO ");
                        btnreintentar.setEnabled(false);
                        btnguardar.setEnabled(false);
                        btnparar.setEnabled(false);
                        btnentrenar.setEnabled(true);
                        btncomenzar.setEnabled(true);
                    }
                    else {
                        if(aprobado) {
                            jtxtfresultado.setText("          APROBADO         ");
                            bdresultado="2";
                        }
                        else {
                            jtxtfresultado.setText("          REPROBADO         ");
                            bdresultado="1";
                        }
                        btnreintentar.setEnabled(true);
                        btnguardar.setEnabled(true);
                        btnparar.setEnabled(false);
                    }
                    nuevointento=false;
                }
            }
        }

        /**
         * Un ensayo: el auto avanza desde la partida hasta que el postulante
         * frena o hasta que termina el camino después del punto de llegada.
         */
        void ensayo() {
            velocidad=TestReaccion.aleatorio(20,12);
            // At 16 m/s the car reaches the point after 40/16 = 2.5 s.
            double llegada=DISTANCIA/velocidad;//segundos que tarda en llegar al punto
            posicion=0;
            frenado=false;
            tiempo.start();
            while(parar==false&&posicion<DISTANCIA+SOBREPASO) {
                try{
                    Thread.sleep(10);
                }
                catch(Exception e){}
                if(pedalizquierdo==true) {
                    frenado=true;
                    break;
                }
                // Position is computed from total elapsed time rather than added up per tick, so
                // sleep jitter does not accumulate.
                posicion=velocidad*tiempo.getElapsedTime()/1000.0;
                panel2.repaint();
            }
            tiempo.stop();
            if(parar) return;
            if(frenado) {
                // Braking at t = 2.3 s at 16 m/s gives posicion 36.8 m, distancia 3.2 m and
                // anticipacion 0.2 s. Braking at 2.7 s gives -3.2 m and -0.2 s.
                double t=tiempo.getElapsedTime()/1000.0;
                posicion=velocidad*t;
                // Time is rounded to 3 decimals and distance to 2.
                double anticipacion=Math.round((llegada-t)*1000)/1000.0;
                double distancia=Math.round((DISTANCIA-posicion)*100)/100.0;
                distancias[ensayo]=distancia+"";
                tiempos[ensayo]=anticipacion+"";
                erroracumulado+=Math.abs(anticipacion);
                frenados++;
                // The average is taken over braked trials, not over all six.
                promedio=Math.round(erroracumulado/frenados*1000)/1000.0;
                jtxtfdistancia.setText(distancia+"");
                jtxtftiempo.setText(anticipacion+"");
                jtxtfpromedio.setText(promedio+"");
            }
            else {
                jtxtfdistancia.setText("S/R");
                jtxtftiempo.setText("S/R");
            }
            // Counts the trial whether or not it braked.
            ensayo++;
            panel2.repaint();
        }
    }

    /**
     * Setea los valores para un nuevo postulante o una nueva serie de ensayos
     * @param rut Rut del postulante
     * @param fechalocal String con la fecha del sistema
     * @param postulacionlocal id de la postulación
     */
    public void setear_valores(String rut,String fechalocal,String postulacionlocal) {
        rut_postulante=rut;
        fecha=fechalocal;
        postulacion=postulacionlocal;
        guardado=false;
        resultado.setText("Estado: ");
        jtxtfresultado.setText("        NO EVALUADO        ");
        ultimadistancia.setText("Distancia (metros): ");
        jtxtfdistancia.setText("00.00");
        ultimotiempo.setText("Tiempo de anticipación: ");
        jtxtftiempo.setText("00.00");
        jlpromedio.setText("Promedio (segundos): ");
        jtxtfpromedio.setText("00.00");
        intentos.setText("Intentos: ");
        jtxtfintentos.setText("0");
        ensayo=0;
        frenados=0;
        posicion=0;
        frenado=false;
        erroracumulado=0;
        promedio=0;
        nuevointento=false;
        bdresultado="0";
        observacion.setEditable(true);
        observacion.setText("");
        // Allows the next applicant's result to be written.
        contador_guardados=0;
        for(int i=0;i<6;i++) {
            distancias[i]="S/R";
            tiempos[i]="S/R";
        }
        if(!comenzo) {
            pruebas=0;
            ciclos=0;
        }
        btnreintentar.setEnabled(false);
        btnguardar.setEnabled(false);
        btnparar.setEnabled(false);
        panel2.repaint();
    }

    /**
     * Detiene la serie que esté en curso y deshabilita los botones, hasta que
     * se llegue al test con startTest()
     */
    public void reset() {
        parar=true;
        nuevointento=false;
        comenzo=false;
        entrenamiento=false;
        btncomenzar.setEnabled(false);
        btnreintentar.setEnabled(false);
        btnguardar.setEnabled(false);
        btnnoevaluar.setEnabled(false);
        btnentrenar.setEnabled(false);
        btnparar.setEnabled(false);
    }

    /**
     * Comienza el test al llegar a él desde el test de audición
     */
    public void startTest() {
        btncomenzar.setEnabled(true);
        btnentrenar.setEnabled(true);
        btnnoevaluar.setEnabled(true);
        panel2.repaint();
    }

    /**
     * Parameter 1 is the applicant. Trial i fills 2+2i and 3+2i, so trial 5 fills 12 and 13.
     * Returns false on any failure so the caller can re-enable its button.
     */
    public boolean enviaraBD() {
        try(Connection conexion=Conexion.GetConexion();
            PreparedStatement sentencia=conexion.prepareStatement("insert into test_anticipacion"+
                            " (idPostulante,distancia1,tiempo1,distancia2,tiempo2,distancia3,tiempo3,distancia4,tiempo4,distancia5,tiempo5,distancia6,tiempo6,intentos,fecha,resultado,postulacion,observacion)"+
                            " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)")) {
            sentencia.setString(1,rut_postulante);
            for(int i=0;i<6;i++) {
                sentencia.setString(2+2*i,distancias[i]);
                sentencia.setString(3+2*i,tiempos[i]);
            }
            // Holds the number of test series run (pruebas), not counting training.
            sentencia.setString(14,jtxtfintentos.getText());
            sentencia.setString(15,fecha);
            sentencia.setString(16,bdresultado);
            sentencia.setString(17,postulacion);
            sentencia.setString(18,observacion.getText());
            sentencia.executeUpdate();
            return true;
        }
        catch  (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Este método recibe los datos del puerto COM y los decodifica para
     * obtener el dato exacto
     * @param datos Cadena de datos "izq-der" de los pedales
     */
    public static void decodificarDatos(String datos) {
        // Expects "izq-der", optionally with '@' characters, so "@1-0" means left pressed and
        // right released. Malformed input is only printed and leaves both pedals unchanged.
        datos=datos.replaceAll("@","");
        datos=datos.trim();
        String valores [] = datos.split("-");
        int izquierdo,derecho;
        try{
            izquierdo = Integer.parseInt(valores[0]);
            derecho = Integer.parseInt(valores[1]);
            SetValores(izquierdo,derecho);
        }catch(Exception e){
            System.out.print(e);
        }
    }
    /**
     * Setea los valores de los pedales, 1 = presionado
     * @param izquierdo pedal izquierdo (freno)
     * @param derecho pedal derecho
     */
    public static void SetValores(int izquierdo, int derecho) {
        // Any value other than 1 counts as released.
        if(izquierdo==1) pedalizquierdo=true;
        else pedalizquierdo=false;
        if(derecho==1) pedalderecho=true;
        else pedalderecho=false;
    }

    /**
     * Written from the decoded serial data and read by the trial thread.
     */
    public static boolean pedalizquierdo=false;
    public static boolean pedalderecho=false;
}

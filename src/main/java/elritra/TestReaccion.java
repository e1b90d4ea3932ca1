package elritra;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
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

/**
 * Esta clase contiene la implementación del "test de reacción". Dentro de este
 * existe una ejecución explícita en forma de hilo anidado. En este se definen
 * las reglas y la logica addecuada para el buen funcionamiento del mismo TEST.
 * <br>En general el Test consiste en mostrar una animación que consiste en un
 * semaforo, que al comienzo se encuentra en el color verde y luego en algún
 * tiempo aleatorio cambia a rojo, en el caso de retirar el pie del acelerador
 * se contabiliza el tiempo y en caso contrario no. Se realizan hasta 10
 * pruebas y en caso de llegar a esto se detiene. Si el usuario se anticipa ese
 * intento se marca como anticipación ("Ant") y no se calcula el tiempo. En
 * caso de llegar a 3 anticipaciones el usuario se calficará como Reprobado.
 * Con el fin de pedir mayor control por parte del analista se colocó el botón
 * "no evaluar", este pone el estado como no evaluado. Estos valores se setean
 * en la base de datos.<br>
 * Es necesario saber que en los excepciones de las condiciones se implemento el
 * valor del "auxpruebas" con el fin de poder imprimir correctamente al llegar
 * al máximo de la prueba, sin mostrar el numero de intento que sobrepasa al
 * máximo (11). Esto solo se da cuando se comete el tercer error entonces se
 * detiene y el estado es "Reprobado".
 */
public class TestReaccion extends JPanel{
    JPanel panel1=new JPanel();
    JPanel panel2=new JPanel();
    JPanel panel3=new JPanel();
    JTextField jtxtfresultado=new JTextField();
    JTextField jtxtftiempoultimo=new JTextField();
    JTextField jtxtftiempopromedio=new JTextField();
    JTextField jtxtfanticipacion=new JTextField();
    JTextField jtxtfintentos=new JTextField();
    JTextArea observacion=new JTextArea();
    JLabel resultado=new JLabel();
    JLabel ultimotiempo=new JLabel();
    JLabel jlpromedio=new JLabel();
    JLabel anticipaciones=new JLabel();
    JLabel intentos=new JLabel();
    JLabel semaforo=new JLabel();

    ImageIcon verde=new ImageIcon("imagenes/verde.jpg");
    ImageIcon rojo=new ImageIcon("imagenes/rojo.jpg");
    ImageIcon apagado=new ImageIcon("imagenes/apagado.jpg");

    JButton btncomenzar=new JButton("Comenzar");
    JButton btnreintentar=new JButton("Nuevo intento");
    JButton btnguardar=new JButton("Guardar");
    JButton btnnoevaluar=new JButton("No evaluar");
    JButton btnentrenar=new JButton("Entrenar");
    JButton btnparar=new JButton("Detener");

    Tiempo tiempo=new Tiempo();
    Tiempo tiempoFrenado=new Tiempo();
    int anticipacion=0;
    double tiempoaleatorio=0;
    double tiempoacumulado=0;
    double promedio=0;
    int pruebas=0;
    int auxpruebas=0;
    int ciclos=0;
    /**
     * nuevointento and parar are written by the button listeners and read by the worker thread.
     * volatile makes the polling loops see the new values.
     */
    volatile boolean nuevointento=false;
    boolean guardado=false;
    boolean aprobado=false;
    boolean entrenamiento=false;
    volatile boolean parar=false;
    int contador_guardados=0;
    int contador_flash=0;
    String rut_postulante;
    boolean comenzo=false;
    String fecha;
    String bdresultado="0";
    String postulacion;
    double mejortiempo;
    String tiempos[]=new String[11];

    public TestReaccion() {
        //se cargan los tipos de fuentes para los textos
        Font fuenteGrande=new Font("Helvetica", Font.ITALIC,30);
        Font fuentePequena=new Font("Helvetica", Font.ITALIC,15);
        //se añaden los componentes respectivos a el panel principal
        panel1.setLayout(new GridLayout(8,2));

        jtxtfresultado.setEditable(false);
        jtxtfresultado.setFont(fuentePequena);
        jtxtfresultado.setBackground(Color.WHITE);
        panel1.add(resultado);
        panel1.add(jtxtfresultado);
        btncomenzar.setToolTipText("Máximo de 50 intentos, en 5 ciclos");
        jtxtftiempoultimo.setEditable(false);
        jtxtftiempoultimo.setFont(fuenteGrande);
        jtxtftiempoultimo.setBackground(Color.WHITE);
        panel1.add(ultimotiempo);
        panel1.add(jtxtftiempoultimo);
        jtxtftiempopromedio.setEditable(false);
        jtxtftiempopromedio.setFont(fuenteGrande);
        jtxtftiempopromedio.setBackground(Color.WHITE);
        panel1.add(jlpromedio);
        panel1.add(jtxtftiempopromedio);
        jtxtfanticipacion.setEditable(false);
        jtxtfanticipacion.setFont(fuenteGrande);
        jtxtfanticipacion.setBackground(Color.WHITE);
        panel1.add(anticipaciones);
        panel1.add(jtxtfanticipacion);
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
        semaforo.setIcon(apagado);
        panel2.add(semaforo);
        panel2.setBorder(BorderFactory.createTitledBorder("Animación"));
        panel1.setBorder(BorderFactory.createTitledBorder("Panel de control"));
        add(panel1);
        add(panel2);
        add(panel3);
        setBorder(new EtchedBorder());

        //primer hilo que se inicia para "escuchar" en el caso de las anticipaciones
        new ejecucion().start();

        btncomenzar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Call this with primero=false so the counters reset without touching the button
                // states set below. nuevointento must be set after the call because the call
                // clears it.
                setear_valores(rut_postulante,fecha,postulacion,false);
                nuevointento=true;
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                comenzo=true;
                ciclos=0;
                btnparar.setEnabled(true);
                parar=false;
                entrenamiento=false;
                btnentrenar.setEnabled(false);
            }
         });
        btnreintentar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // ciclos counts presses of this button after Comenzar resets it to 0. The fifth
                // press ends the test instead of starting a round, which gives at most 5 rounds of
                // 10 attempts, the 50 in the tooltip.
                ciclos++;
                if(ciclos==5) {
                    btnguardar.setEnabled(true);
                    btnreintentar.setEnabled(false);
                    JOptionPane.showMessageDialog(null, "Tienes 50 intentos como máximo","Error",JOptionPane.ERROR_MESSAGE);
                    if(aprobado&&anticipacion<3) {
                        bdresultado="2";
                        jtxtfresultado.setText("          APROBADO         ");
                    }
                    else {
                        bdresultado="1";
                        jtxtfresultado.setText("          REPROBADO         ");
                    }
                }
                else {
                    // setear_valores clears nuevointento, so it has to be set again after this
                    // call. The same reset also clears anticipacion, the times and the best time
                    // for the new round.
                    setear_valores(rut_postulante,fecha,postulacion,false);
                    nuevointento=true;
                    pruebas=0;
                    btnguardar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    aprobado=false;
                    btnparar.setEnabled(true);
                    parar=false;
                }
            }
        });
        btnentrenar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setear_valores(rut_postulante,fecha,postulacion,false);
                entrenamiento=true;
                btnparar.setEnabled(true);
                btnentrenar.setEnabled(false);
                btncomenzar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnreintentar.setEnabled(false);
                parar=false;
                nuevointento=true;
                ciclos=0;
            }
        });
        btnparar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // comenzo separates a test that was started, which may then be retried or saved,
                // from a training-only run, which goes back to the initial buttons.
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
                    btnnoevaluar.setEnabled(false);
                    btnentrenar.setEnabled(true);
                    btnparar.setEnabled(false);
                    btnreintentar.setEnabled(false);
                    btnguardar.setEnabled(false);
                }
                parar=true;
            }
        });

        btnguardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The row is inserted only once per applicant. If the insert fails, the method
                // returns early so the buttons stay as they are and the user can retry.
                if(contador_guardados==0) {
                    if(!enviaraBD()) return;//no se guardó: sigue en el test para volver a guardar
                }
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                observacion.setEditable(false);
                btnparar.setEnabled(false);
                btnentrenar.setEnabled(false);
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(5);
                Principal.tabbed.setEnabledAt(5, true);
            }
        });

        btnnoevaluar.addActionListener(new ActionListener() {//no evaluar
            public void actionPerformed(ActionEvent evt) {
                // 0 is the state code for not evaluated. In this class 1 goes with REPROBADO and 2
                // with APROBADO. It must be set before enviaraBD reads it.
                bdresultado="0";
                if(contador_guardados==0) {
                    if(!enviaraBD()) return;//no se guardó: sigue en el test para volver a guardar
                }
                btncomenzar.setEnabled(false);
                btnreintentar.setEnabled(false);
                btnguardar.setEnabled(false);
                btnnoevaluar.setEnabled(false);
                btnparar.setEnabled(false);
                btnentrenar.setEnabled(false);
                observacion.setEditable(false);
                contador_guardados++;
                Principal.tabbed.setSelectedIndex(5);
                Principal.tabbed.setEnabledAt(5, true);
            }
        });
    }
/**
 * En este se realiza toda la lógica del test de reacción.
 * Este es un thread anidado que inicia automaticamente cuando instancia
 * TestReaccion. Este hilo se mantiene en ejecución y permite realizar
 * la lógica del test mientras no se haya guardado la prueba.En general aquí se
 * realiza toda la lógica del Test.
 */
    public class ejecucion extends Thread {
        /**
         * This loop runs as long as guardado is false and checks the flags every 100 ms. It only
         * runs attempts while nuevointento is set and fewer than 5 rounds have been used.
         */
        public void run() {
            while(guardado==false) {
                try{
                    Thread.sleep(100);
                }
                catch(Exception e){}
                //inicio de la animación
                if(nuevointento&&ciclos<5) {
                    if(parar==false) {
                        // This is checked on every 100 ms poll. An attempt starts only while the
                        // right pedal reads 1 and the left reads 0, so after braking the next
                        // attempt waits until the left pedal is released. pruebas<10 caps a round
                        // at 10 attempts.
                        if(pedalderecho==true&&pruebas<10&&parar==false&&pedalizquierdo==false) {
                            anticipado=false;
                            pruebas++;
                            jtxtfresultado.setText("EN FUNCIONAMIENTO");
                            jtxtftiempoultimo.setText("00.00");
                            tiempoaleatorio=aleatorio(5,0.5);
                            // Each of the codes 1, 2 and 3 is sent together with the green, red or
                            // off icon respectively, so the external light follows the on-screen
                            // one.
                            sendMessage("1");
                            semaforo.setIcon(verde);
                            //comienza a contar el tiempo que se demora en
                            //el semaforo se pone a verde
                            tiempo.start();
                            //ejecución que valida si se anticipo mientras el semaforo está en verde
                            while(((tiempo.getElapsedTime())/1000.0<=tiempoaleatorio)&&parar==false&&anticipado==false) {
                                try{//tiempo para verificar la condición de salida
                                    Thread.sleep(1);
                                }
                                catch(Exception e){}
                                if(pedalizquierdo==true) {
                                    // pruebas was already incremented, so pruebas-1 is this
                                    // attempt's slot, from 0 to 9.
                                    tiempos[pruebas-1]="Ant";
                                    anticipado=true;
                                    anticipacion++;
                                    jtxtfanticipacion.setText(anticipacion+"");
                                    tiempoaleatorio=0;
                                    sendMessage("3");
                                    semaforo.setIcon(apagado);
                                    if(anticipacion>=3) {
                                        auxpruebas=pruebas;//auxiliar para mostrar el maximo numero de intento
                                        // Setting pruebas to 11 fails the pruebas<10 start
                                        // condition, so no more attempts run in this round. It
                                        // also makes the check below show auxpruebas, the real
                                        // attempt count, instead of 11.
                                        pruebas=11;
                                    }
                                }
                            }
                            tiempo.stop();
                            // tiempoaleatorio is 0 only after an anticipation, because
                            // aleatorio(5,0.5) never returns less than 0.5. So this test skips the
                            // red phase and leaves that attempt out of the time sum.
                            if(tiempoaleatorio!=0) {//por si es anticipa no debe fijarse el frenado si no que ir a cero
                                sendMessage("2");
                                semaforo.setIcon(rojo);
                                try{//tiempo para encender bien led
                                    Thread.sleep(99);
                                }
                                catch(Exception e){}
                                // The brake timer starts only after the 99 ms pause, so those 99
                                // ms are not part of the measured time. If the left pedal is
                                // already pressed, the loop below never runs and the time is close
                                // to zero.
                                tiempoFrenado.start();
                                while(pedalizquierdo==false&&parar==false) {
                                    try{//tiempo para verificar la condición de salida
                                        Thread.sleep(1);
                                    }
                                    catch(Exception e){}
                                    jtxtftiempoultimo.setText(round((tiempoFrenado.getElapsedTime())/1000.0,3)+"");//Se aproxima a 3 decimales
                                }
                                tiempoFrenado.stop();
                                jtxtftiempoultimo.setText(round((tiempoFrenado.getElapsedTime())/1000.0,3)+"");
                                tiempos[pruebas-1]=round((tiempoFrenado.getElapsedTime())/1000.0,3)+"";//se captura el tiempo para guardarlo en un array
                                tiempoacumulado+=(tiempoFrenado.getElapsedTime())/1000.0;//tiempo acumulado para el promedio
                                // pruebas counts anticipated attempts too, so subtracting
                                // anticipacion leaves only the timed ones, including the current
                                // one. That keeps the divisor at 1 or more. Example: 3 attempts
                                // with 1 anticipation and 0.9 s accumulated gives 0.9/2 = 0.45.
                                promedio=tiempoacumulado/(pruebas-anticipacion);
                                promedio=round(promedio,3);
                                jtxtftiempopromedio.setText(promedio+"");
                                sendMessage("3");
                                semaforo.setIcon(apagado);
                                // Only a positive time can replace the best time. mejortiempo
                                // starts at the 1000 sentinel set in setear_valores.
                                if((mejortiempo>round((tiempoFrenado.getElapsedTime())/1000.0,3))&&((tiempoFrenado.getElapsedTime())/1000.0>0)) mejortiempo=round((tiempoFrenado.getElapsedTime())/1000.0,3);
                            }
                            if(pruebas==11){ //muestra por si se salio por la anticipación
                                jtxtfintentos.setText(auxpruebas+"");
                            } else {
                               jtxtfintentos.setText(pruebas+""); 
                            }
                            // When the stop flag is set, the state shown here is replaced in this
                            // same pass by the stop branch further down. That branch shows
                            // DETENIDO in training and REPROBADO in the test.
                            if(pruebas>=10||parar==true) { //inicio observacion
                                // promedio is already truncated to 3 decimals, so in practice
                                // 0.439 passes and 0.440 fails. With no timed attempt promedio
                                // stays 0 and this sets aprobado.
                                if(promedio<=0.4399) aprobado=true;
                                if(aprobado&&anticipacion<3) {
                                    if(entrenamiento) {
                                        jtxtfresultado.setText(" BUEN ENTRENAMIENTO ");
                                        btnreintentar.setEnabled(false);
                                        btnguardar.setEnabled(false);
                                        btnparar.setEnabled(false);
                                        btnentrenar.setEnabled(true);
                                        btncomenzar.setEnabled(true);
                                    }
                                    else {
                                        btnreintentar.setEnabled(true);
                                        btnguardar.setEnabled(true);
                                        btnparar.setEnabled(false);
                                        btnentrenar.setEnabled(false);
                                        jtxtfresultado.setText("          APROBADO         ");
                                        bdresultado="2";
                                    }
                                }
                                else {
                                    if(entrenamiento) {
                                        jtxtfresultado.setText(" MAL ENTRENAMIENTO ");
                                        btnreintentar.setEnabled(false);
                                        btnguardar.setEnabled(false);
                                        btnparar.setEnabled(false);
                                        btnentrenar.setEnabled(true);
                                        btncomenzar.setEnabled(true);
                                    }
                                    else {
                                        btnreintentar.setEnabled(true);
                                        btnguardar.setEnabled(true);
                                        btnparar.setEnabled(false);
                                        btnentrenar.setEnabled(false);
                                        jtxtfresultado.setText("          REPROBADO         ");
                                        bdresultado="1";
                                    }
                                }
                                sendMessage("3");
                            }//fin observacion
                        }
                    }
                }
                if(parar==true) {//cuando se aprieta el boton de "detener"
                    if(entrenamiento) {//entrenamiento con boton detener
                        jtxtfresultado.setText("     DETENIDO     ");
                        btnreintentar.setEnabled(false);
                        btnguardar.setEnabled(false);
                        btnparar.setEnabled(false);
                        btnentrenar.setEnabled(true);
                        btncomenzar.setEnabled(true);
                    }
                    else {//test con boton detener
                        // After the fifth round no further round may be offered.
                        if(ciclos!=5) btnreintentar.setEnabled(true);
                        btnguardar.setEnabled(true);
                        btnparar.setEnabled(false);
                        btnentrenar.setEnabled(false);
                        jtxtfresultado.setText("          REPROBADO         ");
                        bdresultado="1";
                    }
                    // nuevointento is also cleared, so the worker stays idle until a button sets
                    // it again.
                    parar=false;//se atiende una vez: el intento queda detenido hasta "Comenzar", "Nuevo intento" o "Entrenar"
                    nuevointento=false;
                }
            }
        }
    }
    /**
     * Este método se utiliza para setear los valores para seleccionar un nuevo
     * postulante
     * @param rut Rut del postulante, de tipo de String
     * @param fechalocal String con la fecha del sistema
     * @param postulacionlocal id de la postulación
     * @param primero boolean que indica si es el primer setear_valores
     */
    public void setear_valores(String rut,String fechalocal,String postulacionlocal,boolean primero) {
        rut_postulante=rut;
        fecha=fechalocal;
        postulacion=postulacionlocal;
        guardado=false;
        resultado.setText("Estado: ");
        jtxtfresultado.setText("        NO EVALUADO        ");
        ultimotiempo.setText("Último tiempo: ");
        jtxtftiempoultimo.setText("00.00");
        jlpromedio.setText("Tiempo promedio: ");
        jtxtftiempopromedio.setText("00.00");
        anticipaciones.setText("Anticipaciones: ");
        jtxtfanticipacion.setText("0");
        intentos.setText("Intentos: ");
        jtxtfintentos.setText("0");
        semaforo.setIcon(apagado);
        anticipacion=0;
        tiempoaleatorio=0;
        tiempoacumulado=0;
        promedio=0;
        pruebas=0;
        nuevointento=false;
        aprobado=false;
        // 1000 is a sentinel above any measured time, so the first positive time always becomes
        // the best.
        mejortiempo=1000;
        observacion.setEditable(true);
        observacion.setText("");
        contador_guardados=0;
        contador_flash=0;
        tiempos[0]="S/R";
        tiempos[1]="S/R";
        tiempos[2]="S/R";
        tiempos[3]="S/R";
        tiempos[4]="S/R";
        tiempos[5]="S/R";
        tiempos[6]="S/R";
        tiempos[7]="S/R";
        tiempos[8]="S/R";
        tiempos[9]="S/R";
        tiempos[10]="S/R";
        // Only the first call for an applicant sets the button states. Calls from the listeners
        // pass false and leave them to the caller.
        if(primero) {//al comienzo parte de todo y/o al seleccionar un nuevo postulante
            if((comenzo==false)&&(entrenamiento==false)) {
                btncomenzar.setEnabled(true);
                btnentrenar.setEnabled(true);
                btnnoevaluar.setEnabled(true);
                ciclos=0;
            }
            btnreintentar.setEnabled(false);
            btnguardar.setEnabled(false);
            btnparar.setEnabled(false);
        }
    }
    
   public boolean enviaraBD() {
       //tiempos
       String times="";
       // This joins all 11 slots with underscores. Slots never filled keep "S/R", for example
       // "0.312_Ant_S/R_S/R_..." when only two attempts were made.
       times=tiempos[0]+"_"+tiempos[1]+"_"+tiempos[2]+"_"+tiempos[3]+"_"+tiempos[4]+"_"+tiempos[5]+"_"+tiempos[6]+"_"+tiempos[7]+"_"+tiempos[8]+"_"+tiempos[9]+"_"+tiempos[10];
       try(Connection conexion=Conexion.GetConexion();
            PreparedStatement sentencia=conexion.prepareStatement("insert into test_reaccion"+
                            " (idPostulante,mejor_tiempo,promedio,anticipaciones,intentos,fecha,resultado,postulacion,tiempos,observacion)"+
                            " values (?,?,?,?,?,?,?,?,?,?)")) {

            // mejortiempo still at 1000 means no attempt was timed, so 0 is stored instead. This
            // overwrites the field itself, not just the value sent.
            if(mejortiempo==1000) mejortiempo=0;//por si no cambio el mejor tiempo, por no completar las pruebas

            // Every column is sent as a string. The average, anticipation count and attempt count
            // are read from the text fields as they are displayed.
            sentencia.setString(1,rut_postulante);
            sentencia.setString(2,String.valueOf(mejortiempo));
            sentencia.setString(3,jtxtftiempopromedio.getText());
            sentencia.setString(4,jtxtfanticipacion.getText());
            sentencia.setString(5,jtxtfintentos.getText());
            sentencia.setString(6,fecha);
            sentencia.setString(7,bdresultado);
            sentencia.setString(8,postulacion);
            sentencia.setString(9,times);
            sentencia.setString(10,observacion.getText());
            sentencia.executeUpdate();
        }
        catch  (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
   }

    /**
     * Calcula el aleatorio entre un máximo y mínimo.
     *
     * @param max máximo del aleatorio
     * @param min mínimo del aleatorio
     * @return double con el cálculo del aleatorio
     */
    public static double aleatorio(double max, double min) {
        return Math.random() * (max - min) + min;
    }
    /**
     * Este método envia un mensaje por el puerto COM
     * @param cadena Cadena de datos que se enviaran por el puerto serial
     */
    public static synchronized void sendMessage(String cadena) {
        if (TestPunteado.portId != null) {
            byte[] bytes = cadena.getBytes();
            try {
                TestPunteado.output.write(bytes);
            } catch (IOException e) {;}
        }
    }
    /**
     * Este método recibe los datos del puerto COM y los decodifica para
     * obtener el dato exacto
     * @param datos Cadena de datos completa que se decodificaran
     */
    public static void decodificarDatos(String datos) {
        // The expected input has the form "@L-R", for example "@1-0" for left 1 and right 0. Every
        // '@' is removed and surrounding whitespace trimmed before splitting on '-'.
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
     * Este método setea los valores respecto a lo que se cargo con el método
     * decodificarDatos
     *
     * @param izquierdo pedal izquierdo
     * @param derecho pedal derecho
     * @see #decodificarDatos(String)
     */
    public static void SetValores(int izquierdo, int derecho) {
        // Only the value 1 counts as pressed. Any other integer reads as released.
        if(izquierdo==1) pedalizquierdo=true;
        else pedalizquierdo=false;
        if(derecho==1) pedalderecho=true;
        else pedalderecho=false;
    }

    /**
     * Este permite dejar en 3 decimales, truncando desde el cuarto decimal
     * @param value Valor que se aplicarán los decimales
     * @param places Cantidad de decimales
     * @return double con el valor ya aplicado
     */
    public static double round (double value, int places) {
        // Example with places=3: 0.45678 becomes floor(456.78)/1000 = 0.456. floor truncates, it
        // does not round to nearest, and negative values move away from zero.
        double multiplier = Math.pow(10,(places));
        return Math.floor(multiplier*value)/multiplier;
    }

    /**
     * The pedal flags are written through SetValores and read in the worker's polling loops, so
     * they are volatile for the same reason.
     */
    public static volatile boolean pedalizquierdo=false;
    public static volatile boolean pedalderecho=false;
    public static volatile boolean anticipado=false;
}

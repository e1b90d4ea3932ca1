/*
 * A Swing panel runs a timed reaction test. A background thread shows a random sequence of six
 * sign images and polls static button and pedal flags, which decodificarDatos and
 * decodificarDatos2 set from text input. Each image is scored as a hit, an error or no reaction,
 * and the panel shows the last time, the average time, errors, hits and attempts. The control
 * buttons and the worker thread communicate only through shared fields (nuevointento, parar,
 * entrenamiento, comenzo, ciclos), and setear_valores resets the counters and draws a new sequence
 * before each run. Guardar or No evaluar inserts one row through enviaraBD, then stores the end
 * time in Principal and opens its tab 11.
 */
package elritra;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.GregorianCalendar;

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

public class TestMultiples extends JPanel{

    /**
     * Pedal states written by SetValores2 and read by Respuesta; the worker also requires pedalder
     * to be true before it starts an attempt's countdown.
     */
    public static boolean pedalizq=false;
    public static boolean pedalder=false;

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

    ImageIcon noimagen=new ImageIcon("imagenes/no_imagen.png");
    ImageIcon uno=new ImageIcon("imagenes/toro.png");
    ImageIcon dos=new ImageIcon("imagenes/pare.png");
    ImageIcon tres=new ImageIcon("imagenes/derecha.png");
    ImageIcon cuatro=new ImageIcon("imagenes/adelantar.png");
    ImageIcon cinco=new ImageIcon("imagenes/semaforo.png");
    ImageIcon seis=new ImageIcon("imagenes/escolares.png");


    ImageIcon gif=new ImageIcon("imagenes/gif3.gif");

    ImageIcon btn_izq=new ImageIcon("imagenes/toro_btn_izq.png");
    ImageIcon pedal_der=new ImageIcon("imagenes/seda_pedal_derecho.png");
    ImageIcon btn_der=new ImageIcon("imagenes/derecha_btn_derecha.png");
    ImageIcon pedal_izq=new ImageIcon("imagenes/50_pedal_izquierdo.png");

    ImageIcon  correcto=new ImageIcon("imagenes/correcto.png");
    ImageIcon  incorrecto=new ImageIcon("imagenes/incorrecto.png");
    ImageIcon  noreacciona=new ImageIcon("imagenes/noreacciona.png");
    ImageIcon  instrucciones=new ImageIcon("imagenes/comenzar.png");

    ImageIcon cuenta3 =new ImageIcon("imagenes/3.png");
    ImageIcon cuenta2 =new ImageIcon("imagenes/2.png");
    ImageIcon cuenta1 =new ImageIcon("imagenes/1.png");

    JButton btncomenzar = new JButton("Comenzar");
    JButton btnreintentar = new JButton("Nuevo intento");
    JButton btnguardar = new JButton("Guardar");
    JButton btnnoevaluar = new JButton("No evaluar");
    JButton btnparar = new JButton("Detener");
    JButton btnentrenar = new JButton("Entrenar");
    Tiempo tiempo = new Tiempo();
    Tiempo tiempoFrenado= new Tiempo();
    int error = 0;
    int acierto =0;
    double tiempoacumulado = 0;
    double promedio=0;
    int pruebas = 0;
    int auxpruebas = 0;
    int ciclos = 0;
    /**
     * Volatile because the button listeners write it on the event thread and the worker thread
     * reads it in its polling loop.
     */
    volatile boolean nuevointento=false;
    boolean guardado=false;
    boolean aprobado=false;
    volatile boolean parar=false;
    boolean entrenamiento=false;
    int contador_guardados =0;
    int contador_flash=0;
    String rut_postulante;
    boolean comenzo=false;
    String fecha;
    String bdresultado="0";
    String postulacion;
    double mejortiempo;
    /**
     * The 39-slot array is replaced in setear_valores by the 38 entries that split returns.
     */
    public static String array_imagenes[] = new String[39];
    public static String imagenes;

    public static boolean botonizquierdo=false;
    public static boolean botonderecho=false;

    /**
     * Math.random()*6 lies in [0,6), so the cast gives 0..5 and +1 gives 1..6; draws repeat until
     * one differs from anterior, so passing 7 accepts the first draw.
     */
    public static int aleatorio(int anterior){
	boolean salir=false;
	int valor;
	do{
	    valor=(int) (Math.random()*6)+1;
	    if(valor!=anterior){
		salir=true;
	    }
	}
	while(salir!=true);

	return valor;
    }

    /**
     * Builds 38 comma-separated values from 1 to 6, with no value equal to its neighbour, e.g.
     * "3,5,1,...". The seed anterior=7 leaves the first value unrestricted.
     */
    public String Crear_Aleatorios(){
        int i,cantidad=38,anterior=7,valor;
        String salida="";
        boolean primero=true;
        for (i = 0; i<cantidad; i++) {
	    valor=aleatorio(anterior);
	    if(primero){
		primero=false;
	    }
	    else{
		salida=salida.concat(",");
	    }
	    salida=salida.concat(""+valor);
	    anterior=valor;
	}
	return salida;
    }

    /**
     * Maps image numbers 1..6 to icons; any other number leaves the current icon in place.
     */
    public void mostrarImagen(int numero){
	switch(numero){
	    case 1:semaforo.setIcon(uno);
	           break;
	    case 2:semaforo.setIcon(dos);
	           break;
	    case 3:semaforo.setIcon(tres);
	           break;
	    case 4:semaforo.setIcon(cuatro);
	           break;
	    case 5:semaforo.setIcon(cinco);
	           break;
	    case 6:semaforo.setIcon(seis);
	           break;
	}
    }

    /**
     * Resets every counter and display field for a new run. pruebas and ciclos are cleared only
     * while comenzo is false, so they keep counting across Nuevo intento until the result is
     * saved. The random sequence is regenerated at the end.
     */
    public void setear_valores(String rut,String fechalocal,String postulacionlocal){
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
	errores.setText("Errores: ");
	jtxtferrores.setText("0");
 	aciertos.setText("Aciertos: ");
	jtxtfaciertos.setText("0");
	intentos.setText("Intentos: ");
 	jtxtfintentos.setText("0");
	semaforo.setIcon(gif);
	error=0;
	acierto=0;
	tiempoacumulado = 0;
	promedio=0;
	nuevointento=false;
	aprobado=false;
	mejortiempo=1000;
 	entrenamiento=false;
	observacion.setEditable(true);
	observacion.setText("");
	contador_guardados =0;
	contador_flash=0;
	if(comenzo==false){
	    pruebas = 0;
	    ciclos = 0;
	    btncomenzar.setEnabled(true);
	    btnnoevaluar.setEnabled(true);
	    btnentrenar.setEnabled(true);
	}
	btnreintentar.setEnabled(false);
	btnguardar.setEnabled(false);
	btnparar.setEnabled(false);

	// The run reads indexes cont+1 for cont 0..36, so it shows entries 1..37 and never entry 0.
	imagenes = Crear_Aleatorios();
	array_imagenes = imagenes.split(",");
    }

    /**
     * Try-with-resources closes both the statement and the connection. All nine columns are bound
     * as strings, and intentos comes from the text field. Any exception prints a stack trace,
     * shows an error dialog and returns false.
     */
    public boolean enviaraBD() {

         try (Connection conexion = Conexion.GetConexion();
            PreparedStatement s = conexion.prepareStatement("insert into test_multiples "
                    + "(idPostulante,intentos,fecha,resultado,postulacion,observacion,aciertos,errores,tiempo_promedio) values "
                    + "(?,?,?,?,?,?,?,?,?)")) {
            s.setString(1, rut_postulante);
            s.setString(2, jtxtfintentos.getText());
            s.setString(3, fecha);
            s.setString(4, bdresultado);
            s.setString(5, postulacion);
            s.setString(6, observacion.getText());
            s.setString(7, String.valueOf(acierto));
            s.setString(8, String.valueOf(error));
            s.setString(9, String.valueOf(promedio));
            s.executeUpdate();
	}
	catch (Exception e) {
	    e.printStackTrace();
	    JOptionPane.showMessageDialog(null,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
	    return false;
	}
	return true;
    }

    public static void decodificarDatos2(String datos){
	datos = datos.replaceAll("@","");
	datos = datos.trim();
	String[]valores = datos.split("-");
	try {
	    int valor1= Integer.parseInt(valores[0]);
	    int valor2= Integer.parseInt(valores[1]);
	    SetValores2(valor1,valor2);
	}
	catch (Exception e) {
	    System.out.print(e);
	}
    }

    /**
     * Only the value 1 sets a flag true; any other integer sets it false.
     */
    public static void SetValores2(int v1,int v2){
	if(v1==1){
	    pedalizq=true;
	}
	else{
	    pedalizq=false;
	}
	if(v2==1){
	    pedalder=true;
	}
	else{
	    pedalder=false;
	}
    }

    /**
     * Same parsing as decodificarDatos2, but it feeds the left and right button flags.
     */
    public static void decodificarDatos(String datos){
	datos = datos.replaceAll("@","");
	datos = datos.trim();
	String[]valores = datos.split("-");
	try {
	    int valor1= Integer.parseInt(valores[0]);
	    int valor2= Integer.parseInt(valores[1]);
	    SetValores(valor1,valor2);
	}
	catch (Exception e) {
	    System.out.print(e);
	}
    }

    public static void SetValores(int v1,int v2){
	if(v1==1){
	    botonizquierdo=true;
	}
	else{
	    botonizquierdo=false;
	}
	if(v2==1){
	    botonderecho=true;
	}
	else{
	    botonderecho=false;
	}
    }

    // 0: sin respuesta, 1: respuesta correcta, 2: respuesta incorrecta
    public int Respuesta(int opcion){
	int respuesta=0;
	if(botonizquierdo){
	    if(opcion==1){
		respuesta=1;
	    }
	    else{
		respuesta=2;
	    }
	}
	else{
	    if(pedalder){
		if(opcion==2){
		    respuesta=1;
		}
		else{
		    respuesta=2;
		}
	    }
	    else{
		if(botonderecho){
		    if(opcion==3){
			respuesta=1;
		    }
		    else{
			respuesta=2;
		    }
		}
		else{
		    if(pedalizq){
			if(opcion==4){
			    respuesta=1;
			}
			else{
			    respuesta=2;
			}
		    }
		}
	    }
	}
	return respuesta;

    }

    /**
     * Polls every 100 ms and leaves its loop only when guardado is true; each attempt runs
     * entirely on this thread.
     */
    public class ejecucion extends Thread{
	public void run(){
	    while(true){
		if(guardado==false){
		    try {
			sleep(100);
		    } catch (Exception e) {
		    }
		    // If pedalder is false, nuevointento stays set and the check repeats on the next poll
		    // while the instructions icon is shown.
		    if(nuevointento==true && ciclos < 5){
			int cont=0;
			int R=0;
			boolean respondio=false;
			semaforo.setIcon(instrucciones);
			if( pedalder ){
			    // The loop breaks after one pass, so it is just a three-second 3-2-1 countdown.
			    for (;;) {
				semaforo.setIcon(cuenta3);
				try {
				    sleep(1000);
				} catch (Exception e) {
				}
				semaforo.setIcon(cuenta2);
				try {
				    sleep(1000);
				} catch (Exception e) {
				}
				semaforo.setIcon(cuenta1);
				try {
				    sleep(1000);
				} catch (Exception e) {
				}
				break;
			    }

			    jtxtfresultado.setText("EN FUNCIONAMIENTO");
			    btnparar.setEnabled(true);
			    // Training runs do not count toward pruebas.
			    if(entrenamiento==false) pruebas++;
			    jtxtfintentos.setText("" + pruebas);
			    jtxtftiempoultimo.setText("00.000");
			    jtxtftiempopromedio.setText("00.000");
			    // Runs the 37 images of the sequence; parar is checked only between images, so a
			    // stop takes effect after the current image finishes.
			    while(cont < 37 && parar==false){
				int i= Integer.parseInt(array_imagenes[cont+1]);
				respondio=false;
				mostrarImagen(i);
				tiempo.start();
				// Polls the inputs every 150 ms until a response arrives or more than 3.4 seconds
				// pass (the code divides getElapsedTime by 1000.0 to get seconds).
				do{
				    try{
					sleep(150);
				    }catch(Exception e){
				    }
				    R=Respuesta(i);
				    if(R==1){
				    tiempo.stop();
				    semaforo.setIcon(correcto);
				    // Rounds to three decimals, e.g. an elapsed value of 1234 becomes 1.234.
				    jtxtftiempoultimo.setText("" + Math.round((tiempo.getElapsedTime()/1000.0)*Math.pow(10.0,3.0))/Math.pow(10.0,3.0));
				    acierto++;
				    jtxtfaciertos.setText("" + acierto);
				    respondio=true;
				    }else{
				    if(R==2){
				    tiempo.stop();
				    semaforo.setIcon(incorrecto);
				    jtxtftiempoultimo.setText("" + Math.round((tiempo.getElapsedTime()/1000.0)*Math.pow(10.0,3.0))/Math.pow(10.0,3.0));
				    error++;
				    jtxtferrores.setText("" + error);
				    respondio=true;

				    }
				    }
				}
				while ((tiempo.getElapsedTime()/1000.0) <= 3.4 && respondio==false);

				tiempo.stop();
				jtxtftiempoultimo.setText("" + Math.round((tiempo.getElapsedTime()/1000.0)*Math.pow(10.0,3.0))/Math.pow(10.0,3.0));
				// Time is added even when there was no response, so a missed image adds about 3.4
				// seconds or more to the average.
				tiempoacumulado=tiempoacumulado + tiempo.getElapsedTime()/1000.0;
				// las imagenes 5 y 6 no requieren reaccion
				if (respondio==false && (i==5 || i==6)) {
				    semaforo.setIcon(correcto);
				    acierto++;
				    jtxtfaciertos.setText("" + acierto);
				}
				    else
					if (respondio==false && i<5) {
					    semaforo.setIcon(noreacciona);
					    error++;
					    jtxtferrores.setText("" + error);
					}

				cont++;
				// The average is taken over the images shown so far, e.g. 0.8 and 1.2 seconds over
				// two images give 1.0.
				promedio = tiempoacumulado/cont;
				promedio=Math.round(promedio*Math.pow(10.0,3.0))/Math.pow(10.0,3.0);
				jtxtftiempopromedio.setText("" + promedio);
				try {
				    sleep(1000);
				}
				catch (Exception e) {
				}

			    }
			    // A training result is only displayed; bdresultado is always "0" here, and the
			    // panel goes back to its idle buttons.
			    if(entrenamiento==true){
				if(error <= 7){
				    jtxtfresultado.setText("BUEN ENTRENAMIENTO");
				    bdresultado="0";
				}
				else{

				    jtxtfresultado.setText("MAL ENTRENAMIENTO");
				    bdresultado="0";
				}
				btncomenzar.setEnabled(true);
				btnentrenar.setEnabled(true);
				btnreintentar.setEnabled(false);
				btnguardar.setEnabled(false);
				btnparar.setEnabled(false);

			    }
			    else{
				// Passing needs at most 7 errors and at least 29 hits out of 37 images, e.g. 30
				// hits with 7 errors passes and 28 hits with 5 errors fails. The result code is
				// "2" for a pass and "1" for a fail.
				if( error <= 7 && acierto >= 29 ) {
				    jtxtfresultado.setText("     APROBADO     ");
				    bdresultado="2";
				}
				else{
				    jtxtfresultado.setText("     REPROBADO     ");
				    bdresultado="1";
				}

				btnreintentar.setEnabled(true);
				btnguardar.setEnabled(true);
				btnparar.setEnabled(false);
			    }
			    // Clearing the flag makes the thread wait for the next Comenzar, Entrenar or Nuevo
			    // intento.
			    nuevointento=false;
			    panel1.setVisible(true);
			}
		    }
		}else{
		    break;
		}
	    }
        }
    }

    /**
     * Builds the four panels, starts the worker thread and then attaches the button listeners.
     */
    public TestMultiples(){
	Font f=new Font("Helvetica",Font.ITALIC,30);
	Font f2=new Font("Helvetica",Font.ITALIC,15);
	/* Resumen */
	panel1.setLayout(new GridLayout(6,2));
	panel4.setLayout(new GridLayout(6,1));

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

	//configuracion del tamaño del campo de observacion

 	observacion.setColumns(15);
 	observacion.setRows(3);

 	//agregamos el componente textarea en un componente scrollpane para que aparezca una barra de desplazamiento y que el textarea se adapte automaticamente
 	JScrollPane scrollPane = new JScrollPane(observacion);
 	scrollPane.setViewportView(observacion);

 	//configuramos el textarea a liniewrap(Saltar de linea automaticamente)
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
	// Starts one worker thread per panel instance, before any listener exists.
	new ejecucion().start();
	btncomenzar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent teclado) {
		    // Reuses the stored candidate, date and application values. comenzo is set only after
		    // this call, so the first start still clears pruebas and ciclos.
		    setear_valores(rut_postulante,fecha,postulacion);
		    panel1.setVisible(false);
		    nuevointento=true;
		    btncomenzar.setEnabled(false);
		    btnnoevaluar.setEnabled(false);
		    btnentrenar.setEnabled(false);
		    btnparar.setEnabled(false);
		    btnreintentar.setEnabled(false);
		    btnguardar.setEnabled(false);
		    comenzo=true;
		    entrenamiento=false;
		    parar=false;
		}
	    });

	// Stopping only raises parar, so the worker finishes the current image and then shows its
	// verdict. Which buttons are enabled depends on whether an evaluated run has started.
	btnparar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent teclado) {
		    panel1.setVisible(true);
		    if (comenzo) {
		    btncomenzar.setEnabled(false);
		    btnnoevaluar.setEnabled(false);
		    btnentrenar.setEnabled(false);
		    btnparar.setEnabled(false);
		    btnreintentar.setEnabled(true);
		    btnguardar.setEnabled(true);
		    }
		    else{
			btncomenzar.setEnabled(true);
			btnnoevaluar.setEnabled(true);
			btnentrenar.setEnabled(true);
			btnparar.setEnabled(false);
			btnreintentar.setEnabled(false);
			btnguardar.setEnabled(false);
		    }
		    parar=true;
		}
	    });

	// Same as Comenzar, except it marks the run as training and leaves comenzo unchanged.
	btnentrenar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent teclado) {
		    setear_valores(rut_postulante,fecha,postulacion);
		    panel1.setVisible(false);
		    nuevointento=true;
		    entrenamiento=true;
		    btncomenzar.setEnabled(false);
		    btnnoevaluar.setEnabled(false);
		    btnentrenar.setEnabled(false);
		    btnparar.setEnabled(false);
		    btnreintentar.setEnabled(false);
		    btnguardar.setEnabled(false);
		    parar=false;
		}
	    });

	btnreintentar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent teclado) {
		    panel1.setVisible(false);
		    // The fifth press starts no attempt and enables only Guardar; the worker also refuses
		    // new attempts once ciclos reaches 5.
		    ciclos++;
		    if(ciclos==5){
			btncomenzar.setEnabled(false);
			btnnoevaluar.setEnabled(false);
			btnentrenar.setEnabled(false);
			btnparar.setEnabled(false);
			btnreintentar.setEnabled(false);
			btnguardar.setEnabled(true);
		    }
		    else{
			// comenzo is true here, so pruebas carries over and the next attempt number goes up,
			// e.g. from 1 to 2.
			setear_valores(rut_postulante,fecha,postulacion);
			btncomenzar.setEnabled(false);
			btnnoevaluar.setEnabled(false);
			btnentrenar.setEnabled(false);
			btnparar.setEnabled(false);
			btnreintentar.setEnabled(false);
			btnguardar.setEnabled(false);
			nuevointento=true;
			aprobado=false;
			parar=false;
		    }
		}
	    });

	btnguardar.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent teclado) {
		    // Inserts only on the first save; on failure it returns with the controls unchanged so
		    // the user can try again.
		    if(contador_guardados ==0 && !enviaraBD()) return;//no se guardó: sigue en el test para volver a guardar
		    comenzo=false;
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


            // Records the end time in Principal's static fields, then enables and selects its tab
            // 11.
            Calendar  calendario2 = new GregorianCalendar();
            
            Principal.hour2   =calendario2.get(Calendar.HOUR_OF_DAY);

            Principal. minute2 = calendario2.get(Calendar.MINUTE);

            Principal.second2=calendario2.get(Calendar.SECOND);

	    Principal.tabbed.setSelectedIndex(11);

	    Principal.tabbed.setEnabledAt(11, true);

		}
	    });

	btnnoevaluar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent teclado) {
		// Saves the current counters with result code "0", marking the candidate as not evaluated.
		bdresultado="0";
		if(contador_guardados ==0 && !enviaraBD()) return;//no se guardó: sigue en el test para volver a guardar
		comenzo=false;
		btncomenzar.setEnabled(false);
		btnnoevaluar.setEnabled(false);
		btnentrenar.setEnabled(false);
		btnparar.setEnabled(false);
		btnreintentar.setEnabled(false);
		btnguardar.setEnabled(false);
		observacion.setEditable(false);
		contador_guardados++;
		semaforo.setIcon(noimagen);


            // Same end-time recording and tab switch as Guardar, but without making the results
            // panel visible.
            Calendar  calendario2 = new GregorianCalendar();
            
            Principal.hour2   =calendario2.get(Calendar.HOUR_OF_DAY);

            Principal. minute2 = calendario2.get(Calendar.MINUTE);

            Principal.second2=calendario2.get(Calendar.SECOND);

	    Principal.tabbed.setSelectedIndex(11);

	    Principal.tabbed.setEnabledAt(11, true);
            }
        });
    }
}

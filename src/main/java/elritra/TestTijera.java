/*
 * Builds a Swing panel that runs a timed test attempt, shows its live state and stores the
 * outcome. Outside code feeds text frames to decodificarDatos, which sets the static flags a and
 * e. A background ejecucion thread polls those flags during each attempt and updates the clock,
 * error count, dwell time and result. Button handlers on the event thread drive that loop through
 * shared volatile flags such as nuevointento, parar and entrenamiento. setear_valores must run
 * before an attempt so the postulant data and displayed counters are initialised, and enviaraBD
 * inserts the final values as one row.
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

public class TestTijera extends JPanel {
	
	/**
	 * Lays out the widgets, starts the polling thread and wires the buttons. The thread only idles
	 * until a button sets nuevointento, so starting it before the listeners are attached is
	 * harmless.
	 */
	public TestTijera() {
		Font f=new Font("Helvetica",Font.ITALIC,30);
		Font f2=new Font("Helvetica",Font.ITALIC,15);
		// Eight rows by two columns give 16 cells: five label/field pairs fill ten and the six
		// buttons fill the last six.
		panel1.setLayout(new GridLayout(8,2));
		
		jtxtfresultado.setEditable(false);
		jtxtfresultado.setFont(f2);
		jtxtfresultado.setBackground(Color.WHITE);
		panel1.add(resultado);
		panel1.add(jtxtfresultado);
		
		jtxtfreloj.setEditable(false);
		jtxtfreloj.setFont(f);
		jtxtfreloj.setBackground(Color.WHITE);
		panel1.add(tiempo);
		panel1.add(jtxtfreloj);
		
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
		panel3.setBorder(BorderFactory.createTitledBorder("Observaci\u00f3n"));
		
		
		observacion.setToolTipText("La observaci\u00f3n debe llenarse al final del test");
		panel1.add(intentos);
		panel1.add(jtxtfintentos);
		
		panel1.add(btncomenzar);
		panel1.add(btnreintentar);
		panel1.add(btnguardar);
		panel1.add(btnentrenar);
		panel1.add(btnparar);
		panel1.add(btnnoevaluar);
		
		panel2.add(animacion);
		panel2.setBorder(BorderFactory.createTitledBorder("Animaci\u00f3n"));
		
		panel1.setBorder(BorderFactory.createTitledBorder("Panel de control"));
		add(panel1);
		add(panel2);
		add(panel3);
		
		setBorder(new EtchedBorder());
		
		new ejecucion().start();
			
		// Starts an evaluated run: comenzo stays true afterwards so Detener later offers
		// retry/save, and the attempt counter restarts at zero.
		btncomenzar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				nuevointento=true;
				comenzo=true;
				btnentrenar.setEnabled(false);
				btncomenzar.setEnabled(false);
				btnnoevaluar.setEnabled(false);
				btnparar.setEnabled(true);
				parar=false;
				entrenamiento=false;
				nintentos=0;
				exito=false;
			}
		});
		
		btnreintentar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				nuevointento=true;
				btnguardar.setEnabled(false);
				btnreintentar.setEnabled(false);
				btnparar.setEnabled(true);
				exito=false;
				parar=false;
			}
		});
		
		btnguardar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Only the first save inserts a row; if the insert fails, the method returns early
				// and the buttons stay as they were so the user can try again.
				if(contador_guardados==0 && !enviaraBD())
					return;
				btncomenzar.setEnabled(false);
				btnreintentar.setEnabled(false);
				btnguardar.setEnabled(false);
				btnparar.setEnabled(false);
				btnentrenar.setEnabled(false);
				btnnoevaluar.setEnabled(false);
				observacion.setEditable(false);
				contador_guardados++;
				// Switches the shared tabbed pane to tab 4 and enables it once the result is
				// stored.
				Principal.tabbed.setSelectedIndex(4);
				Principal.tabbed.setEnabledAt(4,true);
			}
		});
		
		btnparar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// comenzo separates an evaluated run (offer retry or save) from a training run
				// (back to the start buttons); in both cases parar makes the worker loop exit on
				// its next tick.
				if(comenzo)
				{
					btncomenzar.setEnabled(false);
					btnnoevaluar.setEnabled(false);
					btnentrenar.setEnabled(false);
					btnparar.setEnabled(false);
					btnreintentar.setEnabled(true);
					btnguardar.setEnabled(true);
				}
				else{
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
		
		btnentrenar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				entrenamiento=true;
				btnparar.setEnabled(true);
				btnentrenar.setEnabled(false);
				btncomenzar.setEnabled(false);
				btnnoevaluar.setEnabled(false);
				btnreintentar.setEnabled(false);
				parar=false;
				nuevointento=true;
				nintentos=0;
			}
		});
		
		btnnoevaluar.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Forces result code "0" before the insert, so a skipped test is stored as not
				// evaluated with whatever counters are on screen.
				bdresultado="0";
				if(contador_guardados==0 && !enviaraBD())
					return;
				btncomenzar.setEnabled(false);
				btnreintentar.setEnabled(false);
				btnguardar.setEnabled(false);
				btnparar.setEnabled(false);
				btnentrenar.setEnabled(false);
				btnnoevaluar.setEnabled(false);
				observacion.setEditable(false);
				contador_guardados++;
				Principal.tabbed.setSelectedIndex(4);
				Principal.tabbed.setEnabledAt(4,true);
			}
		});
		
	}
	
	/**
	 * Written by SetValores from decoded frames and read by the worker thread; volatile makes each
	 * new value visible to the other thread.
	 */
	public static volatile boolean a=false,e=false;
	
	JPanel panel1=new JPanel(),panel2=new JPanel(),panel3=new JPanel();
	
	JLabel resultado=new JLabel(),tiempo=new JLabel(),errores=new JLabel(),tiempopermanencia=new JLabel(),intentos=new JLabel();
	
	JLabel animacion=new JLabel();
	
	ImageIcon tijera=new ImageIcon("imagenes/tijera.gif"),tijera0=new ImageIcon("imagenes/tijera0.png"),tijeracompletado=new ImageIcon("imagenes/tijera_completado.png"),tijeraerrores=new ImageIcon("imagenes/tijera_errores.png"),tijerapermanencia=new ImageIcon("imagenes/tijera_tiempo_permanencia.png"),tijeratiempoterminado=new ImageIcon("imagenes/tijera_tiempo_terminado.png");
	
	JTextField jtxtfresultado=new JTextField(),jtxtfreloj=new JTextField(),jtxtferrores=new JTextField(),jtxtfpermanencia=new JTextField(),jtxtfintentos=new JTextField();
	
	JTextArea observacion=new JTextArea();
	
	JButton btncomenzar=new JButton("Comenzar"),btnreintentar=new JButton("Nuevo intento"),btnentrenar=new JButton("Entrenar"),btnguardar=new JButton("Guardar"),btnparar=new JButton("Detener"),btnnoevaluar=new JButton("No evaluar");
	
	double segundos;
	
	/**
	 * These flags are shared between the event thread and the ejecucion thread, hence volatile;
	 * presionado marks that the current e contact has already been counted.
	 */
	volatile boolean exito=false, presionado=false, flag=false, guardado=false, nuevointento=false,entrenamiento=false,parar=false;
	
	int error;
	
	int nintentos;//contadores de la cantidad de intentos hasta el momento o durante el test
	
	String bdresultado="0",postulacion,tiempodesarrollo="0.00";
	
	/**
	 * contador_guardados blocks a second insert after Guardar or No evaluar succeeds.
	 */
	int contador_guardados=0,contador_flash=0;
	
	String rut_postulante;
	
	boolean comenzo=false;
	
	String fecha;
	
	/**
	 * Resets every displayed counter, the clock and the error state to a fresh attempt. The worker
	 * calls it with primero=false at the start of each attempt, which keeps nintentos and the
	 * button states; only primero=true also resets buttons, and only when no run is active.
	 */
	public void setear_valores(String rut,String fechalocal,String postulacionlocal,boolean primero){
		rut_postulante=rut;
	
		fecha=fechalocal;
		
		postulacion=postulacionlocal;
		
		resultado.setText("Estado: ");
		jtxtfresultado.setText("        NO EVALUADO        ");
		tiempo.setText("Tiempo: ");
		jtxtfreloj.setText("60.00");
		errores.setText("Errores: ");
		jtxtferrores.setText("0");
		tiempopermanencia.setText("Tiempo de permanencia en error: ");
		jtxtfpermanencia.setText("00.00");
		intentos.setText("Intentos: ");
		jtxtfintentos.setText("0");
		
		presionado=false;
		exito=false;
		flag=false;

		segundos=60;

		error=0;
		
		tiempodesarrollo="0.00";
		
		observacion.setEditable(true);
		observacion.setText("");
		
		contador_guardados=0;
		contador_flash=0;
		
		if(primero){
			if(!comenzo && !entrenamiento)
			{
				animacion.setIcon(tijera0);
				
				btncomenzar.setEnabled(true);
				btnentrenar.setEnabled(true);
				btnnoevaluar.setEnabled(true);
			
				nintentos=0;
			}
			
			btnreintentar.setEnabled(false);
			btnguardar.setEnabled(false);
			btnparar.setEnabled(false);		
		}
	}
	
	/**
	 * Binds all nine columns as strings, mostly taken straight from the text fields, and returns
	 * whether the insert ran; try-with-resources closes the statement and connection on both
	 * paths. Any exception is printed, reported in a dialog and turns into false.
	 */
	public boolean enviaraBD(){
		try(Connection conexion=Conexion.GetConexion();
			PreparedStatement s=conexion.prepareStatement("insert into test_tijera (idPostulante,tiempo_desarrollo,fecha,errores,permanencia,intentos,resultado,postulacion,observacion) values (?,?,?,?,?,?,?,?,?)")){
			s.setString(1,rut_postulante);
			s.setString(2,tiempodesarrollo);
			s.setString(3,fecha);
			s.setString(4,jtxtferrores.getText());
			s.setString(5,jtxtfpermanencia.getText());
			s.setString(6,jtxtfintentos.getText());
			s.setString(7,bdresultado);
			s.setString(8,postulacion);
			s.setString(9,observacion.getText());
			s.executeUpdate();
			return true;
		}catch(Exception e){
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
	}
	
	public static void decodificarDatos(String datos) {
        // Eliminar el símbolo @ de la trama
        datos = datos.replaceAll("@", "");
       
        // Eliminar espacios en blanco
        datos = datos.trim();
       
        // Dividir la cadena en partes utilizando el guión como separador
        String[] valores = datos.split("-");
       
        // Convertir los valores a enteros
        try {
            // A frame without a second part or with non-numeric text throws here; the exception is
            // only printed and a and e keep their old values.
            int primerValor = Integer.parseInt(valores[0]);
            int segundoValor = Integer.parseInt(valores[1]);
           
            // Asignar los valores a las variables globales
            SetValores(primerValor, segundoValor);
           
        } catch (Exception e) {
            System.out.print(e);
        }
    }
    /**
     * Only the exact value 1 sets a flag; 0, 2 or any other number clears it.
     */
    public static void SetValores(int nuevoA, int nuevoE) {
        if (nuevoA == 1) {
            a = true;
        } else {
            a = false;
        }
       
        if (nuevoE == 1) {
            e = true;
        } else {
            e = false;
        }
    }
	
	/**
	 * Runs the test attempts, polling every 100 ms while waiting for nuevointento.
	 */
	public class ejecucion extends Thread{
		public void run(){
			while(guardado==false){//Mientras no se haya guardado, se puede seguir intentando el test
				try {
					Thread.sleep(100);
				} catch (Exception e) {
					}
				
				if(nuevointento){
				// crono times the whole attempt; crono2 times how long the current e contact has
				// lasted.
				Tiempo crono=new Tiempo();
				Tiempo crono2=new Tiempo();
				crono.start();
				
				setear_valores(rut_postulante,fecha,postulacion,false);
				
				nintentos++;
				jtxtfintentos.setText(""+nintentos);//Declara la cantidad de intentos hasta el momento
				
				jtxtfresultado.setText("EN FUNCIONAMIENTO");
				animacion.setIcon(tijera);
				
					// The attempt ends on whichever comes first: 60 s elapsed, success or a dwell
					// timeout (exito), the twelfth error, or Detener.
					while((crono.getElapsedTime()/1000.0) < 60 && exito==false && error<12 && parar==false){//Se repetirá cada 'Tick' hasta que el tiempo termine, o exito=true:
						
						try {
							Thread.sleep(90);
						} catch (Exception e) {
							}
						
						// a=true ends the attempt as a success; result code "2" is recorded only
						// outside training.
						if(a==true)//Detectó el bloque
						{
							if(entrenamiento)
							{
								exito=true;
								jtxtfresultado.setText("BUEN ENTRENAMIENTO");
								animacion.setIcon(tijeracompletado);
							}
							else{
								exito=true;//detiene el while
								jtxtfresultado.setText("     APROBADO     ");
								bdresultado="2";
								animacion.setIcon(tijeracompletado);
							}
						}
						
						// The presionado check counts a contact once when it begins, not on every
						// 90 ms tick it stays active; crono2 starts timing that contact.
						if(e==true && presionado==false)
						{
							crono2.start();
							presionado=true;
							error++;
							jtxtferrores.setText(""+error);
							
							// Reaching 12 errors marks failure here; the loop condition error<12
							// then ends the attempt.
							if(error==12){
								if(entrenamiento)
								{
									jtxtfresultado.setText("MAL ENTRENAMIENTO");
									animacion.setIcon(tijeraerrores);
								}
								else{
									jtxtfresultado.setText("     REPROBADO     ");
									bdresultado="1";
									animacion.setIcon(tijeraerrores);
								}
							}
						}
						
						//TIEMPO DE PERMANENCIA EN EL ERROR
						
						if(e==true && presionado==true && (crono2.getElapsedTime()/1000.0)>5){
							// Reached when one contact has lasted more than 5 s by crono2; the
							// attempt fails and exito is reused only to leave the loop.
							if(entrenamiento)
							{
								jtxtfresultado.setText("MAL ENTRENAMIENTO");
								animacion.setIcon(tijerapermanencia);
								crono2.stop();
								exito=true;//Sale del While
							}
							else{
								jtxtfresultado.setText("     REPROBADO     ");
								bdresultado="1";
								animacion.setIcon(tijerapermanencia);
								crono2.stop();
								exito=true;//Sale del While
							}
						}
						
						// When e drops, crono2 stops and presionado clears, so the next contact
						// counts as a new error.
						if(e==false && presionado==true)
						{
							crono2.stop();
							presionado=false;
						}
						
						// Rounds seconds to two decimals: 3456 ms gives 3.456, times 100 is 345.6,
						// rounds to 346, shown as 3.46.
						jtxtfpermanencia.setText(""+(Math.round(crono2.getElapsedTime()/1000.0*Math.pow(10,2))/Math.pow(10,2)));//Actualiza el tiempo de permanencia en error en la interfaz
						
						// Shows the time left: after 12345 ms, 60 - 12.345 = 47.655, times 100
						// rounds to 4766, shown as 47.66.
						jtxtfreloj.setText(""+(Math.round((segundos-(crono.getElapsedTime()/1000.0))*Math.pow(10,2))/Math.pow(10,2)));//Actualiza el saldo de segundos para que calce con la interfaz
					}
					
					// Runs after the loop however it ended: timing out or stopping counts as a
					// failure and sets the clock to zero.
					if((crono.getElapsedTime()/1000.0)>=60 || parar)
					{
						jtxtfreloj.setText("00.00");
						if(entrenamiento)
							jtxtfresultado.setText("MAL ENTRENAMIENTO");
						else{
							jtxtfresultado.setText("     REPROBADO     ");
							bdresultado="1";
						}
						animacion.setIcon(tijeratiempoterminado);
					}
					
					// Training ends without retry or save: the start buttons come back and the
					// elapsed time is only kept in tiempodesarrollo.
					if(entrenamiento)
					{
						if(parar)
						{
							jtxtfresultado.setText("ENTRENAMIENTO DETENIDO");
							animacion.setIcon(tijera0);
						}
						
						crono.stop();
						tiempodesarrollo=""+(Math.round((crono.getElapsedTime()/1000.0)*Math.pow(10,2))/Math.pow(10,2));
						crono2.stop();
						
						nuevointento=false;
						btnreintentar.setEnabled(false);
						btnguardar.setEnabled(false);
						btnparar.setEnabled(false);
						btnentrenar.setEnabled(true);
						btncomenzar.setEnabled(true);
					}
					else{
						// An evaluated attempt records its elapsed time for enviaraBD and enables
						// Nuevo intento and Guardar; nuevointento=false returns the thread to
						// waiting.
						crono.stop();
						tiempodesarrollo=""+(Math.round((crono.getElapsedTime()/1000.0)*Math.pow(10,2))/Math.pow(10,2));
						crono2.stop();
						
						nuevointento=false;
						btnreintentar.setEnabled(true);
						btnguardar.setEnabled(true);
						btnparar.setEnabled(false);
					}
				}
			}
		}
	}

}

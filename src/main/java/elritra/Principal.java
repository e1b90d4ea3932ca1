/*
 * Runs the desktop program that examines license applicants. main checks a local license marker,
 * prepares the MySQL database, waits for Login, then builds the Principal window. Principal lays
 * out twelve tabs in a fixed order that other methods address by index, and adds a menu for
 * administration, applicant edits, past exams, backup and restore. The inner Lista panel searches
 * applicants; a double-click checks that no report exists for today, applies vision and age rules,
 * deletes partial results, and hands id, date and postulación to every test panel before unlocking
 * the first test tab. Mode, test count and start time live in static fields that the handlers
 * share.
 */
package elritra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.sound.sampled.LineUnavailableException;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.gjt.mm.mysql.Driver;

/**
 * Owns the test panels and the static main frame; the frame stays hidden until main has finished
 * the login wait.
 */
public class Principal
{
	/**
	 * Static, so main can hide and show it before and after a Principal instance exists.
	 */
	static JFrame principal = new JFrame ("Elritra v 2.65 Asimov");
	/**
	 * Range 0 to 2: 0 means the number of tests is not chosen yet, 1 is five tests, 2 is nine
	 * tests. A value of 2 makes both audition buttons go on to the anticipation test.
	 */
	public static JSlider opcion= new JSlider(JSlider.HORIZONTAL,0,2,0);
	/**
	 * Filled from the applicant's record on each double-click; a value containing "Mono" blocks a
	 * PROFESIONAL license.
	 */
	static String vision;
	/**
	 * Holds the chosen license type (PROFESIONAL, NO PROFESIONAL or ESPECIAL) for the session just
	 * started.
	 */
	static String tipo_test;
	MainForm mf = new MainForm();
	/**
	 * Reset to false every time a new session starts from the list.
	 */
	static boolean Huellaaceptada=false;
	/**
	 * Tab indices follow the order of addTab in CrearSwing: 0 is applicant entry, 1 is the list, 2
	 * to 10 are the tests and 11 is the report.
	 */
	static JTabbedPane tabbed = new JTabbedPane();
	CaretListenerLabel caretListenerLabel = new CaretListenerLabel("");
	TestPunteado testPunteado = new TestPunteado();
	IngresoPostulante ingresoPostulante = new IngresoPostulante();
	TestTijera TestTijera = new TestTijera();
	TestReaccion TestReaccion = new TestReaccion();
	TestAnticipacion TestAnticipacion = new TestAnticipacion();
	TestVision TestVision = new TestVision();
	static TestBimanual TestBimanual = new TestBimanual();
	Monotonia TestMonotonia=new Monotonia();
	TestMultiples TestMultiples=new TestMultiples();
	Informe informe = new Informe();
	static JFrame frame=new JFrame();
	static JPanel dialog=new JPanel();
	static JDialog user=new JDialog(frame,"Click a button",true);
	static JButton validar=new JButton("Validar");
	static JTextField usuario=new JTextField();
	static JTextField pass = new JTextField();
	JMenuBar bar=new JMenuBar();
	JMenu menu=new JMenu("Administración");
	JMenu menu2=new JMenu("Ver");
	JMenuItem item=new JMenuItem("Administrar Organización");
	JMenuItem item2=new JMenuItem("Modificación / Eliminación de postulante");
	JMenuItem item3=new JMenuItem("Examenes anteriores");
	JMenuItem item4=new JMenuItem("Generar Respaldo");
	JMenuItem item5=new JMenuItem("Restablecer Base de Datos");
	/**
	 * Search mode set by the radio buttons: 0 lists applicants not yet evaluated, 1 re-evaluates
	 * by result, 2 is a new postulación. It goes back to 0 after a session starts.
	 */
	static int accion=0;
	/**
	 * hour, minute and second record the wall-clock time at which the latest session was started
	 * from the list.
	 */
	static int hour,minute,second,hour2,minute2,second2;
	/**
	 * Both buttons sit on the Audición tab beside the hearing test. They are disabled after one
	 * use so the result is sent once per session.
	 */
	static JButton guardarsonido = new JButton ("Guardar");
	static JButton noevaluar = new JButton ("No evaluar");
	TestSonido TestAudicion;
	/**
	 * Built as a field, so its constructor reads preferencias.txt and licencias.txt before the
	 * Principal constructor body runs.
	 */
	Lista lista = new Lista();
	JPanel aux=new JPanel();
	/**
	 * TestAudicion and its two buttons must be in aux before CrearSwing adds aux as the Audición
	 * tab; otherwise the tab would show an empty panel.
	 */
	Principal() throws IOException, LineUnavailableException
	{
		TestAudicion = new TestSonido();
		aux.add(TestAudicion);
		aux.add(guardarsonido);
		aux.add(noevaluar);
		CrearSwing();
	}
/**
 * List tab: the filters choose one of six queries in cargar1, and a double-click on a row starts
 * an exam session for that applicant.
 */
class Lista extends JPanel implements ListSelectionListener
{
	JPanel panel1 = new JPanel();
	JPanel panel2 = new JPanel();
	/**
	 * "..." stands for no selection; the double-click handler refuses to start while tipo still
	 * shows it.
	 */
	String []stipo={"...","PROFESIONAL","NO PROFESIONAL","ESPECIAL"};
	/**
	 * Its entries come from licencias.txt. borrar_columnas moves it back to index 0 on every
	 * refresh.
	 */
	JComboBox postulacion = new JComboBox(LeerArchivo.read("licencias.txt"));
	JComboBox tipo = new JComboBox(stipo);
	/**
	 * The index of each entry equals the resultado code stored in informes: 0 not evaluated, 1
	 * failed, 2 passed. cargar1 puts the index straight into its query.
	 */
	String []sresultado={"No evaluado","Reprobados","Aprobados"};
	JTextField identificador = new JTextField("");
	JComboBox resultado = new JComboBox(sresultado);
	JButton btnlistar = new JButton ("Listar");
	JLabel lbresultado = new JLabel("Buscar por:");
	JLabel lbpostulacion = new JLabel("Selección de postulación:");
	JLabel lbidentificador = new JLabel("Buscar por identificador:");
	JLabel lbtipo = new JLabel("Tipo de licencia:");
	JRadioButton radio1 = new JRadioButton("Para no evaluados");
	JRadioButton radio2 = new JRadioButton("Para Re evaluar");
	JRadioButton radio3 = new JRadioButton("Nueva postulación");
	JLabel opcionlabel = new JLabel("                Tipo de Examen");
	ButtonGroup opciones = new ButtonGroup();
	/**
	 * Computed from the birth date on each double-click, before the mode is checked, so both
	 * session branches use the current applicant's age.
	 */
	double age=0;
	/**
	 * Column 0 holds the id read by getrut, columns 1 to 3 build the status line, and column 4
	 * gives the postulación in re-evaluate mode.
	 */
	String names[] = { "IDENTIFICADOR","NOMBRES", "PATERNO", "MATERNO", "POSTULACION", "ESTADO"};	
	/**
	 * Never assigned, so the model starts with no rows and only the column names.
	 */
	Object data[][];
	DefaultTableModel dtm = new DefaultTableModel(data,names);
	/**
	 * Cells are read-only, so a double-click starts a session instead of opening a cell editor.
	 */
	JTable table = new JTable(dtm){ public boolean isCellEditable(int rowIndex, int colIndex) {return false; }};
	/**
	 * Puts the panel in the same state as choosing "Para no evaluados": postulación open, result
	 * filter fixed at index 0, accion 0.
	 */
	public Lista()
	{
		opciones.add(radio1);
		opciones.add(radio2);
		opciones.add(radio3);
		postulacion.setEnabled(true);
		resultado.setSelectedIndex(0);
		resultado.setEnabled(false);
		identificador.setEnabled(true);
		identificador.setText("");
		tipo.setSelectedIndex(0);
		radio1.setSelected(true);
		Font f = new Font("Helvetica",Font.ITALIC, 16);
		table.setRowHeight(50);
		table.setFont(f);
		JScrollPane scrollPane = new JScrollPane( table );
		scrollPane.setPreferredSize(new Dimension(800,500));
		panel1.add(scrollPane,BorderLayout.CENTER);
		panel1.setBorder(new EtchedBorder());
		// Fourteen rows: twelve filter components plus the slider label and the slider.
		panel2.setLayout(new GridLayout(14,1));
		panel2.add(radio1);
		panel2.add(radio2);
		panel2.add(radio3);
		panel2.add(lbresultado);
		panel2.add(resultado);
		panel2.add(lbpostulacion);
		panel2.add(postulacion);
		panel2.add(lbtipo);
		panel2.add(tipo);
		panel2.add(lbidentificador);
		panel2.add(identificador);
		panel2.add(btnlistar);
		Hashtable labelTable = new Hashtable();
		// When the first value of preferencias.txt is "9" the slider offers 0, 1 and 2 and starts
		// at 0, so the examiner must pick a count. Otherwise it is fixed at 1 (five tests) and
		// disabled.
		if (Get_Ntests().equals("9"))
		{
		labelTable.put( new Integer( 0 ), new JLabel("O") );
		labelTable.put( new Integer( 1 ), new JLabel("5 Tests") );
		labelTable.put( new Integer( 2 ), new JLabel("9 Tests") );
		opcion.setValue(0);
		opcion.setLabelTable( labelTable );
		opcion.setPaintLabels(true);
		}
		else
		{
		labelTable.put( new Integer( 1 ), new JLabel("5 Tests") );
		opcion.setValue(1);
		opcion.setLabelTable( labelTable );
		opcion.setPaintLabels(true);
		opcion.setEnabled(false);
		}
			panel2.add(opcionlabel);
			panel2.add(opcion);
		panel2.setBorder(new EtchedBorder());
		add(panel1);
		add(panel2);
		setBorder(new EtchedBorder());
		btnlistar.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e) 
				{
					// In re-evaluate mode only "Reprobados" or "Aprobados" may be searched.
					// Otherwise the table is cleared and refilled, so a second Listar does not
					// append duplicate rows.
					if (accion==1 && resultado.getSelectedIndex()==0)
					{
						JOptionPane.showMessageDialog(null,"Solo debe elegir reprobados o aprobados en esta sección", "Error", JOptionPane.ERROR_MESSAGE);
					}
					else
					{
						borrar_columnas();
						cargar1(identificador.getText());
					}
				}
			}
		);
		guardarsonido.addActionListener
		(
			new ActionListener()
			{	
				public void actionPerformed(ActionEvent e)
				{
					// Saves the hearing result with true. With nine tests chosen it starts the
					// anticipation test; with five it stops here.
					TestAudicion.enviaraBD(true);
					guardarsonido.setEnabled(false);
					noevaluar.setEnabled(false);
					if (opcion.getValue()==2)	//Si realiza los 9 test y se guardo, entonces continuar con el test de Anticipacion
					{
						TestAnticipacion.startTest();	
					}
				}
			}
		);
		noevaluar.addActionListener
		(
			new ActionListener()
			{	
				// Same as Guardar, but sends false, meaning the hearing test was skipped.
				public void actionPerformed(ActionEvent e)
				{
					guardarsonido.setEnabled(false);
					noevaluar.setEnabled(false);
					TestAudicion.enviaraBD(false);
					if (opcion.getValue()==2)	//Si desea realizar los 9 test, entonces continuar con el test de Anticipacion
					{
						TestAnticipacion.startTest();	
					}
				}
			}
		);
		/*
		Al dar click en una de las opciones del radio button
		borra las filas de la tabla y setea los respectivos parametros
		*/
		class RActionListener implements ActionListener
		{

			/**
			 * Every radio change clears the rows first, so results from one mode never stay on
			 * screen under another mode's filters.
			 */
			public void actionPerformed(ActionEvent e)
			{
				borrar_columnas();
				if(radio1.isSelected())
				{
					postulacion.setEnabled(true);
					resultado.setSelectedIndex(0);
					resultado.setEnabled(false);
					identificador.setEnabled(true);
					tipo.setSelectedIndex(0);
					accion=0;
				}
				
				// Re-evaluation takes the postulación from the chosen row, so the combo is locked
				// and the result filter opens on index 1 ("Reprobados").
				if(radio2.isSelected())
				{
					postulacion.setEnabled(false);
					resultado.setEnabled(true);
					identificador.setEnabled(true);
					resultado.setSelectedIndex(1);
					tipo.setSelectedIndex(0);
					accion=1;
				}
				if(radio3.isSelected())
				{
					postulacion.setEnabled(true);
					postulacion.setSelectedIndex(0);
					resultado.setEnabled(false);
					identificador.setEnabled(true);
					tipo.setSelectedIndex(0);
					accion=2;
				}
			}
		}

		//Crea un identificador que escuche a los RadioButton
		ActionListener radioListener = new RActionListener();
		radio1.addActionListener(radioListener);
		radio2.addActionListener(radioListener);
		radio3.addActionListener(radioListener);

		//Handle Mouse-double click events on the table
		table.addMouseListener(new MouseAdapter() { public void mouseClicked(MouseEvent e)
		{
		  // The double-click is the only way to start a session, and every step below reads the
		  // currently selected row.
		  if (e.getClickCount()==2)//detecta el evento de 2 clicks 
		  {
				// Both checks must count zero informes for today: one for the combo's postulación
				// (modes 0 and 2), one for the row's column 4 (mode 1). siexiste returns the count
				// as text, so "0" means no report today.
				if(siexiste(getrut(),getfecha(),postulacion.getSelectedItem().toString()).equals("0") && siexiste(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString()).equals("0"))
				{
					age=IngresoPostulante.edad(Lista.this.fecha_nac(getrut()));
					// New or pending session: needs a postulación, a license type and a test
					// count. Mode 1 skips this block and is handled further down.
					if(!postulacion.getSelectedItem().toString().equals("...") && (accion==0 || accion==2) && !tipo.getSelectedItem().toString().equals("...") && opcion.getValue()!=0)
					{
						tipo_test="";
						vision=getVision(getrut());
						tipo_test=tipo.getSelectedItem().toString();
						// Rules are checked in order and the first match stops the session. For
						// example, age 19 with PROFESIONAL passes when the country from
						// etiquetas.txt is "Ecuador" (limit 18) and fails elsewhere (limit 21). NO
						// PROFESIONAL has no age check.
						if(vision.contains("Mono") && tipo_test.equals("PROFESIONAL"))
						{
							JOptionPane.showMessageDialog(null,"No puede optar a una licencia profesional", "Error", JOptionPane.ERROR_MESSAGE);				
						}
						else if (Get_Pais().equals("Ecuador") && age<18 && tipo_test.equals("PROFESIONAL"))
						{
							JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
						else if (!Get_Pais().equals("Ecuador") && tipo_test.equals("PROFESIONAL") && age<21)
						{
							JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
			   			else if(tipo_test.equals("ESPECIAL") && age<18)
						{
								JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
						
						else 
						{
							// Start time of the session, kept in the static fields.
							Calendar calendario = new GregorianCalendar();
							hour =calendario.get(Calendar.HOUR_OF_DAY);
							minute = calendario.get(Calendar.MINUTE);
							second = calendario.get(Calendar.SECOND);
							// Deletes today's partial results for this applicant and postulación
							// before the tests get their new values, so a restarted exam does not
							// mix with an earlier unfinished attempt.
							eliminar_inconclusos(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							caretListenerLabel.setText
							("Postulante: "+table.getValueAt(table.getSelectedRow(), 1).toString()+" "+table.getValueAt(table.getSelectedRow(), 2).toString()+" "+table.getValueAt(table.getSelectedRow(), 3).toString()+"                        Postulación: "+postulacion.getSelectedItem().toString()+" "+tipo.getSelectedItem().toString()+"               \t\t\t\t      Examinador: "+ Login.examinador);
							// comenzo is cleared on each timed test so that a test still running
							// from the previous applicant stops before new values arrive.
							testPunteado.comenzo=false;
							testPunteado.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString(),true);
							TestTijera.comenzo=false;  	//Si los tests ya estaban encendidos que se apaguen
							TestTijera.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString(),true);
							TestReaccion.comenzo=false;
							TestReaccion.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString(),true);
							TestAnticipacion.reset();
							TestAnticipacion.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							TestBimanual.reset();
							TestBimanual.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							TestMonotonia.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							TestMultiples.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							TestVision.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							guardarsonido.setEnabled(false);
							noevaluar.setEnabled(true);
							TestAudicion.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							informe.setear_valores(getrut(),getfecha(),postulacion.getSelectedItem().toString());
							// encender_tabs and the field resets come after every table read,
							// because borrar_columnas removes all rows and getrut would then have
							// no selected row to read.
							encender_tabs();
						  	borrar_columnas();   			//Se borran las filas
							postulacion.setEnabled(true);
							resultado.setSelectedIndex(0);
							resultado.setEnabled(false);
							identificador.setEnabled(true);
							identificador.setText("");
							radio1.setSelected(true);
							// accion returns to 0 here, so after a successful start the mode-1
							// block below does not run a second time for the same click.
							accion=0;
							tipo.setSelectedIndex(0);
							Huellaaceptada=false;
						}
						
					}	
					else
					{
						if (postulacion.getSelectedItem().toString().equals("...") && (accion==0 || accion==2))
							JOptionPane.showMessageDialog(null,"Debe seleccionar una postulación", "Error", JOptionPane.ERROR_MESSAGE);
						if(tipo.getSelectedItem().toString().equals("...") && (accion==0 || accion==2))
							JOptionPane.showMessageDialog(null,"Debe seleccionar un tipo de licencia", "Error", JOptionPane.ERROR_MESSAGE);
					}

					// Re-evaluate session: same rules as above, but the postulación comes from
					// column 4 of the selected row, because the combo is disabled in this mode.
					if(accion==1 && !tipo.getSelectedItem().toString().equals("...") && opcion.getValue()!=0)
					{
						tipo_test="";
						vision=getVision(getrut());
						tipo_test=tipo.getSelectedItem().toString();
						if(vision.contains("Mono") && tipo_test.equals("PROFESIONAL"))
						{
							JOptionPane.showMessageDialog(null,"No puede optar a una licencia profesional", "Error", JOptionPane.ERROR_MESSAGE);				
						}
						else if (Get_Pais().equals("Ecuador") && age<18 && tipo_test.equals("PROFESIONAL"))
						{
							JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
						else if (!Get_Pais().equals("Ecuador") && tipo_test.equals("PROFESIONAL") && age<21)
						{
							JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
			   			else if(tipo_test.equals("ESPECIAL") && age<18)
						{
								JOptionPane.showMessageDialog(null,"No puede optar a la licencia por falta de edad", "Error", JOptionPane.ERROR_MESSAGE);
						}
						
						else 
						{
							Calendar calendario = new GregorianCalendar();
							hour =calendario.get(Calendar.HOUR_OF_DAY);
							minute = calendario.get(Calendar.MINUTE);
							second = calendario.get(Calendar.SECOND);
							eliminar_inconclusos(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							caretListenerLabel.setText("Postulante: "+table.getValueAt(table.getSelectedRow(), 1).toString()+" "+table.getValueAt(table.getSelectedRow(), 2).toString()+" "+table.getValueAt(table.getSelectedRow(), 3).toString()+"                        Postulación: "+table.getValueAt(table.getSelectedRow(), 4).toString()+" "+tipo.getSelectedItem().toString()+"               \t\t\t\t      Examinador: "+ Login.examinador);
							testPunteado.comenzo=false;
							testPunteado.comenzo=false;
							testPunteado.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString(),true);
							TestTijera.comenzo=false;
							TestTijera.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString(),true);
							TestReaccion.comenzo=false;
							TestReaccion.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString(),true);
							TestAnticipacion.reset();
							TestAnticipacion.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							TestBimanual.reset();
							TestBimanual.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							TestMonotonia.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							TestMultiples.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							TestVision.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							// Unlike a new session, both audition buttons are enabled at once
							// here.
							guardarsonido.setEnabled(true);
							noevaluar.setEnabled(true);
							TestAudicion.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							informe.setear_valores(getrut(),getfecha(),table.getValueAt(table.getSelectedRow(), 4).toString());
							encender_tabs();
						  	borrar_columnas();   			//Se borran las filas
							postulacion.setEnabled(true);
							resultado.setSelectedIndex(0);
							resultado.setEnabled(false);
							identificador.setEnabled(true);
							identificador.setText("");
							radio1.setSelected(true);
							accion=0;
							tipo.setSelectedIndex(0);
							Huellaaceptada=false;
						}
						
					}	
					else
					{
						if(tipo.getSelectedItem().toString().equals("...") && accion==1)
							JOptionPane.showMessageDialog(null,"Debe seleccionar un tipo de licencia", "Error", JOptionPane.ERROR_MESSAGE);
					}
					// Checked after both branches, so a slider left at 0 always gets its own
					// message whatever the mode.
					if (opcion.getValue()==0)
						JOptionPane.showMessageDialog(null,"Debe seleccionar el número de tests a realizar", "Error", JOptionPane.ERROR_MESSAGE);
				}
				else
				{
					// Reached when either count is not "0": only one exam per applicant,
					// postulación and day is allowed.
					JOptionPane.showMessageDialog(null,"El postulante ya hizo este test hoy, debe hacerlo otro dia", "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		  }});

		add(panel1);
		add(panel2);	
	}
	/**
	 * Test count setting: element 0 of what LeerArchivo.read returns for preferencias.txt.
	 */
	private String Get_Ntests()				//Comunica con el archivo de texto preferencias.txt
	{
			String []n = new String[1];
			n = LeerArchivo.read("preferencias.txt");
			return n[0];	
	}
	/**
	 * Country setting: element 9 of the array read from etiquetas.txt. The file must give at least
	 * ten entries, or the array index throws.
	 */
	private String Get_Pais()				//Comunica con el archivo de texto etiquetas.txt
	{
			String []n = new String[1];
			n = LeerArchivo.read("etiquetas.txt");
			return n[9];	
	}
/*
	Este metodo retorna la fecha de nacimiento de un identificador especifico, recibe como parametro el identificador y lo busca en la tabla postulantes
	*/

	public String fecha_nac(String id)
	{
			Connection conexion=null;
			PreparedStatement s;
			ResultSet rs;
			String query = "",fechanac="";
			try
			{
				DriverManager.registerDriver(new Driver());
				conexion = DriverManager.getConnection("jdbc:mysql://localhost/elritra","root","CHANGE_ME");
				query="select fechanacimiento from postulantes where idpostulante=?";
				s = conexion.prepareStatement(query);
				s.setString(1,id);
				rs=s.executeQuery();
				while(rs.next())
				{
					fechanac=rs.getString("fechanacimiento");
				}
				conexion.close();
				return fechanac;
			}
				catch(Exception e)
			{
				e.printStackTrace();
				JOptionPane.showMessageDialog(null,"No se pudo leer los datos de la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
				throw new IllegalStateException(e);	//sin fecha de nacimiento no se puede revisar la edad: no se sigue
			}
	}
	/**
	 * Precondition: a row is selected. getSelectedRow returns -1 when none is, and getValueAt then
	 * throws.
	 */
	private String getrut()			//Obtiene el identificador de la tabla
	{
		return table.getValueAt(table.getSelectedRow(), 0).toString();
	}
	/**
	 * Returns the vision field, or "" when there is no match or the query fails. An empty value
	 * never contains "Mono", so the monocular rule does not block it.
	 */
	String getVision(String id)
	{
			String v="";
		try
		{
				DriverManager.registerDriver(new Driver());
				Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost/elritra","root","CHANGE_ME");
				String query="select vision from postulantes where idpostulante=?";
				PreparedStatement s = conexion.prepareStatement(query);
				s.setString(1,id);
				ResultSet rs=s.executeQuery();
				while(rs.next())
				{
					v=rs.getString("vision");
				}
				conexion.close();
				return v;
		}
			catch(Exception e)
		{
			e.printStackTrace();
		}
		return v;
	}
	/**
	 * Moves to the Punteado tab (index 2) and enables it, and disables tabs 3 to 11. Tabs 0 and 1
	 * keep whatever state they had.
	 */
	public void encender_tabs(){ 
		tabbed.setSelectedIndex(2);
		tabbed.setEnabledAt(2, true);
		tabbed.setEnabledAt(3, false);
		tabbed.setEnabledAt(4, false);
		tabbed.setEnabledAt(5, false);
		tabbed.setEnabledAt(6, false);
		tabbed.setEnabledAt(7, false);
		tabbed.setEnabledAt(8, false);
		tabbed.setEnabledAt(9, false);
		tabbed.setEnabledAt(10, false);
		tabbed.setEnabledAt(11, false);
	}
	/**
	 * yyyy-MM-dd with zero-padded month and day, the same string the fecha columns are matched
	 * against with "=" in siexiste and eliminar_inconclusos.
	 */
	private String getfecha()		//Devuelve la fecha con formato anio - mes - dia
	{
		String cadenaFecha="";
		Date fechaActual = new Date();
		SimpleDateFormat formato = null;
		formato = new SimpleDateFormat("yyyy-MM-dd");
		cadenaFecha = formato.format(fechaActual);
		return cadenaFecha;
	}
	/**
	 * Removes rows from the last index down so the indices still to be removed do not shift; with
	 * three rows it removes 2, 1, then 0. It also sets the postulación combo back to index 0.
	 */
	public void borrar_columnas()			//Borra las filas del JTable
	{
		for (int i = dtm.getRowCount() - 1; i >= 0; i--)
			dtm.removeRow(i);
		postulacion.setSelectedIndex(0);
	}
	/**
	 * The same delete runs against sixteen result tables. Table names come only from the fixed
	 * array, and the three values are bound as parameters.
	 */
	public void eliminar_inconclusos(String id,String fecha,String postulacion)		//Elimina los tests que quedaron incompletos para ese postulante, fecha y postulacion
	{
		 Connection conexion=null;
        try
		{
                PreparedStatement s;
				String query;
                DriverManager.registerDriver(new Driver());
                conexion = DriverManager.getConnection("jdbc:mysql://localhost/elritra","root","CHANGE_ME");
				String []tablas ={"resumen_vision","tests_vision_agudeza","tests_vision_colores","tests_vision_campimetria","tests_vision_estereometria","tests_vision_forias","tests_vision_nocturna","tests_vision_recuperacion","test_anticipacion","test_audicion","test_punteado","test_reaccion","test_tijera","test_monotonia","test_bimanual","test_multiples"};
				for(int i=0; i<tablas.length;i++)
				{
					query="delete from "+tablas[i]+" where idpostulante=? and fecha=? and postulacion=?";
					s = conexion.prepareStatement(query);
					s.setString(1,id);
					s.setString(2,fecha);
					s.setString(3,postulacion);
					s.executeUpdate();
				}
				conexion.close();
		}
		
        catch(SQLException e){ e.printStackTrace();}   

		
	}
	/**
	 * Picks one of six queries from whether an id was typed and from accion. For example, a blank
	 * id in mode 1 with "Aprobados" selected lists rows with resultado='2'. Each row found is
	 * appended to the table model.
	 */
	public void cargar1(String id)
	{
		String query = "";
		try
		{
			DriverManager.registerDriver(new Driver());
			Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost/elritra","root","CHANGE_ME");
			if (id.equals("") && accion==0)	//Caso: dejar espacio en blanco y quiero ver la lista de los que no se ha evaluado
			{
				query="select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,i.resultado from postulantes p,informes i where p.idpostulante=i.idpostulante and i.resultado='0' and postulacion='sin postulacion'";
			}
			if(!id.equals("") && accion==0)		//Caso: puse el ID y quiero ver el estado de no evaluado 
			{
				query="select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,i.resultado from postulantes p,informes i where i.idpostulante=? and p.idpostulante=? and i.resultado='0' and i.postulacion='sin postulacion'";
			}
			if (id.equals("") && accion==1)		//Caso: dejar espacio en blanco y quiero buscar personas reprobadas o aprobadas del sistema
			{
				query="select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,i.resultado from postulantes p,informes i where p.idpostulante=i.idpostulante and i.resultado='"+resultado.getSelectedIndex()+"'";
			}
			if(!id.equals("") && accion==1)		//Caso: puse el ID y quiero ver el estado reprobado o aprobado
			{
				query="select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,i.resultado from postulantes p,informes i where i.idpostulante=? and p.idpostulante=? and i.resultado='"+resultado.getSelectedIndex()+"'";
			}
			if(id.equals("") && accion==2)		//Caso: dejar espacio en blanco y quiero ver la lista de los que ya tienen un resultado
			{
				query="select idpostulante,nombres,apellidopaterno,apellidomaterno from postulantes where idpostulante in(select distinct(idpostulante) from informes where resultado!='0')";
			}
			if(!id.equals("") && accion==2)		//Caso: puse el ID y quiero ver si ya salio un resultado
			{
				query="select idpostulante,nombres,apellidopaterno,apellidomaterno from postulantes where idpostulante in(select distinct(idpostulante) from informes where resultado!='0' and idpostulante=?)";
			}
			PreparedStatement s = conexion.prepareStatement(query);
			// Queries with a typed id in modes 0 and 1 have two placeholders (i.idpostulante and
			// p.idpostulante), so the id is bound twice; the mode 2 query has one.
			if(!id.equals("") && (accion==0 || accion==1))
			{
				s.setString(1,id);
				s.setString(2,id);
			}
			if(!id.equals("") && accion==2)
			{
				s.setString(1,id);
			}
			ResultSet rs = s.executeQuery();
			// One array is refilled for every row; in mode 2 the query has no postulacion or
			// resultado columns, so those cells are left blank.
			Object [] rowData={"","","","","",""};
			while(rs.next())
			{
				rowData[0]= rs.getString("idpostulante");	//identificador
				rowData[1]=rs.getString("nombres");
				rowData[2]=rs.getString("apellidopaterno");	
				rowData[3]=rs.getString("apellidomaterno");
				if (accion==2)
				{
					rowData[4]="";
					rowData[5]="";
				}
				else
				{
					rowData[4]=rs.getString("postulacion");
					rowData[5]=getresultado(rs.getString("resultado"));
				}
				dtm.addRow(rowData);
			}
			conexion.close();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Counts informes rows for this id, postulación and date and returns the count as text, so "0"
	 * means no report. On failure it shows a dialog and throws, so the caller never treats an
	 * unknown state as "0".
	 */
	public String siexiste(String rut,String fecha,String postulacion)
	{
		String existe="0";
		try
		{
			DriverManager.registerDriver(new Driver());
			Connection conexion = DriverManager.getConnection("jdbc:mysql://localhost/elritra","root","CHANGE_ME");
			PreparedStatement s = conexion.prepareStatement("select count(idpostulante) from informes where idpostulante=? and postulacion=? and fecha=? ");
			s.setString(1,rut);
			s.setString(2,postulacion);
			s.setString(3,fecha);
			ResultSet rs=s.executeQuery();
			while(rs.next())
			{
				existe=rs.getString("count(idpostulante)");
			}
			conexion.close();
			return existe;
		}
			catch(Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"No se pudo leer los datos de la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
			throw new IllegalStateException(e);	//sin saber si ya hizo el test hoy no se sigue
		}
	}
    	@Override
    	public void valueChanged(ListSelectionEvent arg0){ }
}
/**
 * The order of addTab fixes the indices used by encender_tabs and the privilege blocks below.
 * Privilege "0" opens on the list with only tabs 0 and 1 enabled; privilege "1" opens on entry
 * with only tab 0 enabled. Any other value leaves all twelve tabs enabled.
 */
public void CrearSwing() throws IOException
{
	tabbed.addTab("Ingreso de postulante",ingresoPostulante);
	tabbed.addTab("Lista de postulantes",lista);
	tabbed.addTab("Punteado",testPunteado);
	tabbed.addTab("Tijera",TestTijera);
	tabbed.addTab("Reacción",TestReaccion);
	tabbed.addTab("Visión",TestVision);
	tabbed.addTab("Audición",aux);
	tabbed.addTab("Anticipación",TestAnticipacion);
	tabbed.addTab("Bimanual",TestBimanual);
	tabbed.addTab("Monotonia",TestMonotonia);
	tabbed.addTab("Reacciones Multiples",TestMultiples);
	tabbed.addTab("Informe",informe);
	if(Login.privilegio.equals("0"))
	{
		tabbed.setSelectedIndex(1);
		tabbed.setEnabledAt(2, false);
		tabbed.setEnabledAt(3, false);
		tabbed.setEnabledAt(4, false);
		tabbed.setEnabledAt(5, false);
		tabbed.setEnabledAt(6, false);
		tabbed.setEnabledAt(7, false);
		tabbed.setEnabledAt(8, false);
		tabbed.setEnabledAt(9, false);
		tabbed.setEnabledAt(10, false);
		tabbed.setEnabledAt(11, false);
	}
	if(Login.privilegio.equals("1"))
	{
		tabbed.setSelectedIndex(0);	
		tabbed.setEnabledAt(1, false);
		tabbed.setEnabledAt(2, false);
		tabbed.setEnabledAt(3, false);
		tabbed.setEnabledAt(4, false);
		tabbed.setEnabledAt(5, false);
		tabbed.setEnabledAt(6, false);
		tabbed.setEnabledAt(7, false);
		tabbed.setEnabledAt(8, false);
		tabbed.setEnabledAt(9, false);
		tabbed.setEnabledAt(10, false);
		tabbed.setEnabledAt(11, false);
	}
	menu.add(item);
	menu.add(item2);
	menu.add(item4);
	menu.add(item5);
	menu2.add(item3);
	bar.add(menu);
	bar.add(menu2);
	item.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{	
			new Administracion("localhost/elritra","root","CHANGE_ME");
			}
		}
	);
	item2.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{	
				new Listado_ME().setVisible(true);
			}
		}
	);
	item3.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{	
				new Ver().setVisible(true);
			}
		}
	);
	item4.addActionListener(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Writes a data-only dump (no CREATE TABLE statements, per --no-create-info) of
				// elritra into Respaldo_psy.sql in the working directory.
				String command="C:\\wamp\\bin\\mysql\\mysql5.5.24\\bin\\mysqldump --no-create-info -u root --password=CHANGE_ME elritra -r Respaldo_psy.sql";
				try
				{  
				    Process p=Runtime.getRuntime().exec(command);
				    // stderr is read to the end before waitFor, so the process cannot stall on a
				    // full error pipe. An exit value of 0 is reported as success.
				    BufferedReader input=new BufferedReader(new InputStreamReader(p.getErrorStream()));
				    String line=null;
				    while((line=input.readLine())!=null)
				    {
				        System.out.println(line);
				    }
				    input.close();
				    int retVal=p.waitFor();
				    System.out.println(retVal);
				    if(retVal==0)
					JOptionPane.showMessageDialog(null,"RESPALDO REALIZADO CON ÉXITO, VERIFIQUE QUE EXISTE EL ARCHIVO Respaldo_psy EN LA CARPETA DE ELRITRA");
				    else
					JOptionPane.showMessageDialog(null,"NO SE PUDO REALIZAR EL RESPALDO, CONTACTE AL SOPORTE");
				}
				catch(Exception e)
				{ 
					e.printStackTrace();
					JOptionPane.showMessageDialog(null,"NO SE PUDO REALIZAR EL RESPALDO, CONTACTE AL SOPORTE");
				}
			}
		}
	);
		/**Metodo para importar el archivo Respaldo_psy.sql a MySQL **/
	item5.addActionListener
	(
		new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				String u="root";
				String p="CHANGE_ME";
				String db="elritra";
				String source="Respaldo_psy.sql";
				// Runs the mysql client with "source Respaldo_psy.sql" against elritra. Because
				// the backup holds only data, the tables must already exist.
				String[] executeCmd = new String[]{"C:\\wamp\\bin\\mysql\\mysql5.5.24\\bin\\mysql", "--user=" + u, "--password=" + p, db, "-e","source " + source };
				File f = new File(source);
				try
				{
					Process runtimeProcess =Runtime.getRuntime().exec(executeCmd);
					int retVal=runtimeProcess.waitFor();
					// The file check runs after the process has finished, and a missing file is
					// reported ahead of any non-zero exit code.
					if(!f.exists())
					{
						JOptionPane.showMessageDialog(null,"EL ARCHIVO DE RESTAURACIÓN DE LA BASE DE DATOS NO EXISTE");
					}
					else if(retVal!=0)
					{
						JOptionPane.showMessageDialog(null,"NO SE PUDO REALIZAR LA RESTAURACIÓN, CONTACTE AL SOPORTE");
					}
					else
					{
						JOptionPane.showMessageDialog(null,"BASE DE DATOS RESTAURADA CON ÉXITO");
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null,"NO SE PUDO REALIZAR LA RESTAURACIÓN, CONTACTE AL SOPORTE");
				}   
			}
		}
	);
	principal.setJMenuBar(bar);
	principal.setIconImage(Toolkit.getDefaultToolkit().getImage ("imagenes/24.png"));
	// The label is first placed in the frame's center, then the tabs take the center, and the
	// third add moves the label to the top edge. The result is a status line above the tabs.
	principal.add(caretListenerLabel);
	principal.add(tabbed);
	principal.getContentPane().add(caretListenerLabel, BorderLayout.PAGE_START);
	// Kept hidden here; main calls setVisible(true) once construction is done.
	principal.setVisible(false);
	principal.setExtendedState(JFrame.MAXIMIZED_BOTH);
	principal.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	principal.addWindowListener(new WindowAdapter() {
	public void windowClosing(WindowEvent we) 
	{
		// Sends "5" through TestPunteado before the process exits.
		TestPunteado.sendMessage("5");
		System.exit(0);
	}});
}
	/**
	 * Used as the status line showing applicant, postulación and examiner. Its caret callback does
	 * nothing.
	 */
	protected class CaretListenerLabel extends JLabel 	//Clase que captura el evento de mover el cursor
	implements CaretListener 
	{
		public CaretListenerLabel(String label) {
		super(label);
		}

		public void caretUpdate(CaretEvent arg0) 
		{

		}
	}

	/**
	 * Maps a stored code to its label, for example "1" to "REPROBADO". Any other code gives "".
	 */
	static String getresultado(String entrada)
	{
		String salida="";
		if (entrada.equals("0"))
			salida="NO EVALUADO";
		if (entrada.equals("1"))
        	salida="REPROBADO";
	    if (entrada.equals("2"))
	    	salida="APROBADO";
	    return salida;
	}

	/**
	 * Returns 1 only when b.txt cannot be opened; if it exists, one line is read and 0 is
	 * returned. Other I/O errors are printed, and 0 is returned.
	 */
	public static int si_hay_bd()
	{
		int ex=0;
		try
		{
			FileReader fro = new FileReader("b.txt");
			BufferedReader bro = new BufferedReader(fro);
			bro.readLine();
			Object stringFromFile = null;
			while(stringFromFile != null)
          	{
			}
			bro.close();
		}
		catch(FileNotFoundException filenotfoundexxption)
		{
			ex=1;
		}
		catch(IOException ioexception)
		{
			ioexception.printStackTrace();
		}
		return ex;
	}

	/**
	 * Drops the whole elritra database through the connection from Conexion.GetConexion; SQL
	 * errors are only printed.
	 */
	public static void borrar_db()	//Borra toda la informacion de la base de datos (incluso la base de datos)
	{
		Connection conexion=null;
       		try
		{
            Statement s;
			conexion = Conexion.GetConexion();
			s = conexion.createStatement();
			s.executeUpdate("drop database if exists elritra");
			conexion.close();
		}
		catch(SQLException e){ e.printStackTrace();}   

	}

    /**
     * "if not exists" makes a repeated call harmless, which matters because main calls it at every
     * start.
     */
    public static void crear_db()
	{
		Connection conexion=null;
       		try
		{
            Statement s;
			conexion = Conexion.GetConexion2();
			s = conexion.createStatement();
			s.executeUpdate("create database if not exists elritra");
			conexion.close();
		}
		catch(SQLException e){ e.printStackTrace();}   
    }
	
	/**
	 * Sets the root password through Conexion.GetConexion3; main calls it only right after a
	 * license code is accepted.
	 */
	private static void Cambiar_Password()
	{
		Connection conn = null;
		try
		{
			conn = Conexion.GetConexion3();
			String sql = "SET PASSWORD FOR 'root'@'localhost' = PASSWORD('CHANGE_ME')"; 
			Statement stmt = conn.createStatement();
			stmt.executeQuery(sql);
			stmt.close();
			conn.close();
			System.out.println("El password fue cambiado");
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Startup order: license check, database creation and reset, Login, then the main window.
	 * Exceptions from these steps are printed and main returns without showing the window.
	 */
	public static void main(String[] args)
	{
		try
		{
			try
			{
				boolean pasar=false;
				// When the marker file is absent, the examiner enters a code, and the start goes
				// on only if Generar_mac of that code equals the machine's MACADDRESS value.
				if(LeerArchivo.si_existe ("imagenes\\xrty.swi")==false)
				{
					Conversor_key k = new Conversor_key();					//La MAC del computador la devuelve la clase Conversor_key
					String response = "";
					response = JOptionPane.showInputDialog(null,"Entregue este código a su proveedor "+k.MACADDRESS,"(Necesita estar en Internet) Autentificación de licencia",JOptionPane.QUESTION_MESSAGE);
					if (k.Generar_mac(response).equals(k.MACADDRESS))
					{
						pasar=true;
						Cambiar_Password();
					}
				}
				if(pasar || LeerArchivo.si_existe ("imagenes\\xrty.swi")==true)
				{
					crear_db();	//Se crea la base de datos vacia
					new Crear_database();
					Crear_database.creararchivo_key();
					// creararchivo_key runs before this check and creararchivo after it. When
					// b.txt is missing, the database is dropped, created again and reset.
					if (si_hay_bd()==1)
					{
						borrar_db();
						crear_db();
						Crear_database.resetDatabase();
					}
					
					Crear_database.creararchivo();
					Login log = new Login();
					log.setVisible(true);
					// Waits until Login sets entro. Principal is built only afterwards because
					// CrearSwing reads Login.privilegio and the status line uses Login.examinador.
					while(Login.entro==false)
					{
						principal.setVisible(false);
					}
					log.dispose();
					new Principal();
					principal.setVisible(true);				
				}
				else
				{
					JOptionPane.showMessageDialog(null,"No es válida su clave, contáctese con su proveedor","Error",JOptionPane.ERROR_MESSAGE);
				}
			}
			catch (LineUnavailableException e){ e.printStackTrace(); }
			catch (SQLException e) { e.printStackTrace(); }
		}
		catch (IOException e){ e.printStackTrace(); }
	}
}

/*
 * Swing window that lists stored evaluation reports and rebuilds or opens the PDF report for the
 * applicant selected in its table. llenar_tabla fills a read-only JTable from a join of applicants
 * and reports, filtered by the typed identifier when one is given. A double click opens the file
 * informes/<id>_<postulacion>_<fecha>.pdf with the desktop's default viewer. The create button
 * runs pdfNow: cargar reloads every test result into the instance vectors, getdatos loads personal
 * data, the duration is computed, and generarPDF draws the report by reading those vectors at
 * fixed positions. These vectors and strings are shared state between the calls, so their fill
 * order and their element positions must stay in step with the drawing code.
 */
package elritra;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Window class whose fields double as working storage for one report at a time: each create
 * request refills them, and the PDF code then reads them.
 */
public class Ver extends JFrame {
/**
 * Checked before each Desktop.open call and incremented after it. Both the double-click handler
 * and the create button set it back to 0 just before the check, so in the shown code every request
 * reaches the open call.
 */
int contador_ver=0;

/**
 * Per-test result lists filled by cargar (datospersonales by getdatos) and read by generarPDF with
 * elementAt at fixed positions. The positions assume one database row per query. If a query
 * returns no row, the list stays short, and a later elementAt throws
 * ArrayIndexOutOfBoundsException. generarPDF's catch turns that into an error dialog.
 */
Vector<String> organizacion = new Vector<>();
Vector<String> datospersonales = new Vector<>();
Vector<String> punteado = new Vector<>();    
Vector<String> tijera = new Vector<>();
Vector<String> reaccion = new Vector<>();
Vector<String> resumen_audicion = new Vector<>();
Vector<String> resultados_audicion = new Vector<>();
Vector<String> vision = new Vector<>();
Vector<String> informe = new Vector<>();
Vector<String> resumen_vision = new Vector<>();
Vector<String> ishihara = new Vector<>();
Vector<String> rejilla = new Vector<>();
/**
 * Observation from the last resumen_vision row read by cargar. Only the non-Perú layout prints it.
 */
String obs_vision ="";
/**
 * Hearing-test observation. cargar overwrites it for each matching row, so the last row wins. Both
 * layouts print it below the hearing table.
 */
String audio_obs="";
/**
 * Colour-recognition message built in cargar. It is printed in the vision table only when the
 * colour percentage is not exactly "100".
 */
String mensaje_colores = "";
Vector<String> anticipacion = new Vector<>();
Vector<String> bimanual = new Vector<>();
Vector<String> monotonia = new Vector<>();
Vector<String> multiples = new Vector<>();

    
/**
 * Column titles of the listing. The click handler and pdfNow rebuild the report file name from the
 * values in columns 0, 4 and 5 (identifier, postulación, fecha), so the order of these columns
 * matters.
 */
String[] names = {"IDENTIFICADOR", "NOMBRES", "PATERNO", "MATERNO", "POSTULACIÓN", "FECHA", "RESULTADO"};
Object[][] data;
/**
 * data is still null here, so the model starts with the seven column names and no rows. Rows
 * arrive only through llenar_tabla.
 */
DefaultTableModel dtm = new DefaultTableModel(data, names);
/**
 * Every cell is reported as non-editable, so a double click selects a row and fires the open
 * handler instead of starting a cell editor.
 */
JTable table = new JTable(dtm) {
  @Override
  public boolean isCellEditable(int rowIndex, int colIndex) {
    return false;
  }
};

JPanel panel = new JPanel();
JPanel panelmain = new JPanel();
JPanel paneldecontrol = new JPanel();
JPanel panel2 = new JPanel();

JButton listar = new JButton("Listar");
JButton crear = new JButton("Crear pdf (cuando no existe)");
JTextField id = new JTextField("");
JTextArea area = new JTextArea("\n Para ver informes anteriores\n solo haga doble clic\n en el postulante que desee.\n\n Si el archivo se eliminó\n presione el boton crear\n y se creará el pdf del\n postulante que esté\n seleccionado en la tabla.");
JLabel identificador = new JLabel("Buscar por identificador:");
Font f = new Font("Helvetica", Font.ITALIC,16);

/**
 * Ten-slot placeholder. generarPDF replaces it with the split of the stored reaction times, so the
 * split result, not this initial array, decides how many entries exist.
 */
String[] tiempos =  {"","","","","","","","","","",};
/**
 * Duration text printed in the DURACIÓN field. pdfNow must set it from GetTiempo before calling
 * generarPDF; otherwise the previous report's value, or "0", is printed.
 */
String tiempototal="0";
    
   /**
    * Builds the layout (table in a scroll pane, then an instructions area and the search controls
    * in a two-row grid), loads the unfiltered listing, and only then registers the mouse and
    * button listeners.
    */
   public Ver(){
 this.setTitle("Informes anteriores");
  table.setRowHeight(50);
  table.setFont(f);
  
// Four stacked rows, filled in the order added below: label, identifier field, list button, create
// button.
GridLayout grilla = new GridLayout(4,1);  
JScrollPane scrollPane = new JScrollPane(table);
scrollPane.setPreferredSize(new Dimension(750,500));
id.setFont(f);
panel.add(scrollPane, BorderLayout.CENTER);
paneldecontrol.setLayout(grilla);
paneldecontrol.add(identificador);
    paneldecontrol.add(id);
    paneldecontrol.add(listar);
    paneldecontrol.add(crear);
GridLayout grilla2 = new GridLayout(2,1);       
panel2.setLayout(grilla2);
panel2.add(area);
area.setBorder(BorderFactory.createTitledBorder("Instrucciones"));
panel2.add(paneldecontrol);
panelmain.add(panel);
panelmain.add(panel2);
area.setEditable(false);
this.add(panelmain);

panel.setBorder(new EtchedBorder());
paneldecontrol.setBorder(BorderFactory.createTitledBorder("Búsqueda de informes"));
this.setExtendedState(MAXIMIZED_BOTH);
this.setIconImage(Toolkit.getDefaultToolkit().getImage("imagenes/24.png"));  
this.setLocationRelativeTo(this);
 // The identifier field is still empty at this point, so the first fill takes the unfiltered
 // branch and lists all evaluated reports.
 llenar_tabla();  

 table.addMouseListener(new MouseAdapter() {
        @Override
        
        public void mouseClicked(MouseEvent e) {
           
contador_ver=0;
// Only double clicks act. The first click of the pair has already selected the row that the path
// is built from.
if (e.getClickCount() == 2) {
    
    try{
    // Path built from the selected row's identifier, postulación and fecha. It must match the
    // archivo name that generarPDF writes, or an existing report cannot be found.
    File path = new File("informes/" + table.getValueAt(table.getSelectedRow(), 0) + 
"_" + table.getValueAt(table.getSelectedRow(),4) + "_" + table.getValueAt(table.getSelectedRow(), 5) + ".pdf");
try{                  
      if(contador_ver==0){
      // Desktop.open throws IllegalArgumentException when the file does not exist, which is caught
      // below. It throws IOException when no application is registered for it or the application
      // fails to start.
      Desktop.getDesktop().open(path);
      }
                    }
catch(IOException e1){
// IOException path. The same "file does not exist" message is shown as for a missing file, so the
// user is pointed to the create button in both cases.
JOptionPane.showMessageDialog(null, "El archivo no existe, presione el boton para crearlo", "Error", JOptionPane.ERROR_MESSAGE);
e1.printStackTrace();
                    }//abrimos el archivo con extension .pdf
                    // Runs only when the inner try finishes or its IOException was handled. An
                    // IllegalArgumentException skips it and jumps to the outer catch.
                    contador_ver++;
                }catch(IllegalArgumentException ex){
JOptionPane.showMessageDialog(null, "El archivo no existe, presione el boton para crearlo", "Error", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                    
                }
            }
        }
    });   


 listar.addActionListener(new ActionListener(){
 public void actionPerformed(ActionEvent e){
 // Rows are cleared first, because llenar_tabla only appends. Without this step each click would
 // add a second copy of the listing under the first.
 borrar_columnas();
  llenar_tabla(); 
 }
});  
 
 
 crear.addActionListener(new ActionListener(){
 public void actionPerformed(ActionEvent e){
// Reset so that pdfNow's open step runs for this request.
contador_ver = 0;
     // getSelectedRow returns -1 when no row is selected. pdfNow reads the selected row many
     // times, so it is only called when a row exists.
     if(table.getSelectedRow()>=0){
         pdfNow();
     }
     else{
      JOptionPane.showMessageDialog(null, "Debe seleccionar a un postulante en la tabla", "Error", JOptionPane.ERROR_MESSAGE);   
     }
 }
});
   }


 
 
 /**
  * Releases the window's native resources. Nothing in the shown code calls it.
  */
 public void cerrar() {

   dispose();
 }
  

 /**
  * Runs one query and appends each result row to dtm. With an empty identifier field it lists
  * every report. Otherwise it lists only the reports whose idpostulante equals the typed text.
  * Reports with resultado '0' are excluded in both cases, and the newest fecha comes first.
  */
 public void llenar_tabla() {
 String query="";
  try{
  Connection conexion = Conexion.GetConexion();  
  
  // The two ifs test the same field with opposite conditions, so exactly one query text is chosen.
  if(id.getText().equals("")){
  query = "select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,"
  + "i.fecha,i.resultado "  
   + "from postulantes p,informes i where p.idpostulante=i.idpostulante and i.resultado!='0' order by fecha DESC";
  }
  
  if(!id.getText().equals("")){
  query = "select p.idpostulante,p.nombres,p.apellidopaterno,p.apellidomaterno,i.postulacion,"
  + "i.fecha,i.resultado "  
  + "from postulantes p,informes i where i.idpostulante=?"
  + " and p.idpostulante=? and i.resultado!='0' order by fecha DESC";
  }
  // Placeholders are bound only in the filtered case. The unfiltered query has none.
  PreparedStatement s = conexion.prepareStatement(query);
  if(!id.getText().equals("")){
  // The typed identifier is bound twice: once for the informes side and once for the postulantes
  // side of the join.
  s.setString(1, id.getText());
  s.setString(2, id.getText());
  }
  ResultSet rs = s.executeQuery();
  // A single array is refilled for each row and passed to addRow. The model's rows are built from
  // it on each call.
  Object[] rowData = {"", "", "", "", "","",""};
  while (rs.next()) {
  rowData[0] = rs.getString("IDPOSTULANTE");
  rowData[1] = rs.getString("NOMBRES");
  rowData[2] = rs.getString("APELLIDOPATERNO");
  rowData[3] = rs.getString("APELLIDOMATERNO");
  rowData[4] = rs.getString("POSTULACION");
  rowData[5] = rs.getString("FECHA");
  // The stored code is turned into a word through getresultado. Since '0' rows are filtered out,
  // only codes such as "1", "2" or "?" reach it here.
  rowData[6] = getresultado(rs.getString("resultado"));
  dtm.addRow(rowData);
  }
  // Reached only when the loop finishes. An exception skips it and goes to the catch, which prints
  // the stack trace and leaves any rows already added in the table.
  conexion.close();
}catch(Exception e){e.printStackTrace();}
  }   
 
 /**
  * Turns a stored result code into display text: "0" gives No evaluado, "1" gives Reprobado, "2"
  * gives Aprobado, and "?" gives a single space. Any other code yields the empty string. A null
  * code throws NullPointerException, because equals is called on it.
  */
 String getresultado(String entrada){
 String salida ="";
 
            if (entrada.equals("0")) {
               salida ="No evaluado";
            }
            if (entrada.equals("1")) {
                salida ="Reprobado";
            }
            if (entrada.equals("2")) {
              salida ="Aprobado";
            }
            if (entrada.equals("?")) {
            salida =" ";
            }

 return salida;
 }
 
  public void borrar_columnas() {
// Removes rows from the last index down to 0, so the indices still to be removed never shift.
// Counting upward while the row count shrinks would skip every other row.
for(int i = dtm.getRowCount()-1 ; i >= 0 ; i--)
dtm.removeRow(i);
  }  
  
  /**
   * Formats the span between two dates as hours:minutes:seconds. Each unit is taken by integer
   * division and the remainder is carried to the next smaller unit.
   */
  public String Difference(Date startDate, Date endDate) {
    // Millisecond span. If endDate is earlier than startDate it is negative, and the parts below
    // come out negative too: −90 s becomes "0:-1:-30".
    long different = endDate.getTime() - startDate.getTime();

    long secondsInMilli = 1000;
    long minutesInMilli = secondsInMilli * 60;
    long hoursInMilli = minutesInMilli * 60;

    // Example: 10:15:30 to 11:47:05 is 5,495,000 ms. That gives 1 hour with 1,895,000 ms left,
    // then 31 minutes with 35,000 ms left, then 35 seconds.
    long elapsedHours = different / hoursInMilli;
    different = different % hoursInMilli;

    long elapsedMinutes = different / minutesInMilli;
    different = different % minutesInMilli;

    long elapsedSeconds = different / secondsInMilli;

    // No zero padding is applied, so a span of 5 minutes 3 seconds prints as "0:5:3".
    return elapsedHours + ":"
            + elapsedMinutes + ":"
            + +elapsedSeconds;
  }
  
  
  
  /**
   * Returns the elapsed time between two clock strings in "HH:mm:ss" form, as formatted by
   * Difference. If either string fails to parse, the stack trace is printed and the empty string
   * is returned.
   */
  public String GetTiempo(String h1,String h2) {
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
      "dd/M/yyyy HH:mm:ss");
    String salida="";

    try {

      // Both clock values are placed on the same fixed day, so the result depends only on the two
      // times. For example, "09:15:00" and "10:00:30" give "0:45:30".
      Date date1 = simpleDateFormat.parse("27/10/1984 " + h1);
      Date date2 = simpleDateFormat.parse("27/10/1984 " + h2);

      salida = Difference(date1, date2);

    } catch (ParseException e) {
      e.printStackTrace();
    }

 return salida;
  }
  
   /**
    * Report regeneration for the selected row. The order matters: cargar clears and reloads all
    * shared lists, including datospersonales. getdatos must run after it, or its data would be
    * wiped. tiempototal must be set before generarPDF prints it.
    */
   public void pdfNow(){
    // ORDEN EN ESTA FUNCION => MUCHO CUIDADO
                    if(!cargar(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)),String.valueOf(table.getValueAt(table.getSelectedRow(),4)),String.valueOf(table.getValueAt(table.getSelectedRow(),5)))) return;
                    // getdatos returns nothing. If it fails, datospersonales stays empty, and
                    // generarPDF then fails on its first read, shows its error dialog and deletes
                    // the file.
                    getdatos(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)),String.valueOf(table.getValueAt(table.getSelectedRow(),4)),String.valueOf(table.getValueAt(table.getSelectedRow(),5)));
                    // informe positions 11 and 12 hold hora_inicio and hora_termino. If the report
                    // row is missing, elementAt throws ArrayIndexOutOfBoundsException here, and it
                    // is not caught in this method.
                    tiempototal = GetTiempo(informe.elementAt(11),informe.elementAt(12));
                    if(!generarPDF(String.valueOf(table.getValueAt(table.getSelectedRow(), 0)),String.valueOf(table.getValueAt(table.getSelectedRow(),4)),String.valueOf(table.getValueAt(table.getSelectedRow(),5)))) return;
                    // ORDEN EN ESTA FUNCION => MUCHO CUIDADO

   //abrimos el archivo
         try{ 
         // Pauses the calling thread for three seconds before opening the file. When called from
         // the create button, that thread is Swing's event thread, so the window does not respond
         // during the pause.
         Thread.sleep(3000);
         
  try{
    // Same name pattern as generarPDF's archivo, so the file just written is the one opened.
    File path = new File("informes/" + table.getValueAt(table.getSelectedRow(), 0) + 
"_" + table.getValueAt(table.getSelectedRow(),4) + "_" + table.getValueAt(table.getSelectedRow(), 5) + ".pdf");
      // crear sets contador_ver to 0 before calling pdfNow, so this check passes on each create
      // request.
      if(contador_ver==0){
      Desktop.getDesktop().open(path);
                    }
                contador_ver++;
                } 
                catch(IOException ex){
                 // IOException from Desktop.open (no associated application, or it failed to
                 // start) is reported as a missing PDF reader.
                 JOptionPane.showMessageDialog(null, "Su computador no posee un lector de PDF", "Error", JOptionPane.ERROR_MESSAGE);
                }     
  
          }//abrimos el archivo con extension .pdf
                catch(Exception s){
                 // Also catches InterruptedException from the sleep and IllegalArgumentException
                 // from Desktop.open when the file does not exist. Both are shown with the same
                 // PDF-reader message.
                 JOptionPane.showMessageDialog(null, "Su computador no posee un lector de PDF", "Error", JOptionPane.ERROR_MESSAGE);
                }
                   }
   
/**
 * Loads every test result for one evaluation, keyed by applicant id (rut), postulación and fecha,
 * into the shared lists. It returns false, after a dialog, when any SQLException occurs, and true
 * otherwise. All queries share one connection that is closed at the end.
 */
public boolean cargar(String rut,String postulacion,String fecha) {
// Every list and string is emptied first. The drawing code reads by position, so leftovers from a
// previous report would sit at the low positions and be printed instead of the new data.
organizacion.clear();
datospersonales.clear();
punteado.clear();    
tijera.clear();
reaccion.clear();
resumen_audicion.clear();
resultados_audicion.clear();
vision.clear();
informe.clear();
resumen_vision.clear();
anticipacion.clear();
bimanual.clear();
monotonia.clear();
multiples.clear();
ishihara.clear();
rejilla.clear();
obs_vision="";
audio_obs="";
mensaje_colores="";
  // try-with-resources closes the connection when the block ends, both on success and when the
  // SQLException below is thrown.
  try(Connection conexion = Conexion.GetConexion()){
  // Plain statement kept for the organisation query, which has no parameters.
  Statement s8 = conexion.createStatement();
  
  
  
  
// punteado positions: 0 resultado, 1 aciertos, 2 errores, 3 permanencia, 4 intentos, 5
// observacion. generarPDF prints 1 to 4 over the dotting table and 5 as its observation.
ResultSet rs1 = consultar(conexion, "select * from test_punteado where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs1.next()){
    punteado.add(rs1.getString("resultado"));
    punteado.add(rs1.getString("aciertos"));
    punteado.add(rs1.getString("errores"));
    punteado.add(rs1.getString("permanencia"));
    punteado.add(rs1.getString("intentos"));  
    punteado.add(rs1.getString("observacion"));  
    
}

// tijera positions: 0 resultado, 1 errores, 2 tiempo_desarrollo, 3 permanencia, 4 intentos, 5
// observacion. This matches the four value columns drawn from positions 1 to 4.
ResultSet rs2 = consultar(conexion, "select * from test_tijera where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs2.next()){
    tijera.add(rs2.getString("resultado"));
    tijera.add(rs2.getString("errores"));
    tijera.add(rs2.getString("tiempo_desarrollo"));
    tijera.add(rs2.getString("permanencia"));
    tijera.add(rs2.getString("intentos"));  
    tijera.add(rs2.getString("observacion"));  
}


// reaccion positions 0 to 5 hold resultado, mejor_tiempo, promedio, anticipaciones, intentos and
// observacion. Position 6 holds the tiempos text, which generarPDF splits on "_" into at least ten
// attempt values.
ResultSet rs3 = consultar(conexion, "select * from test_reaccion where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs3.next()){
    reaccion.add(rs3.getString("resultado"));
    reaccion.add(rs3.getString("mejor_tiempo"));
    reaccion.add(rs3.getString("promedio"));
    reaccion.add(rs3.getString("anticipaciones"));
    reaccion.add(rs3.getString("intentos"));  
    reaccion.add(rs3.getString("observacion"));  
    reaccion.add(rs3.getString("tiempos"));  
    
}



// Each hearing row adds four entries, with " dB" or " Hz" appended. generarPDF keeps only entries
// containing those units, so every entry here becomes one cell of the four-column hearing table.
ResultSet rs5 = consultar(conexion, "select * from test_audicion where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs5.next()){

	   resumen_audicion.add(rs5.getString("oidod") + " dB");
	   resumen_audicion.add(rs5.getString("ambos") + " dB");
	   resumen_audicion.add(rs5.getString("oidoi") + " dB");
	   resumen_audicion.add(rs5.getString("frecuencia") + " Hz");
           audio_obs = rs5.getString("observacion");
}

// anticipacion positions: 0 resultado, then distance and time pairs at 1/2, 3/4, 5/6, 7/8, 9/10
// and 11/12, then 13 observacion and 14 intentos. Each time has every "]" removed; "1.25]" becomes
// "1.25".
ResultSet rs6 = consultar(conexion, "select * from test_anticipacion where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs6.next()){
    anticipacion.add(rs6.getString("resultado"));
    anticipacion.add(rs6.getString("distancia1"));
    anticipacion.add(rs6.getString("tiempo1").replace("]",""));
    anticipacion.add(rs6.getString("distancia2"));
    anticipacion.add(rs6.getString("tiempo2").replace("]",""));
    anticipacion.add(rs6.getString("distancia3"));
    anticipacion.add(rs6.getString("tiempo3").replace("]",""));
    anticipacion.add(rs6.getString("distancia4"));
    anticipacion.add(rs6.getString("tiempo4").replace("]",""));
    anticipacion.add(rs6.getString("distancia5"));
    anticipacion.add(rs6.getString("tiempo5").replace("]",""));
    anticipacion.add(rs6.getString("distancia6"));
    anticipacion.add(rs6.getString("tiempo6").replace("]",""));
    anticipacion.add(rs6.getString("observacion"));
    anticipacion.add(rs6.getString("intentos"));  
}


// bimanual positions: 0 raw result code, 1 tiempo_error1, 2 tiempo_error2, 3 errores1, 4 errores2,
// 5 total_tiempo, 6 total_errores, 7 intentos, 8 observacion. The result code is translated later
// with getresultado, not here.
ResultSet rs11 = consultar(conexion, "select * from test_bimanual where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs11.next()){
	bimanual.add(rs11.getString("resultado"));
	bimanual.add(rs11.getString("tiempo_error1"));
	bimanual.add(rs11.getString("tiempo_error2"));
	bimanual.add(rs11.getString("errores1"));
	bimanual.add(rs11.getString("errores2"));
        bimanual.add(rs11.getString("total_tiempo"));
	bimanual.add(rs11.getString("total_errores"));
	bimanual.add(rs11.getString("intentos"));
	bimanual.add(rs11.getString("observacion"));
};


// monotonia positions: 0 raw result code, 1 aciertos, 2 errores, 3 tiempo_promedio, 4 intentos, 5
// observacion.
ResultSet rs12 = consultar(conexion, "select * from test_monotonia where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs12.next()){
	monotonia.add(rs12.getString("resultado"));
	monotonia.add(rs12.getString("aciertos"));
	monotonia.add(rs12.getString("errores"));
	monotonia.add(rs12.getString("tiempo_promedio"));
	monotonia.add(rs12.getString("intentos"));
	monotonia.add(rs12.getString("observacion"));
}
  
// multiples uses the same six-position layout as monotonia.
ResultSet rs13 = consultar(conexion, "select * from test_multiples where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs13.next()){
	multiples.add(rs13.getString("resultado"));
	multiples.add(rs13.getString("aciertos"));
	multiples.add(rs13.getString("errores"));
	multiples.add(rs13.getString("tiempo_promedio"));
	multiples.add(rs13.getString("intentos"));
	multiples.add(rs13.getString("observacion"));
}  
 
// Reads every organisation name without a filter. The report header prints only the first one
// read.
ResultSet rs8 = s8.executeQuery("select nombreorganizacion from organizacion");  
while(rs8.next()){
organizacion.add(rs8.getString("nombreorganizacion"));
 }
  
// informe positions: 0 examinador, 1 to 9 test1 to test9 as words through getresultado, 10 the
// overall result as a word, 11 hora_inicio, 12 hora_termino, 13 duracion. Page one prints 1 to 5.
// Positions 6 to 9 decide whether a second page is drawn.
ResultSet rs9 = consultar(conexion, "select * from informes where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);
 
while(rs9.next()){
    informe.add(rs9.getString("examinador"));
    informe.add(getresultado(rs9.getString("test1")));
    informe.add(getresultado(rs9.getString("test2")));
    informe.add(getresultado(rs9.getString("test3")));
    informe.add(getresultado(rs9.getString("test4")));
    informe.add(getresultado(rs9.getString("test5")));
    informe.add(getresultado(rs9.getString("test6")));
    informe.add(getresultado(rs9.getString("test7")));
    informe.add(getresultado(rs9.getString("test8")));
    informe.add(getresultado(rs9.getString("test9")));   
    informe.add(getresultado(rs9.getString("resultado")));   
    informe.add(rs9.getString("hora_inicio"));
    informe.add(rs9.getString("hora_termino"));
    informe.add(rs9.getString("duracion"));

}

// resumen_vision position 0 holds the translated result and position 1 the observation. The same
// observation is also kept in obs_vision.
ResultSet rs10 = consultar(conexion, "select * from resumen_vision where idpostulante=?"
		+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  
while(rs10.next()){
	resumen_vision.add(getresultado(rs10.getString("resultado")));
	resumen_vision.add(rs10.getString("observacion"));
	obs_vision = rs10.getString("observacion");
}


//COLORES
ResultSet rstv_colores = consultar(conexion, "select amarillo,rojo,verde,azul,aciertos,resultado from tests_vision_colores where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// Colour message rule. If any of amarillo, rojo or verde is not "1", the base text is set. Then
// each colour equal to "0" appends its letter. Example: amarillo "1", rojo "0", verde "1" gives
// "NO reconoce colores exigidos (r)".
while(rstv_colores.next()){

    if(!rstv_colores.getString("amarillo").equals("1") || !rstv_colores.getString("rojo").equals("1") 
            || !rstv_colores.getString("verde").equals("1")){
          mensaje_colores = "NO reconoce colores exigidos ";  
    }
    
            if(rstv_colores.getString("amarillo").equals("0")) {
             mensaje_colores = mensaje_colores.concat("(a)");               
            }
            if(rstv_colores.getString("rojo").equals("0")) {
             mensaje_colores = mensaje_colores.concat("(r)");               
            }
             if(rstv_colores.getString("verde").equals("0")) {
            mensaje_colores = mensaje_colores.concat("(v)");               
            } 


// vision positions 0 and 1 are the colour-test percentage out of 6 and its result code. For
// example, 5 hits gives 500/6 = 83. The later positions assume that each vision query returns
// exactly one row.
vision.add(String.valueOf(getproporcion(rstv_colores.getInt("aciertos"),6)));
vision.add(rstv_colores.getString("resultado"));
}


//AGUDEZA VISUAL
ResultSet rstv_agudeza = consultar(conexion, "select linea,resultado from tests_vision_agudeza where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 2 is the acuity line and vision 3 its result code.
while(rstv_agudeza.next()){
vision.add(rstv_agudeza.getString("linea"));
vision.add(rstv_agudeza.getString("resultado"));
}

//ESTEREOMETRIA
ResultSet rstv_estereometria = consultar(conexion, "select aciertos,resultado from tests_vision_estereometria where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 4 is the stereo percentage out of 9 (7 hits gives 77) and vision 5 its result code.
while(rstv_estereometria.next()){
vision.add(String.valueOf(getproporcion(rstv_estereometria.getInt("aciertos"),9)));
vision.add(rstv_estereometria.getString("resultado"));
}

//FORIAS
ResultSet rstv_forias = consultar(conexion, "select numero,letra,resultado from tests_vision_forias where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 6 is the phoria letter, 7 its number and 8 one shared result code. The PDF uses that code
// for both the horizontal and the vertical row.
while(rstv_forias.next()){
vision.add(rstv_forias.getString("letra"));    
vision.add(rstv_forias.getString("numero"));
vision.add(rstv_forias.getString("resultado"));
}

//NOCTURNA
ResultSet rstv_nocturna = consultar(conexion, "select aciertos,resultado from tests_vision_nocturna where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 9 is the night-vision percentage out of 3 (2 hits gives 66) and vision 10 its result
// code.
while(rstv_nocturna.next()){
vision.add(String.valueOf(getproporcion(rstv_nocturna.getInt("aciertos"),3)));
vision.add(rstv_nocturna.getString("resultado"));
}

//RECUPERACION
ResultSet rstv_recuperacion = consultar(conexion, "select aciertos,resultado from tests_vision_recuperacion where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 11 is the glare-recovery percentage out of 3 and vision 12 its result code.
while(rstv_recuperacion.next()){
vision.add(String.valueOf(getproporcion(rstv_recuperacion.getInt("aciertos"),3)));
vision.add(rstv_recuperacion.getString("resultado"));
}

//CAMPIMETRIA
ResultSet rstv_campimetria = consultar(conexion, "select * from tests_vision_campimetria where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// vision 13 and 14 are the right-eye and left-eye values, 15 and 16 the nasal flags for each eye,
// and 17 the perimetry result code.
while(rstv_campimetria.next()){
vision.add(rstv_campimetria.getString("ojoderecho"));
vision.add(rstv_campimetria.getString("ojoizquierdo"));
vision.add(rstv_campimetria.getString("nasald"));
vision.add(rstv_campimetria.getString("nasali"));
vision.add(rstv_campimetria.getString("resultado"));
}

//ISHIHARA
ResultSet rstv_ishihara = consultar(conexion, "select * from tests_vision_ishihara where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// ishihara positions 0 to 5 hold six plate strings that GetR reads as "key:answer", and position 6
// holds the result code.
while(rstv_ishihara.next()){
ishihara.add(rstv_ishihara.getString("i1"));
ishihara.add(rstv_ishihara.getString("i2"));
ishihara.add(rstv_ishihara.getString("i3"));
ishihara.add(rstv_ishihara.getString("i4"));
ishihara.add(rstv_ishihara.getString("i5"));
ishihara.add(rstv_ishihara.getString("i6"));
ishihara.add(rstv_ishihara.getString("resultado"));
}

//REJILLA DE AMSLER
ResultSet rstv_rejilla = consultar(conexion, "select resultado from tests_vision_rejilla where idpostulante=?" 
+ " and fecha=? and postulacion=?", rut, postulacion, fecha);  

// rejilla position 0 holds the Amsler grid result code, read only in the Perú layout.
while(rstv_rejilla.next()){
rejilla.add(rstv_rejilla.getString("resultado"));
}


  }catch(java.sql.SQLException e){
	
	e.printStackTrace();
	// The lists may already be partly refilled when this happens. pdfNow stops on the false
	// return, so they are not drawn.
	JOptionPane.showMessageDialog(null, "No se pudo leer los datos de la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
	return false;
  }
return true;
}
  
/**
 * Integer percentage. The division truncates, so 2 of 3 gives 66, not 67. Callers pass the fixed
 * totals 6, 9 and 3.
 */
int getproporcion(int aciertos,int total){
return (aciertos*100)/total;
}

/**
 * Prepares and runs a query whose three placeholders must appear in the order idpostulante, fecha,
 * postulacion. Note that this differs from the parameter order rut, postulacion, fecha, so 2 is
 * bound to fecha and 3 to postulacion.
 */
private ResultSet consultar(Connection conexion, String query, String rut, String postulacion, String fecha) throws SQLException {
  PreparedStatement ps = conexion.prepareStatement(query);
  ps.setString(1, rut);
  ps.setString(2, fecha);
  ps.setString(3, postulacion);
  return ps.executeQuery();
}
  
  
/**
 * Appends the applicant's personal data to datospersonales. Positions: 0 full name, 1 address with
 * number, 2 id, 3 birth date, 4 sex word, 5 ciudad, 6 comuna, 7 the postulación argument, 8
 * profesion, 9 fono, 10 glasses SI/NO, 11 photo path, 12 nacionalidad, 13 movil.
 */
public void getdatos(String rut,String postulacion,String fecha) {
  try(Connection conexion = Conexion.GetConexion()){
// The subquery limits the applicant to one who has a report for this id, fecha and postulación.
// Without such a report no row is read and the list stays empty.
ResultSet rs7 = consultar(conexion, "select * from postulantes where idpostulante in(select distinct(idpostulante) from informes where idpostulante=?"
		+ " and fecha=? and postulacion=?)", rut, postulacion, fecha); 
while(rs7.next()){

 // The name is assembled as paternal surname, maternal surname, then given names, separated by
 // single spaces.
 datospersonales.add( rs7.getString("apellidopaterno") + " " +rs7.getString("apellidomaterno") + " " +  rs7.getString("nombres"));
 datospersonales.add( rs7.getString("direccion")+ " " +rs7.getString("numero"));
 datospersonales.add(rs7.getString("idpostulante"));
 datospersonales.add(rs7.getString("fechanacimiento"));

			// Only "m" gives masculino. Any other stored value gives femenino, and a null value
			// throws NullPointerException, which the catch at the end absorbs.
			if(rs7.getString("sexo").equals("m")){
			datospersonales.add("masculino");
			} else {
            datospersonales.add("femenino");
			}
            
            
            datospersonales.add(rs7.getString("ciudad"));
            datospersonales.add(rs7.getString("comuna"));
            datospersonales.add(postulacion);
            datospersonales.add(rs7.getString("profesion"));
            datospersonales.add(rs7.getString("fono"));
                        
			// Only "0" means no glasses. Any other value prints SI.
			if(rs7.getString("lentes").equals("0")){
			datospersonales.add("NO");
			} else {
            datospersonales.add("SI");
			}
            
       
  datospersonales.add(rs7.getString("foto"));  //11 foto
  datospersonales.add(rs7.getString("nacionalidad"));              
  datospersonales.add(rs7.getString("movil"));  //13
            
            
           }
  
  }catch(Exception e){
	  
// Every exception is printed and swallowed. The method reports no status, so pdfNow carries on
// regardless.
e.printStackTrace();	  
  }

  }

  /**
   * Returns the text with each "*" replaced by two backslash characters; String.replace works on
   * literal text, not patterns. Example: "C:*fotos*a.jpg" becomes "C:\\fotos\\a.jpg" with doubled
   * separators. It is applied to the stored photo path before loading it.
   */
  private String reemplazar(String out){
        String newout = "";
        newout = out.replace("*", "\\\\");
        return newout;
}  
  
/**
 * Classifies one Ishihara plate string of the form "key:answer", such as "p4:29". The answer is
 * compared with a fixed expected value per key, and a mismatch gives "Deficiencia rojo-verde".
 * Keys p22 to p25 can instead give Protanopia or Deuteranopia. Any key not listed, such as "p1",
 * always gives "Normal".
 */
private String GetR(String PyR){
String Respuesta="";
     String[] ValoresSeparados = new String[2];
    // split drops trailing empty strings, so "p22:" and "p22" both give a one-element array, and
    // Respuesta is then "". With "p4:29:x" only the part after the first colon, "29", is compared.
    ValoresSeparados = PyR.split(":");   
    
    if(ValoresSeparados.length==1){
        Respuesta="";
    }
    else{
        Respuesta=ValoresSeparados[1];
    }
        // Each key matches only one of the blocks below, so at most one assignment changes the
        // default.
        String salida="Normal";
           
   if(ValoresSeparados[0].equals("p2") && !Respuesta.equals("8")){
                               salida="Deficiencia rojo-verde";
                             }
                             if(ValoresSeparados[0].equals("p3") && !Respuesta.equals("6")){
                               salida="Deficiencia rojo-verde";
                             }
                              if(ValoresSeparados[0].equals("p4") && !Respuesta.equals("29")){
                               salida="Deficiencia rojo-verde";
                             }
                               if(ValoresSeparados[0].equals("p5") && !Respuesta.equals("57")){
                               salida="Deficiencia rojo-verde";
                             }
                                if(ValoresSeparados[0].equals("p6") && !Respuesta.equals("5")){
                               salida="Deficiencia rojo-verde";
                             }
                                 
                                 if(ValoresSeparados[0].equals("p7") && !Respuesta.equals("3")){
                               salida="Deficiencia rojo-verde";
                             }
                             if(ValoresSeparados[0].equals("p8") && !Respuesta.equals("15")){
                               salida="Deficiencia rojo-verde";
                             }
                              if(ValoresSeparados[0].equals("p9") && !Respuesta.equals("74")){
                               salida="Deficiencia rojo-verde";
                             }
                               if(ValoresSeparados[0].equals("p10") && !Respuesta.equals("2")){
                               salida="Deficiencia rojo-verde";
                             }
                                if(ValoresSeparados[0].equals("p11") && !Respuesta.equals("6")){
                               salida="Deficiencia rojo-verde";
                             }
                                
                                if(ValoresSeparados[0].equals("p12") && !Respuesta.equals("97")){
                               salida="Deficiencia rojo-verde";
                             }
                             if(ValoresSeparados[0].equals("p13") && !Respuesta.equals("45")){
                               salida="Deficiencia rojo-verde";
                             }
                              if(ValoresSeparados[0].equals("p14") && !Respuesta.equals("5")){
                               salida="Deficiencia rojo-verde";
                             }
                               if(ValoresSeparados[0].equals("p15") && !Respuesta.equals("7")){
                               salida="Deficiencia rojo-verde";
                             }
                                if(ValoresSeparados[0].equals("p16") && !Respuesta.equals("16")){
                               salida="Deficiencia rojo-verde";
                             }
                                
                                
                                
                                if(ValoresSeparados[0].equals("p17") && !Respuesta.equals("73")){
                               salida="Deficiencia rojo-verde";
                             }
                                // For p18 to p21 any non-empty answer counts as a deficiency.
                                // "p18:" stays Normal, while "p18:5" does not.
                                if(ValoresSeparados[0].equals("p18") && !Respuesta.equals("")){
                               salida="Deficiencia rojo-verde";
                             }
                             if(ValoresSeparados[0].equals("p19") && !Respuesta.equals("")){
                               salida="Deficiencia rojo-verde";
                             }
                              if(ValoresSeparados[0].equals("p20") && !Respuesta.equals("")){
                               salida="Deficiencia rojo-verde";
                             }
                               if(ValoresSeparados[0].equals("p21") && !Respuesta.equals("")){
                               salida="Deficiencia rojo-verde";
                             }
                           
                    
                                // For p22 to p25 an else-if chain checks two specific answers
                                // before the generic mismatch test. Example: "p22:6" gives
                                // Protanopia, "p22:2" Deuteranopia, "p22:26" stays Normal, and
                                // "p22:" (empty answer) gives the red-green deficiency.
                                if(ValoresSeparados[0].equals("p22") && Respuesta.equals("6")){
                               salida="Protanopia";
                             }
                              else
                                 if(ValoresSeparados[0].equals("p22") && Respuesta.equals("2")){
                               salida="Deuteranopia";
                             }
                                  else
                                 if(ValoresSeparados[0].equals("p22") && !Respuesta.equals("26")){
                               salida="Deficiencia rojo-verde";
                             }
                                  if(ValoresSeparados[0].equals("p23") && Respuesta.equals("2")){
                               salida="Protanopia";
                             }
                              else
                                 if(ValoresSeparados[0].equals("p23") && Respuesta.equals("4")){
                               salida="Deuteranopia";
                             }
                                  else
                                 if(ValoresSeparados[0].equals("p23") && !Respuesta.equals("42")){
                               salida="Deficiencia rojo-verde";
                             }
                                  
                                  if(ValoresSeparados[0].equals("p24") && Respuesta.equals("5")){
                               salida="Protanopia";
                             }
                              else
                                 if(ValoresSeparados[0].equals("p24") && Respuesta.equals("3")){
                               salida="Deuteranopia";
                             }
                                  else
                                 if(ValoresSeparados[0].equals("p24") && !Respuesta.equals("35")){
                               salida="Deficiencia rojo-verde";
                             }
                                  
                                   if(ValoresSeparados[0].equals("p25") && Respuesta.equals("6")){
                               salida="Protanopia";
                             }
                              else
                                 if(ValoresSeparados[0].equals("p25") && Respuesta.equals("9")){
                               salida="Deuteranopia";
                             }
                                  else
                                 if(ValoresSeparados[0].equals("p25") && !Respuesta.equals("96")){
                               salida="Deficiencia rojo-verde";
                             }
   
return salida;
    
}
  
/**
 * Reads the label file again on each call and returns its entry at position 9. generarPDF compares
 * it with "Perú" to pick the layout of the lower vision and hearing section.
 */
private String Get_Pais(){
String[] n = new String[1];
n = LeerArchivo.read("etiquetas.txt");   
return n[9];
} 
  
  
 /**
  * Writes the report to informes/<rut>_<postulacion>_<fecha>.pdf and returns true when done.
  * Labels and values are drawn as text at fixed page coordinates. Tables and blank paragraphs are
  * added to the normal flow underneath. Any exception deletes the file, shows a dialog and returns
  * false.
  */
 public boolean generarPDF(String rut,String postulacion,String fecha) {

     
// Field labels read from etiquetas.txt. Positions 0, 4, 6, 7, 8, 10, 11, 12, 15 and 16 are printed
// in the personal-data block, so the file needs at least 17 entries.
String[] et = new String[19];
et = LeerArchivo.read("etiquetas.txt");     
     
// A4 page with 10-point margins on each side. The blank paragraphs and tables below start flowing
// from the top margin.
Document document = new Document(PageSize.A4,10,10,10,10);    
// FileOutputStream replaces any existing file with this name, so creating a report again
// overwrites the earlier PDF.
String archivo = "informes/" + rut + "_" + postulacion + "_" + fecha + ".pdf";
try (FileOutputStream salida = new FileOutputStream(archivo)) {
	
    PdfWriter writer = PdfWriter.getInstance(document, salida);
      
    // Art box that HeaderFooter reads back on each page end.
    writer.setBoxSize("art", new Rectangle(36, 54, 559, 788));
    HeaderFooter event = new HeaderFooter();
    writer.setPageEvent(event);
    
    // Times Roman with the CP1252 encoding, which covers the accented letters in labels such as
    // "EVALUACIÓN". The false argument leaves the font unembedded.
    BaseFont bf_times = BaseFont.createFont(BaseFont.TIMES_ROMAN,BaseFont.CP1252,false);
    
    document.open();
    // Direct content draws at absolute coordinates measured from the bottom-left corner (A4 is
    // 595×842 points). It does not move the document's flow position, so none of the text drawn
    // here pushes the tables down.
    PdfContentByte cb = writer.getDirectContent();
    cb.beginText();
    cb.setFontAndSize(bf_times,15);
    cb.setTextMatrix(158,788);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("EVALUACIÓN PSICOSENSOMÉTRICA");
    cb.endText();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,752);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("ORGANISMO:");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(100,752);
    cb.setColorFill(new BaseColor(0,0,0));
    // First organisation name from cargar. An empty organisation table makes elementAt throw, and
    // the report is aborted through the catch.
    cb.showText(organizacion.elementAt(0));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(90,750);
    cb.lineTo(260, 750);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("HORA:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(55,730);
    cb.lineTo(90, 730);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(65,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(100,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("FECHA:");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(150,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(fecha);
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(140,730);
    cb.lineTo(200, 730);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(205,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("INICIO EVALUACIÓN:");
    cb.endText();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(informe.elementAt(11));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(315,730);
    cb.lineTo(355, 730);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(360,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("FIN EVALUACIÓN:");
    cb.endText();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(457,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(informe.elementAt(12));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(455,730);
    cb.lineTo(490, 730);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(495,732);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("DURACIÓN:");
    cb.endText();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(560,732);
    cb.setColorFill(new BaseColor(0,0,0));
    // Duration computed by pdfNow from the start and end times, for example "0:45:30".
    cb.showText(tiempototal);
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(555,730);
    cb.lineTo(600, 730);
    cb.stroke();
    
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(270,752);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("EVALUADOR:");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(355,752);
    cb.setColorFill(new BaseColor(0,0,0));
    // Examiner name from informe position 0.
    cb.showText(informe.elementAt(0));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(345,750);
    cb.lineTo(600, 750);
    cb.stroke();

    
    // Two-point rule under the header. The thick rules further down separate the test blocks in
    // the same way.
    cb.setLineWidth(2f);
    cb.moveTo(20,720);
    cb.lineTo(600, 720);
    cb.stroke();
    
    
    
    //BLOQUE DATOS PERSONALES

    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,705);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("DATOS DEL EVALUADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,690);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Apellidos y Nombres:");
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(125,690);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(0));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(120,687);
    cb.lineTo(490, 687);
    cb.stroke(); 
    
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,675);
    cb.setColorFill(new BaseColor(0,0,0));
    // Labels come from the label file, while the values next to them come from datospersonales by
    // position. Keep both positions in step when changing either list.
    cb.showText(et[4]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(100,675);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(1));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(70,673);
    cb.lineTo(490, 673);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[0]);
    cb.endText();
   
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(110,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(2));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(105,658);
    cb.lineTo(170, 658);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(175,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[16]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(275,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(3));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(270,658);
    cb.lineTo(320, 658);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(330,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Edad:");
    cb.endText();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(360,660);
    cb.setColorFill(new BaseColor(0,0,0));
    // Age shown as the two results of IngresoPostulante.edad and IngresoPostulante.meses on the
    // stored birth date, joined by a comma and followed by " años".
    cb.showText(IngresoPostulante.edad(datospersonales.elementAt(3)) +"," + IngresoPostulante.meses(datospersonales.elementAt(3))  + " años");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(355,658);
    cb.lineTo(400, 658);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(410,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[10]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(440,660);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(4));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(435,658);
    cb.lineTo(490, 658);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,645);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[7]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(75,645);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(5));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(70,643);
    cb.lineTo(155, 643);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(165,645);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[6]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(220,645);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(6));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(220,643);
    cb.lineTo(295, 643);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(299,645);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Licencia:");
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 7);
    cb.setTextMatrix(355,645);
    cb.setColorFill(new BaseColor(0,0,0));
    // Postulación (datospersonales position 7) is drawn at size 7, smaller than the other values,
    // on a longer underline.
    cb.showText(datospersonales.elementAt(7));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(350,643);
    cb.lineTo(490, 643);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,630);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[15]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(80,630);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(8));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(75,628);
    cb.lineTo(280, 628);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(290,630);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[8]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(390,630);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(12));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(360,628);
    cb.lineTo(490, 628);
    cb.stroke();
    
    

    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,615);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[12]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(80,615);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(9));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(75,613);
    cb.lineTo(280, 613);
    cb.stroke();
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(290,615);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(et[11]);
    cb.endText();
   
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(390,615);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(datospersonales.elementAt(13));
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(360,613);
    cb.lineTo(490, 613);
    cb.stroke();
    
    cb.setLineWidth(2f);
    cb.moveTo(20,605);
    cb.lineTo(600,605);
    cb.stroke();
    
    
    // Also reused for the fingerprint image on page two.
    Image jpg = null;
                    try {

                        // The stored path goes through reemplazar before loading.
                        // FileNotFoundException is handled just below. Other load errors reach the
                        // outer catch and abort the whole report.
                        jpg = Image.getInstance(reemplazar(datospersonales.elementAt(11)));
                        
                        
                      // Scaled to 80×104 points and placed at an absolute position at the right of
                      // the personal-data block, so it does not take part in the flow.
                      jpg.scaleAbsolute(80, 104);

                        jpg.setAbsolutePosition(500, 610);
                        document.add(jpg);
                    } catch (FileNotFoundException ex) {
                        jpg = null;
                        // After this dialog the report continues without a photo.
                        JOptionPane.showMessageDialog(null, "Se ha perdido el vínculo con la foto del postulante, DEBE REINICIAR EL PROGRAMA \n (si no tiene la foto, vaya a editar al postulante sin cargar ninguna foto y se asignará \n la imagen de una silueta por defecto)", "Error", JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                    }
    
    
    
    
        
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,590);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("TEST DE PUNTEADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(250,590);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,590);
    cb.setColorFill(new BaseColor(0,0,255));
    // Test 1 result word from informe position 1, drawn in blue, like all the result values.
    cb.showText(informe.elementAt(1));
    cb.endText();
    
    cb.setColorFill(new BaseColor(0,0,0));
    //SALTO LINEA 
    Paragraph par = new Paragraph(" ");
    // Fourteen blank paragraphs are the only thing that moves the flow down past the absolute
    // header and personal block. Adding or removing one shifts every following table relative to
    // the fixed-position values drawn over them.
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);
    par = new Paragraph(" ");
    document.add(par);  

    //SALTO LINEA 
    //AQUI EMPEZARIA DEL PUNTEADOR
    
    
    
                         float[] widths1 = {1f,1f,2f,3f,1f};
                        // This local PdfPTable named table hides the JTable field for the rest of
                        // the method.
                        PdfPTable table = new PdfPTable(widths1);
                        PdfPCell cell = new PdfPCell(new Phrase("Aciertos:",FontFactory.getFont("Helvetica", 10)));
                        cell.setColspan(1);
                        table.addCell(cell);
                        table.addCell(new Phrase("Errores:",FontFactory.getFont("Helvetica", 10)));
                        
             // This cell's text, including the 30-second figure, is fixed and does not come from
             // the punteado data.
             table.addCell(new Phrase("Tiempo total: 30 seg.",FontFactory.getFont("Helvetica", 10)));
             
                        
                        
                        table.addCell(new Phrase("Permanencia en el acierto:",FontFactory.getFont("Helvetica", 10)));
                        table.addCell(new Phrase("Intentos:",FontFactory.getFont("Helvetica", 10)));
                      
        
        document.add(table);
    
    // Values drawn at y=568, one per column of the table just added. Their x positions are fixed
    // numbers, so changing widths1 or the spacing above leaves them out of line with the cells.
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(110,568);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(punteado.elementAt(1));
    cb.endText();

     cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(165,568);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(punteado.elementAt(2));
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(420,568);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(punteado.elementAt(3));
    cb.endText();

       cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(510,568);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(punteado.elementAt(4));
    cb.endText();
    
    


    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,553);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Observacion:");
    cb.endText();
    
     
    
    cb.setLineWidth(0f);
    cb.moveTo(80,551);
    cb.lineTo(600,551);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(85,553);
    cb.setColorFill(new BaseColor(0,0,0));
    // showText draws a single line with no wrapping, so a long observation runs past the right
    // edge of the page.
    cb.showText(punteado.elementAt(5));
    cb.endText();
    
    cb.setLineWidth(2f);
    cb.moveTo(20,546);
    cb.lineTo(600,546);
    cb.stroke();
    
    
    
    
    //TIJERA
     cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,534);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("TEST DE TIJERA");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(250,534);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,534);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(informe.elementAt(2));
    cb.endText();
    cb.setColorFill(new BaseColor(0,0,0));
    
    
    //SALTO LINEA 
    Paragraph par2 = new Paragraph(" ");
    // Two blank paragraphs move the scissors table below its absolute heading.
    document.add(par2);
    par2 = new Paragraph(" ");
    document.add(par2);
    
    
    
    
                         float[] widths2 = {1f,1f,2f,1f};
                        PdfPTable table2 = new PdfPTable(widths2);
                        PdfPCell cell2 = new PdfPCell(new Phrase("Errores:",FontFactory.getFont("Helvetica", 10)));
                        cell2.setColspan(1);
                        table2.addCell(cell2);
                        table2.addCell(new Phrase("Tiempo total:",FontFactory.getFont("Helvetica", 10)));
                        table2.addCell(new Phrase("Permanencia en el error:",FontFactory.getFont("Helvetica", 10)));
                        table2.addCell(new Phrase("Intentos:",FontFactory.getFont("Helvetica", 10)));
                      
        
        document.add(table2);
    
    // tijera positions 1 to 4 (errors, time, permanence, attempts) placed at y=518 over the four
    // columns of table2.
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(105,518);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(tijera.elementAt(1));
    cb.endText();

     cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(219,518);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(tijera.elementAt(2));
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(370,518);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(tijera.elementAt(3));
    cb.endText();

       cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(475,518);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(tijera.elementAt(4));
    cb.endText();
    
    
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,500);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Observacion:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(80,498);
    cb.lineTo(600,498);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(85,500);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(tijera.elementAt(5));
    cb.endText();
    
    
    cb.setLineWidth(2f);
    cb.moveTo(20,495);
    cb.lineTo(600,495);
    cb.stroke();


     //REACCIONTEST 
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,485);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("TEST DE REACCIÓN");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(250,485);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,485);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(informe.elementAt(3));
    cb.endText();
    cb.setColorFill(new BaseColor(0,0,0));
    
    //SALTO LINEA 
    Paragraph par3 = new Paragraph(" ");
    document.add(par3);
    par3 = new Paragraph(" ");
    document.add(par3);
    
   
                         float[] widths3 = {1f,1f,2f,1f};
                        PdfPTable table3 = new PdfPTable(widths3);
                        PdfPCell cell3 = new PdfPCell(new Phrase("Mejor tiempo:",FontFactory.getFont("Helvetica", 10)));
                        cell3.setColspan(1);
                        table3.addCell(cell3);
                        table3.addCell(new Phrase("Promedio:",FontFactory.getFont("Helvetica", 10)));
                        table3.addCell(new Phrase("Anticipaciónes:",FontFactory.getFont("Helvetica", 10)));
                        table3.addCell(new Phrase("Intentos:",FontFactory.getFont("Helvetica", 10)));
                      
        
        document.add(table3);
        
        
        
        // Ten equal columns: the first row holds the attempt titles, and the second row is filled
        // from the split tiempos.
        float[] widthsReaccion = {1f,1f,1f,1f,1f,1f,1f,1f,1f,1f}; 
        PdfPTable tableReaccion = new PdfPTable(widthsReaccion);

        tableReaccion.addCell(new Phrase("Intento 1",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 2",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 3",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 4",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 5",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 6",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 7",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 8",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 9",FontFactory.getFont("Helvetica", 8)));
        tableReaccion.addCell(new Phrase("Intento 10",FontFactory.getFont("Helvetica", 8)));
        
        
        
        // Splits the stored text on "_". For example "312_298_S/R_..." gives one entry per
        // attempt. Fewer than ten parts makes tiempos[9] or an earlier index throw, which aborts
        // the report.
        tiempos = reaccion.elementAt(6).split("_");
        
        tableReaccion.addCell(new Phrase(tiempos[0],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[1],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[2],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[3],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[4],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[5],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[6],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[7],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[8],FontFactory.getFont("Helvetica", 10)));
        tableReaccion.addCell(new Phrase(tiempos[9],FontFactory.getFont("Helvetica", 10)));
                
        document.add(tableReaccion);

    // reaccion positions 1 to 4 (best time, average, anticipations, attempts) placed at y=468.
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(130,468);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(reaccion.elementAt(1));
    cb.endText();

     cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(209,468);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(reaccion.elementAt(2));
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(340,468);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(reaccion.elementAt(3));
    cb.endText();

       cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(475,468);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(reaccion.elementAt(4));
    cb.endText();
   
    
    
    //OBSERVACION DE REACCION
    cb.beginText();
    cb.setFontAndSize(bf_times, 7);
    cb.setTextMatrix(20,430);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("* S/R:Sin Registro, Ant:Anticipación");
    cb.endText();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,415);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Observacion:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(80,413);
    cb.lineTo(600,413);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(85,415);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText(reaccion.elementAt(5));
    cb.endText();
    
    cb.setLineWidth(2f);
    cb.moveTo(20,410);
    cb.lineTo(600,410);
    cb.stroke();
    
    
    
    
     cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,396);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("TEST DE VISIÓN");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(250,396);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,396);
    cb.setColorFill(new BaseColor(0,0,255));
    // Test 4, the vision test, result from informe position 4. The glasses answer (datospersonales
    // position 10) is drawn on the same line.
    cb.showText(informe.elementAt(4));
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(430,396);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("LENTES:");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(480,396);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(datospersonales.elementAt(10));
    cb.endText();
    cb.setColorFill(new BaseColor(0,0,0));
    
    Paragraph par4 = new Paragraph(" ");
    document.add(par4);
    par4 = new Paragraph(" ");
    document.add(par4);
    par4 = new Paragraph(" ");
    document.add(par4);
    
    
    
                         // Six columns: test name, the three mark columns (Aprobado, Reprobado, No
                         // evaluado), detail and range. Every test row below adds exactly six
                         // cells. A row with a different count would shift all later cells into
                         // the wrong columns.
                         float[] widths4 = {3f,1f,1f,1f,3f,2f};
                        PdfPTable table4 = new PdfPTable(widths4);
                        PdfPCell cell4 = new PdfPCell(new Phrase("PRUEBAS",FontFactory.getFont("Helvetica", 10)));
                        cell4.setColspan(1);
                        table4.addCell(cell4);
                        table4.addCell(new Phrase("Aprobado",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("Reprobado",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("No evaluado",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("Detalle de la Evaluación",FontFactory.getFont("Helvetica", 9)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                        
                        
//1 DISCRIMINACIÓN
String rango="";
// Shared pattern for each vision row. Code "2" puts X under Aprobado with range DENTRO DE LO
// NORMAL. "1" puts X under Reprobado with a problem or out-of-range text. "0" puts X under No
// evaluado and leaves detail and range blank. Any other code leaves all marks empty.
String cruz1="";
String cruz2="";
String cruz3="";
             if(vision.elementAt(1).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(1).equals("1")){
              rango = "PRESENTA PROBLEMAS";
              cruz2 = "X";              
            }
             if(vision.elementAt(1).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            if(vision.elementAt(1).equals("0")){
                table4.addCell(new Phrase("Discriminación de colores",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                        
            }
            else{
                table4.addCell(new Phrase("Discriminación de colores",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                  // Compared as text. Only an exact "100" prints the percentage. Any lower value,
                  // such as "83", prints mensaje_colores instead.
                  if(vision.elementAt(0).equals("100")){
                  table4.addCell(new Phrase("Reconoce " + vision.elementAt(0) + "% de los colores",FontFactory.getFont("Helvetica", 7)));
                  }
                  else{    
                  table4.addCell(new Phrase(mensaje_colores,FontFactory.getFont("Helvetica", 7)));
                  }    
                        
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
            }

          //2 AGUDEZA VISUAL
rango="";
cruz1="";
cruz2="";
cruz3="";
             // Acuity uses vision position 3 for its code and position 2 for the line shown as
             // "100% LINEA <line>".
             if(vision.elementAt(3).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(3).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(3).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            
       if(vision.elementAt(3).equals("0")){
                table4.addCell(new Phrase("Agudeza visual",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                 
            }
            else{
                table4.addCell(new Phrase("Agudeza visual",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                        table4.addCell(new Phrase("100% LINEA " + vision.elementAt(2),FontFactory.getFont("Helvetica", 7)));
                        
                       table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
                        
            }
        
       //3  ESTEREOMETRIA
rango="";
cruz1="";
cruz2="";
cruz3="";
             // Stereo uses vision position 5 for its code and position 4 for the percentage.
             if(vision.elementAt(5).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(5).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(5).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            if(vision.elementAt(5).equals("0")){
                table4.addCell(new Phrase("Estereometria",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                        
            }
            else{
                table4.addCell(new Phrase("Estereometria",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                table4.addCell(new Phrase(vision.elementAt(4) + "% DE ACIERTOS",FontFactory.getFont("Helvetica", 7)));
            
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                            
            }
        
            
                        
                       //4 FORIA HORIZONTAL
rango="";
cruz1="";
cruz2="";
cruz3="";
             // One phoria code (position 8) fills both the horizontal row (NÚMERO, position 7) and
             // the vertical row (LETRA, position 6 in upper case). Both rows therefore always
             // carry the same marks.
             if(vision.elementAt(8).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(8).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(8).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            if(vision.elementAt(8).equals("0")){
                table4.addCell(new Phrase("Foria Horizontal",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                        
                 table4.addCell(new Phrase("Foria Vertical",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
            }
            else{
                table4.addCell(new Phrase("Foria Horizontal",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                   table4.addCell(new Phrase("NÚMERO " + vision.elementAt(7),FontFactory.getFont("Helvetica", 7)));
                   table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
                        
                        table4.addCell(new Phrase("Foria Vertical",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                table4.addCell(new Phrase("LETRA " + vision.elementAt(6).toUpperCase(),FontFactory.getFont("Helvetica", 7)));
                        
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
            }
                       
                        //5 VISION NOCTURNA
rango="";
cruz1="";
cruz2="";
cruz3="";
            
             // Night vision uses vision position 10 for its code and position 9 for the
             // percentage.
             if(vision.elementAt(10).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(10).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(10).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            if(vision.elementAt(10).equals("0")){
                table4.addCell(new Phrase("Visión nocturna",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
            }
            else{
                table4.addCell(new Phrase("Visión nocturna",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                table4.addCell(new Phrase(vision.elementAt(9) + "% DE ACIERTOS",FontFactory.getFont("Helvetica", 7)));
                        
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
            }
                    
            
            
                    //6 ENCANDILAMIENTO
                    
                    table4.addCell(new Phrase("Encandilamiento",FontFactory.getFont("Helvetica", 8)));
                    table4.addCell(new Phrase(" ",FontFactory.getFont("Helvetica", 8)));
                    table4.addCell(new Phrase(" ",FontFactory.getFont("Helvetica", 8)));
                    table4.addCell(new Phrase(" ",FontFactory.getFont("Helvetica", 8)));
                    
                    
                    // Relies on cruz3 as left by the night-vision block above. When night vision
                    // was not evaluated the detail is blank; otherwise it reads "5 SEGUNDOS". This
                    // row must stay between that block and the next reset of cruz3.
                    if(!cruz3.equals("X")){
                    table4.addCell(new Phrase("5 SEGUNDOS       ",FontFactory.getFont("Helvetica", 7)));
                    }
                    else{
                    table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                    }
                    
                    table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
             //7 RECUPERACION ENCANDILAMIENTO
rango="";
cruz1="";
cruz2="";
cruz3="";
            
             // Glare recovery uses vision position 12 for its code and position 11 for the
             // percentage.
             if(vision.elementAt(12).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(12).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(12).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            if(vision.elementAt(12).equals("0")){
                table4.addCell(new Phrase("Recuperación del encandilamiento",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
                        
            }
            else{
                table4.addCell(new Phrase("Recuperación del encandilamiento",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                                               
                        table4.addCell(new Phrase("RECONOCE " + vision.elementAt(11) + "% DE FIGURAS",FontFactory.getFont("Helvetica", 7)));
                        
            
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
            }
            //8 CAMPIMETRIA
rango="";
String nasald ="";
String nasali ="";
cruz1="";
cruz2="";
cruz3="";

            
             // Perimetry uses vision position 17 for its code. Positions 15 and 16 equal to "1"
             // add the N.D. and N.I. tags.
             if(vision.elementAt(17).equals("0")){
              cruz3 = "X";               
            }
            if(vision.elementAt(17).equals("1")){
              rango = "FUERA DE RANGO";
              cruz2 = "X";              
            }
             if(vision.elementAt(17).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
             
            if(vision.elementAt(15).equals("1")){
              nasald="N.D.";              
            }
            if(vision.elementAt(16).equals("1")){
              nasali="N.I.";              
            }
             
            if(vision.elementAt(17).equals("0")){
                table4.addCell(new Phrase("Campimetria",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table4.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
            }
            else{
                table4.addCell(new Phrase("Campimetria",FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table4.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                // Example: right eye 85, left eye 80, only the right nasal flag set gives "85ºO.D.
                // 80ºO.I. N.D. " with a trailing space.
                table4.addCell(new Phrase(vision.elementAt(13) + "ºO.D. " + vision.elementAt(14) + "ºO.I. " + nasald + " " + nasali,FontFactory.getFont("Helvetica", 7)));
                        
                        table4.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
            }
                
           
                        
                        
     // The main vision table is added before the country check, so both layouts share it.
     document.add(table4);
     
               //////////////////////////////////////////////////// EXCLUSIVO PARA PERÚ
             if(Get_Pais().equals("Perú")){
                //9 REJILLA DE AMSLER
                float[] widths44 = {3f,1f,1f,1f,3f,2f};
                // In the Perú layout, the Amsler and Ishihara rows go into a second table with the
                // same six column widths, so its columns line up with table4.
                PdfPTable table44 = new PdfPTable(widths44);
                
                
rango="";
cruz1="";
cruz2="";
cruz3="";
       
             // Amsler result from rejilla position 0. When that list is empty, elementAt throws
             // and the report is aborted.
             if(rejilla.elementAt(0).equals("0")){
              cruz3 = "X";               
            }
            if(rejilla.elementAt(0).equals("1")){
              rango = "PRESENTA PROBLEMAS";
              cruz2 = "X";              
            }
             if(rejilla.elementAt(0).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            
            if(rejilla.elementAt(0).equals("0")){
                table44.addCell(new Phrase("Rejilla de Amsler",FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
            }
            else{
                table44.addCell(new Phrase("Rejilla de Amsler",FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                        // The Amsler detail column stays blank even when the test was evaluated.
                        // Only the marks and the range are filled.
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        
                        
                        table44.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
            }
                
                
                
                
                
              //11 ISHIHARA
rango="";
cruz1="";
cruz2="";
cruz3="";
             // Ishihara result code from position 6. It decides both this row and whether the
             // plate detail table is drawn below.
             if(ishihara.elementAt(6).equals("0")){
              cruz3 = "X";               
            }
            if(ishihara.elementAt(6).equals("1")){
              rango = "PRESENTA PROBLEMAS";
              cruz2 = "X";              
            }
             if(ishihara.elementAt(6).equals("2")){
              rango = "DENTRO DE LO NORMAL";
              cruz1 = "X";              
            }
            
            if(ishihara.elementAt(6).equals("0")){
                table44.addCell(new Phrase("Ishihara",FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 5)));
            }
            else{
                table44.addCell(new Phrase("Ishihara",FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz1,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz2,FontFactory.getFont("Helvetica", 8)));
                        table44.addCell(new Phrase(cruz3,FontFactory.getFont("Helvetica", 8)));
                        
                        table44.addCell(new Phrase("",FontFactory.getFont("Helvetica", 7)));
                        
                        
                        table44.addCell(new Phrase(rango,FontFactory.getFont("Helvetica", 5)));
                        
            }
             
          document.add(table44);   

        if(!ishihara.elementAt(6).equals("0")){
          cb.setColorFill(new BaseColor(0,0,0));
          Paragraph par05 = new Paragraph(" ");
          document.add(par05);
          
          cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          // Heading drawn at a fixed height. It lines up with the detail table only while the flow
          // above keeps that table at about this position.
          cb.setTextMatrix(70,215);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("Detalle de Ishihara");
          cb.endText();
          
          
             float[] widthsIshihara = {1f,1f,1f,1f,1f,1f}; 
             PdfPTable tableIshihara = new PdfPTable(widthsIshihara);

             // replaceAll replaces each lowercase "p" with "Plate", so "p4:29" is shown as
             // "Plate4:29".
             tableIshihara.addCell(new Phrase(ishihara.elementAt(0).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
             tableIshihara.addCell(new Phrase(ishihara.elementAt(1).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
             tableIshihara.addCell(new Phrase(ishihara.elementAt(2).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
             tableIshihara.addCell(new Phrase(ishihara.elementAt(3).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
             tableIshihara.addCell(new Phrase(ishihara.elementAt(4).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
             tableIshihara.addCell(new Phrase(ishihara.elementAt(5).replaceAll("p", "Plate"), FontFactory.getFont("Helvetica", 8)));
                    
             // Second row: GetR's verdict for each of the six plates, in the same order as the
             // headers above it.
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(0)), FontFactory.getFont("Helvetica", 7)));
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(1)), FontFactory.getFont("Helvetica", 7)));
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(2)), FontFactory.getFont("Helvetica", 7)));
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(3)), FontFactory.getFont("Helvetica", 7)));
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(4)), FontFactory.getFont("Helvetica", 7)));
             tableIshihara.addCell(new Phrase(GetR(ishihara.elementAt(5)), FontFactory.getFont("Helvetica", 7)));
                    
             document.add(tableIshihara);  
        }
    

    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,165);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Observacion:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(80,163);
    cb.lineTo(600,163);
    cb.stroke();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(85,167);
    cb.setColorFill(new BaseColor(0,0,0));
    // Vision observation from resumen_vision position 1. It is drawn once at a fixed height
    // whether or not the Ishihara detail was added.
    cb.showText(resumen_vision.elementAt(1));
    cb.endText();
    
    cb.setLineWidth(2f);
    cb.moveTo(20,160);
    cb.lineTo(600,160);
    cb.stroke();
    
    
    //AUDICION EXCLUSIVO DE PERU  
         cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          cb.setTextMatrix(20,145);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("TEST DE AUDICIÓN");
          cb.endText();
          
          cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          cb.setTextMatrix(250,145);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("RESULTADO"); 
          cb.endText();
    
          cb.beginText();
          cb.setFontAndSize(bf_times, 9);
          cb.setTextMatrix(320,145); 
          cb.setColorFill(new BaseColor(0,0,255));
          // Test 5 result from informe position 5. Appending "" does not change the value.
          cb.showText(informe.elementAt(5) + "");
          cb.endText();
          
          // Three blank paragraphs follow when the Ishihara detail table was drawn, and five when
          // it was not. This brings the hearing table to a similar height in both cases.
          if(!ishihara.elementAt(6).equals("0")){
           cb.setColorFill(new BaseColor(0,0,0));
          Paragraph par5 = new Paragraph(" ");
          document.add(par5);
          par5 = new Paragraph(" ");
          document.add(par5);
                    
          document.add(par5);
          }
          
          else{
              cb.setColorFill(new BaseColor(0,0,0));
          Paragraph par5 = new Paragraph(" ");
          document.add(par5);
          document.add(par5);
          document.add(par5);
          document.add(par5);
          document.add(par5);
          }
          
          float[] widths5 = {1f,1f,1f,1f};
          // The four columns take their relative widths from widths3 ({1,1,2,1}), so the third
          // column, Oido Izquierdo, is twice as wide as the others.
          PdfPTable table5 = new PdfPTable(widths3);
          PdfPCell cell5 = new PdfPCell(new Phrase("Oido Derecho",FontFactory.getFont("Helvetica", 7)));
          table5.addCell(cell5);
          table5.addCell(new Phrase("Ambos Oidos",FontFactory.getFont("Helvetica", 7)));
          table5.addCell(new Phrase("Oido Izquierdo",FontFactory.getFont("Helvetica", 7)));
          table5.addCell(new Phrase("Frecuencia",FontFactory.getFont("Helvetica", 7)));
           
              // Each cargar row gives two dB entries, one dB entry and one Hz entry, in header
              // order. One hearing row therefore fills exactly one row of four cells.
              for(int z=0; z<resumen_audicion.size(); z++){
                  
                  if(resumen_audicion.elementAt(z).contains("dB") || resumen_audicion.elementAt(z).contains("Hz")){
                   table5.addCell(new Phrase(resumen_audicion.elementAt(z),FontFactory.getFont("Helvetica", 7)));
                  }
                  
              } 
              
              document.add(table5);
              
              
              
              
              cb.beginText();
              cb.setFontAndSize(bf_times, 11);
              cb.setTextMatrix(20,45);
              cb.setColorFill(new BaseColor(0,0,0));
              cb.showText("Observacion:");
              cb.endText();

              cb.setLineWidth(0f);
              cb.moveTo(80,45);
              cb.lineTo(600,45);
              cb.stroke();

              cb.beginText();
              cb.setFontAndSize(bf_times, 9);
              cb.setTextMatrix(85,46);
              cb.setColorFill(new BaseColor(0,0,0));
              // Hearing observation drawn near the bottom of page one in the Perú layout.
              cb.showText(audio_obs);
              cb.endText();

              cb.setLineWidth(2f);
              cb.moveTo(20,40);
              cb.lineTo(600,40);
              cb.stroke();
    
    
         }   //AQUI TERMINA LO EXCLUSIVO DE PERÚ
    
             else{ 
           
             // Layout for every other country: no Amsler or Ishihara rows, and the observation and
             // hearing section sit higher on the page.
             cb.beginText();
              cb.setFontAndSize(bf_times, 11);
              cb.setTextMatrix(20,230);
              cb.setColorFill(new BaseColor(0,0,0));
              cb.showText("Observacion:");
              cb.endText();

              cb.setLineWidth(0f);
              cb.moveTo(80,228);
              cb.lineTo(600,228);
              cb.stroke();

              cb.beginText();
              cb.setFontAndSize(bf_times, 9);
              cb.setTextMatrix(85,230);
              cb.setColorFill(new BaseColor(0,0,0));
              // Prints obs_vision, the last resumen_vision observation. With a single row this is
              // the same text the Perú layout prints from position 1.
              cb.showText(obs_vision);
              cb.endText();

              cb.setLineWidth(2f);
              cb.moveTo(20,220);
              cb.lineTo(600,220);
              cb.stroke();
              
              // AUDICION EMPIEZA ACA         
         cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          cb.setTextMatrix(20,205);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("TEST DE AUDICIÓN");
          cb.endText();
          
          cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          cb.setTextMatrix(250,205);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("RESULTADO"); 
          cb.endText();
          
          cb.beginText();
          cb.setFontAndSize(bf_times, 9);
          cb.setTextMatrix(320,205); 
          cb.setColorFill(new BaseColor(0,0,255));
          cb.showText(informe.elementAt(5) + "");
          cb.endText();
          
          cb.setColorFill(new BaseColor(0,0,0));
          Paragraph par5 = new Paragraph(" ");
          document.add(par5);
          par5 = new Paragraph(" ");
          document.add(par5);
          
          par5 = new Paragraph(" ");
          document.add(par5);
          
          float[] widths5 = {1f,1f,1f,1f};
          // Same column widths as the Perú hearing table, but with size-8 text instead of size 7.
          PdfPTable table5 = new PdfPTable(widths3);
          PdfPCell cell5 = new PdfPCell(new Phrase("Oido Derecho",FontFactory.getFont("Helvetica", 8)));
          table5.addCell(cell5);
          table5.addCell(new Phrase("Ambos Oidos",FontFactory.getFont("Helvetica", 8)));
          table5.addCell(new Phrase("Oido Izquierdo",FontFactory.getFont("Helvetica", 8)));
          table5.addCell(new Phrase("Frecuencia",FontFactory.getFont("Helvetica", 8)));
           
              for(int z=0; z<resumen_audicion.size(); z++){
                  
                  if(resumen_audicion.elementAt(z).contains("dB") || resumen_audicion.elementAt(z).contains("Hz")){
                   table5.addCell(new Phrase(resumen_audicion.elementAt(z),FontFactory.getFont("Helvetica", 8)));
                  }
                  
              } 
              
              document.add(table5);
              
              
              
              
              cb.beginText();
              cb.setFontAndSize(bf_times, 11);
              cb.setTextMatrix(20,65);
              cb.setColorFill(new BaseColor(0,0,0));
              cb.showText("Observacion:");
              cb.endText();

              cb.setLineWidth(0f);
              cb.moveTo(80,65);
              cb.lineTo(600,65);
              cb.stroke();

              cb.beginText();
              cb.setFontAndSize(bf_times, 9);
              cb.setTextMatrix(85,66);
              cb.setColorFill(new BaseColor(0,0,0));
              cb.showText(audio_obs);
              cb.endText();

              cb.setLineWidth(2f);
              cb.moveTo(20,60);
              cb.lineTo(600,60);
              cb.stroke();
          
             }
          
          // AUDICION TERMINA ACA
        
              
    
    if( (informe.elementAt(6).equals("No evaluado"))  &&
        (informe.elementAt(7).equals("No evaluado"))  &&
        (informe.elementAt(8).equals("No evaluado"))  &&
        (informe.elementAt(9).equals("No evaluado")) 
           
        ){

    
    // Reached when tests 6 to 9 (informe positions 6 to 9) all read "No evaluado". The report then
    // stays on one page, and the signature line and final result go at its bottom, at y=28.
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,28);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("FIRMA DEL EVALUADOR:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(150,26);
    cb.lineTo(300,26);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(310,28);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO FINAL:");
    cb.endText();

    cb.beginText();
    cb.setFontAndSize(bf_times, 10);
    cb.setTextMatrix(420,28);
    cb.setColorFill(new BaseColor(0,0,255));
    // Overall result word from informe position 10, the translated resultado column.
    cb.showText(informe.elementAt(10));
    cb.endText();
    
    
    cb.setLineWidth(0f);
    cb.moveTo(410,26);
    cb.lineTo(500,26);
    cb.stroke();

      }
    
           
    else{
        // Starts page two for the anticipation, two-hand, monotony and multiple-reaction tests.
        // Flowed content begins again at the top margin, and the fixed coordinates below refer to
        // this new page.
        document.newPage();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,780);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("TEST DE ANTICIPACIÓN");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(250,780);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(320,780);
    cb.setColorFill(new BaseColor(0,0,255));
    // Test 6 result from informe position 6. The attempt count next to it is anticipacion position
    // 14.
    cb.showText(informe.elementAt(6));
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(430,780);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("INTENTOS:");
    cb.endText();
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(488,780);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(anticipacion.elementAt(14));
    cb.endText();
    
    cb.setColorFill(new BaseColor(0,0,0) );

    // SALTO LINEA
    
    Paragraph par6 = new Paragraph(" ");
    // Four blank paragraphs place the anticipation table below its absolute heading.
    document.add(par6);
    par6 = new Paragraph(" ");
    document.add(par6);
    par6 = new Paragraph(" ");
    document.add(par6);
    par6 = new Paragraph(" ");
    document.add(par6);
    
    float[] widths6 = {1f,1f,1f};
    // Three columns: a header row, then one row per attempt with its number, distance and time.
    // Distance and time come from the odd and even anticipacion positions 1 to 12.
    PdfPTable table6 = new PdfPTable(widths6);
    PdfPCell cell6 = new PdfPCell(new Phrase("Intento",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(cell6);
    table6.addCell(new Phrase("Distancia (metros)",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("Tiempo de anticipación",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("1",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(1),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(2),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("2",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(3),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(4),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("3",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(5),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(6),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("4",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(7),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(8),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("5",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(9),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(10),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase("6",FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(11),FontFactory.getFont("Helvetica", 10)));
    table6.addCell(new Phrase(anticipacion.elementAt(12),FontFactory.getFont("Helvetica", 10)));                            
    
    document.add(table6);
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,650);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("Observacion:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(80,648);
    cb.lineTo(600,648);
    cb.stroke();
    
     cb.beginText();
    cb.setFontAndSize(bf_times, 9);
    cb.setTextMatrix(85,650);
    cb.setColorFill(new BaseColor(0,0,0));
     // Observation from anticipacion position 13.
     cb.showText(anticipacion.elementAt(13));
    cb.endText();
    
     
    // Fingerprint image named after the applicant id (datospersonales position 2). This local f
    // hides the Font field f. The image is added only when the file exists.
    File f=new File("huellas/" + datospersonales.elementAt(2) + ".png");

    if(f.exists()) {
        
      try {

                        // Scaled to 15 percent and placed at a fixed spot in the lower right of
                        // page two.
                        jpg = Image.getInstance("huellas/" + datospersonales.elementAt(2) + ".png");
                        jpg.scalePercent(15f,15f);
                        jpg.setAbsolutePosition(510, 120);
                        document.add(jpg);
                    } catch (FileNotFoundException ex) {
                        JOptionPane.showMessageDialog(null, "Se ha perdido el vínculo con la foto del postulante", "Error", JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                    }
    }
    
    
    
    
    // Two-page case: the signature and final result go at y=40 on page two instead of at the
    // bottom of page one.
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(20,40);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("FIRMA DEL EVALUADOR:");
    cb.endText();
    
    cb.setLineWidth(0f);
    cb.moveTo(150,38);
    cb.lineTo(300,38);
    cb.stroke();
    
    
    cb.beginText();
    cb.setFontAndSize(bf_times, 11);
    cb.setTextMatrix(310,40);
    cb.setColorFill(new BaseColor(0,0,0));
    cb.showText("RESULTADO FINAL:");
    cb.endText();

    cb.beginText();
    cb.setFontAndSize(bf_times, 10);
    cb.setTextMatrix(420,40);
    cb.setColorFill(new BaseColor(0,0,255));
    cb.showText(informe.elementAt(10));
    cb.endText();
    
    
    cb.setLineWidth(0f);
    cb.moveTo(410,38);
    cb.lineTo(500,38);
    cb.stroke();
    
    cb.setLineWidth(2f);
    // Separator under the anticipation block. Direct-content drawing uses absolute coordinates, so
    // drawing it after the footer does not change where it appears.
    cb.moveTo(20,640);
    cb.lineTo(600,640);
    cb.stroke();


   //12 BIMANUAL  
   
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(20,600);
           cb.setColorFill(new BaseColor(0,0,0));
           cb.showText("TEST BIMANUAL");
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(250,600);
           cb.setColorFill(new BaseColor(0,0,0));
           cb.showText("RESULTADO"); 
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 9);
           cb.setTextMatrix(320,600); 
           cb.setColorFill(new BaseColor(0,0,255));
           // bimanual position 0 holds the raw code, so it is translated here, unlike page one's
           // results, which cargar already translated.
           cb.showText(getresultado(bimanual.elementAt(0)));
           cb.endText();

           cb.setColorFill(new BaseColor(0,0,0));
           Paragraph par7 = new Paragraph(" ");

           document.add(par7);
           document.add(par7);
           document.add(par7);
           document.add(par7);
           
           
           // Seven columns with a header row only. The values are drawn over it at y=570.
           PdfPTable table12 = new PdfPTable(7);
           PdfPCell cell12 = new PdfPCell(new Phrase("Tiempo Error Izq.",FontFactory.getFont("Helvetica", 9)));
           // Definimos colspan
           cell.setColspan(1);
           table12.addCell(cell12);
           table12.addCell(new Phrase("Tiempo Error Der.",FontFactory.getFont("Helvetica", 9)));
           table12.addCell(new Phrase("Total tiempo Error",FontFactory.getFont("Helvetica", 9)));
           table12.addCell(new Phrase("Errores Izquierda",FontFactory.getFont("Helvetica", 9)));
           table12.addCell(new Phrase("Errores Derecha",FontFactory.getFont("Helvetica", 9)));
           table12.addCell(new Phrase("Total Errores",FontFactory.getFont("Helvetica", 9)));
           table12.addCell(new Phrase("Intentos",FontFactory.getFont("Helvetica", 9)));
           document.add(table12);
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(85,570);
           cb.setColorFill(new BaseColor(0,0,255));
           // Values are drawn in header order: left and right error times (positions 1, 2), total
           // time (5), left and right errors (3, 4), total errors (6) and attempts (7).
           cb.showText(bimanual.elementAt(1));
           cb.endText();

           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(155,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(2));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(225,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(5));
           cb.endText();

              cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(305,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(3));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(370,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(4));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(420,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(6));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(490,570);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(bimanual.elementAt(7));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(20,553);
           cb.setColorFill(new BaseColor(0,0,0));
           cb.showText("Observacion:");
           cb.endText();

           cb.setLineWidth(0f);
           cb.moveTo(80,551);
           cb.lineTo(600,551);
           cb.stroke();

           cb.beginText();
           cb.setFontAndSize(bf_times, 9);
           cb.setTextMatrix(85,553);
           cb.setColorFill(new BaseColor(0,0,0));
           cb.showText(bimanual.elementAt(8));
           cb.endText();

           cb.setLineWidth(2f);
           cb.moveTo(20,546);
           cb.lineTo(600,546);
           cb.stroke();
           
           
           
   //13 MONOTONIA
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(20,520);
           cb.setColorFill(new BaseColor(0,0,0));
           cb.showText("TEST DE MONOTONIA");
           cb.endText();
           
          cb.beginText();
          cb.setFontAndSize(bf_times, 11);
          cb.setTextMatrix(250,520);
          cb.setColorFill(new BaseColor(0,0,0));
          cb.showText("RESULTADO");
          cb.endText();
    
          cb.beginText();
          cb.setFontAndSize(bf_times, 9);
          cb.setTextMatrix(320,520);
          cb.setColorFill(new BaseColor(0,0,255));
          // Monotony result translated from monotonia position 0. Positions 1 to 4 are drawn over
          // the four-column table below.
          cb.showText(getresultado(monotonia.elementAt(0)));
          cb.endText();
    
          cb.setColorFill(new BaseColor(0,0,0));
          Paragraph par8 = new Paragraph(" ");
          document.add(par8);
          document.add(par8);
          document.add(par8);
          document.add(par8);
    
           PdfPTable table13 = new PdfPTable(4);
           PdfPCell cell13 = new PdfPCell(new Phrase("Aciertos",FontFactory.getFont("Helvetica", 9)));
           // Definimos colspan
           cell.setColspan(1);
           table13.addCell(cell13);
           table13.addCell(new Phrase("Errores",FontFactory.getFont("Helvetica", 9)));
           table13.addCell(new Phrase("Tiempo Respuesta Promedio",FontFactory.getFont("Helvetica", 9)));
           table13.addCell(new Phrase("Intentos",FontFactory.getFont("Helvetica", 9)));
           document.add(table13);
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(105,485);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(monotonia.elementAt(1));
           cb.endText();

           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(220,485);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(monotonia.elementAt(2));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(355,475);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(monotonia.elementAt(3));
           cb.endText();

           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(450,485);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(monotonia.elementAt(4));
           cb.endText();
           
          
 cb.beginText();
 cb.setFontAndSize(bf_times, 11);
 cb.setTextMatrix(20,462);
 cb.setColorFill(new BaseColor(0,0,0));
 cb.showText("Observacion:");
 cb.endText();
 
 cb.setLineWidth(0f);
 cb.moveTo(80,460);
 cb.lineTo(600,460);
 cb.stroke();

 cb.beginText();
 cb.setFontAndSize(bf_times, 9);
 cb.setTextMatrix(85,465);
 cb.setColorFill(new BaseColor(0,0,0));
 cb.showText(monotonia.elementAt(5));
 cb.endText();

 cb.setLineWidth(2f);
 cb.moveTo(20,455);
 cb.lineTo(600,455);
 cb.stroke();
           
           
  //14 MULTIPLES
           
   cb.beginText();
   cb.setFontAndSize(bf_times, 11);
   cb.setTextMatrix(20,440);
   cb.setColorFill(new BaseColor(0,0,0));
   cb.showText("TEST DE REACCIONES MULTIPLES");
   cb.endText();
           
   cb.beginText();
   cb.setFontAndSize(bf_times, 11);
   cb.setTextMatrix(250,440);
   cb.setColorFill(new BaseColor(0,0,0));
   cb.showText("RESULTADO");
   cb.endText();
    
   cb.beginText();
   cb.setFontAndSize(bf_times, 9);
   cb.setTextMatrix(320,440);
   cb.setColorFill(new BaseColor(0,0,255));
   // Multiple-reaction result translated from multiples position 0. It uses the same four-column
   // pattern as monotony, with values drawn near y=410.
   cb.showText(getresultado(multiples.elementAt(0)));
   cb.endText();
    
   cb.setColorFill(new BaseColor(0,0,0));
   Paragraph par9 = new Paragraph(" ");
   document.add(par9);
   document.add(par9);
   document.add(par9);
    
           PdfPTable table14 = new PdfPTable(4);
           PdfPCell cell14 = new PdfPCell(new Phrase("Aciertos",FontFactory.getFont("Helvetica", 9)));
           // Definimos colspan
           cell.setColspan(1);
           table14.addCell(cell14);
           table14.addCell(new Phrase("Errores",FontFactory.getFont("Helvetica", 9)));
           table14.addCell(new Phrase("Tiempo Respuesta Promedio",FontFactory.getFont("Helvetica", 9)));
           table14.addCell(new Phrase("Intentos",FontFactory.getFont("Helvetica", 9)));
          
           document.add(table14);
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(105,410);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(multiples.elementAt(1));
           cb.endText();

           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(220,410);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(multiples.elementAt(2));
           cb.endText();
           
           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(355,400);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(multiples.elementAt(3));
           cb.endText();

           cb.beginText();
           cb.setFontAndSize(bf_times, 11);
           cb.setTextMatrix(450,410);
           cb.setColorFill(new BaseColor(0,0,255));
           cb.showText(multiples.elementAt(4));
           cb.endText();
           
           
cb.beginText();
cb.setFontAndSize(bf_times, 11);
cb.setTextMatrix(20,375);
cb.setColorFill(new BaseColor(0,0,0));
cb.showText("Observacion:");
cb.endText();

cb.setLineWidth(0f);
cb.moveTo(80,375);
cb.lineTo(600,375);
cb.stroke();

cb.beginText();
cb.setFontAndSize(bf_times, 9);
cb.setTextMatrix(85,380);
cb.setColorFill(new BaseColor(0,0,0));
cb.showText(multiples.elementAt(5));
cb.endText();

cb.setLineWidth(2f);
cb.moveTo(20,370);
cb.lineTo(600,370);
cb.stroke();           
}
    
    cb.setColorFill(new BaseColor(0,0,0));
    // Closing the document finishes the PDF. Until this call completes, the file on disk is not a
    // complete report.
    document.close();
    
    
    
}catch(Exception ex){
    // The catch receives any failure, including an elementAt on a short list, a missing label, an
    // image error or an iText error.
    System.err.println( ex.getMessage() );
    // try-with-resources has already closed the output stream by the time this catch runs, so the
    // partly written file is deleted here. This keeps the listing's open action from finding a
    // broken report.
    new File(archivo).delete();
    JOptionPane.showMessageDialog(null, "No se pudo crear el pdf del informe.", "Error", JOptionPane.ERROR_MESSAGE);
    return false;
}
// Reached only after document.close() completes without an exception.
return true;
    }
    
    /**
     * Page event attached in generarPDF. After each page is finished it may write into the art box
     * defined there.
     */
    static class HeaderFooter extends PdfPageEventHelper
{
	public void onEndPage(final PdfWriter writer, final Document document) {

		final Rectangle rect = writer.getBoxSize("art");
		// On even-numbered pages an empty phrase is placed right-aligned at the art box's
		// top-right corner. Odd page numbers match no case, so nothing is written on those pages.
		switch (writer.getPageNumber() % 2) {

			case 0:
				ColumnText.showTextAligned(writer.getDirectContent(), Element.ALIGN_RIGHT, new Phrase(""), rect.getRight(), rect.getTop(), 0f);
				break;}
	}
}
}

/*
 * Fills the Informe tab for one exam, identified by the postulante id, fecha and postulacion that
 * setear_valores supplies. cargar reads one resultado code from each test table into tests,
 * derives the overall code, and shows each code through Principal.getresultado. It runs when the
 * tab is shown and again before saving. The save button inserts one informes row per exam through
 * enviaraBD, tracked by contador_guardados, and then has a Ver instance load the same exam and
 * produce the pdf. Principal.opcion decides whether five or nine tests are read.
 */
package elritra;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/*
Pestaña Informe: muestra el resultado de cada test del examen actual tal como los tests lo guardaron,
guarda la fila de informes y crea el pdf del examen con los metodos de Ver
*/
public class Informe extends JPanel {

    JPanel panel1 = new JPanel();
    JPanel panel4 = new JPanel();
    JTextField jtxtfpostulante = new JTextField();
    JTextField jtxtfidentificador = new JTextField();
    JTextField jtxtfpostulacion = new JTextField();
    JTextField jtxtfresultado = new JTextField();
    /**
     * Index i in jtxtftests, nombres_tests, tablas and tests refers to the same test, so the four
     * arrays must stay aligned.
     */
    JTextField[] jtxtftests = new JTextField[9];
    JButton btnguardar = new JButton("Guardar informe");
    String[] nombres_tests = {"Punteado: ", "Tijera: ", "Reacción: ", "Visión: ", "Audición: ", "Anticipación: ", "Bimanual: ", "Monotonía: ", "Reacciones múltiples: "};
    String[] tablas = {"test_punteado", "test_tijera", "test_reaccion", "resumen_vision", "test_audicion", "test_anticipacion", "test_bimanual", "test_monotonia", "test_multiples"};
    /**
     * Result codes as read from the database. "0" stays in place when no row was found or the test
     * is outside the current mode.
     */
    String[] tests = {"0", "0", "0", "0", "0", "0", "0", "0", "0"};
    /**
     * Overall code set by cargar: "1" if any test holds "1", otherwise "2".
     */
    String bdresultado = "0";
    /**
     * Counts saves since the last setear_valores; only the first save inserts into informes.
     */
    int contador_guardados = 0;
    String rut_postulante;
    String fecha;
    String postulacion;

    public Informe() {
        Font f2 = new Font("Helvetica", Font.ITALIC, 15);
        // 13 rows: postulante, identificador and postulación, the nine tests, and the final
        // result.
        panel1.setLayout(new GridLayout(13, 2));
        agregar("Postulante: ", jtxtfpostulante, f2);
        agregar("Identificador: ", jtxtfidentificador, f2);
        agregar("Postulación: ", jtxtfpostulacion, f2);
        for (int i = 0; i < 9; i++) {
            jtxtftests[i] = new JTextField();
            agregar(nombres_tests[i], jtxtftests[i], f2);
        }
        agregar("Resultado final: ", jtxtfresultado, f2);
        panel1.setBorder(BorderFactory.createTitledBorder("Panel Resultados"));
        panel4.setLayout(new GridLayout(1, 1));
        panel4.add(btnguardar);
        panel4.setBorder(BorderFactory.createTitledBorder("Panel de control"));
        add(panel4);
        add(panel1);
        setBorder(new EtchedBorder());
        btnguardar.setEnabled(false);

        // Refreshes the results each time the tab is shown, but only after setear_valores has
        // supplied an exam.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent e) {
                if (rut_postulante != null) {
                    cargar();
                }
            }
        });

        btnguardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Disabled for the whole click so that a second press cannot start another save.
                // It is re-enabled here only when reading or inserting fails.
                btnguardar.setEnabled(false);
                if (!cargar()) {
                    btnguardar.setEnabled(true);
                    return;
                }
                Ver ver = new Ver();
                // enviaraBD runs only while contador_guardados is 0. The counter is bumped only
                // after the insert succeeds, so a failed insert lets the next press try again.
                if (contador_guardados == 0 && !enviaraBD(ver)) {
                    btnguardar.setEnabled(true);
                    return;
                }
                contador_guardados++;
                // ORDEN DE Ver.pdfNow
                if (!ver.cargar(rut_postulante, postulacion, fecha)) return;
                ver.getdatos(rut_postulante, postulacion, fecha);
                // ver.tiempototal is filled from entries 11 and 12 of ver.informe, between
                // getdatos and generarPDF.
                ver.tiempototal = ver.GetTiempo(ver.informe.elementAt(11), ver.informe.elementAt(12));
                ver.generarPDF(rut_postulante, postulacion, fecha);
            }
        });
    }

    private void agregar(String etiqueta, JTextField campo, Font f) {
        campo.setEditable(false);
        campo.setFont(f);
        campo.setBackground(Color.WHITE);
        panel1.add(new JLabel(etiqueta));
        panel1.add(campo);
    }

    public void setear_valores(String rut, String fechalocal, String postulacionlocal) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacion = postulacionlocal;
        // Resetting the counter makes the first save of the new exam insert a row again.
        contador_guardados = 0;
        jtxtfpostulante.setText("");
        jtxtfidentificador.setText(rut);
        jtxtfpostulacion.setText(postulacion);
        for (int i = 0; i < 9; i++) {
            jtxtftests[i].setText("");
        }
        jtxtfresultado.setText("");
        try {
            Connection conexion = Conexion.GetConexion();
            PreparedStatement s = conexion.prepareStatement("select nombres,apellidopaterno,apellidomaterno from postulantes where idpostulante=?");
            s.setString(1, rut);
            ResultSet rs = s.executeQuery();
            // The last matching postulantes row wins; with no match the name field stays empty.
            while (rs.next()) {
                jtxtfpostulante.setText(rs.getString("nombres") + " " + rs.getString("apellidopaterno") + " " + rs.getString("apellidomaterno"));
            }
            conexion.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Enabled even if the name lookup failed, since saving uses only the id, fecha and
        // postulacion.
        btnguardar.setEnabled(true);
    }

    /** Lee el resultado de cada test del examen; en el modo de 5 tests, los tests 6 a 9 quedan en "0". false si no pudo leerlos */
    public boolean cargar() {
        // Reset so that tests skipped by the mode, or with no row, show "0" instead of a previous
        // exam's value.
        for (int i = 0; i < 9; i++) {
            tests[i] = "0";
        }
        int ntests = 5;
        // Any option value other than 2 reads only the first five tables.
        if (Principal.opcion.getValue() == 2) {
            ntests = 9;
        }
        try {
            Connection conexion = Conexion.GetConexion();
            for (int i = 0; i < ntests; i++) {
                // The table name comes from the fixed tablas array, and the exam keys are bound as
                // parameters.
                PreparedStatement s = conexion.prepareStatement("select resultado from " + tablas[i] + " where idpostulante=? and fecha=? and postulacion=?");
                s.setString(1, rut_postulante);
                s.setString(2, fecha);
                s.setString(3, postulacion);
                ResultSet rs = s.executeQuery();
                // Only the first row returned for each table is used.
                if (rs.next()) {
                    tests[i] = rs.getString("resultado");
                }
            }
            conexion.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo leer los datos de la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            // On failure the text fields keep their previous content.
            return false;
        }
        // Example: codes "2","2","1","2","2" followed by four "0" give "1"; codes that are all "2"
        // or "0" give "2".
        bdresultado = "2";
        for (int i = 0; i < 9; i++) {
            if (tests[i].equals("1")) {
                bdresultado = "1";
            }
            jtxtftests[i].setText(Principal.getresultado(tests[i]));
        }
        jtxtfresultado.setText(Principal.getresultado(bdresultado));
        return true;
    }

    /** Guarda la fila de informes del examen y quita la fila 'sin postulacion' del postulante; false si no pudo guardarla */
    public boolean enviaraBD(Ver ver) {
        String hora_inicio = Principal.hour + ":" + Principal.minute + ":" + Principal.second;
        String hora_termino = Principal.hour2 + ":" + Principal.minute2 + ":" + Principal.second2;
        try (Connection conexion = Conexion.GetConexion()) {
            conexion.setAutoCommit(false); // el borrado de la fila 'sin postulacion' queda solo si se guarda la nueva
            PreparedStatement s = conexion.prepareStatement("delete from informes where idpostulante=? and postulacion='sin postulacion'");
            s.setString(1, rut_postulante);
            s.executeUpdate();
            s = conexion.prepareStatement("insert into informes (idpostulante,fecha,postulacion,examinador,test1,test2,test3,test4,test5,test6,test7,test8,test9,resultado,hora_inicio,hora_termino,duracion) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            s.setString(1, rut_postulante);
            s.setString(2, fecha);
            s.setString(3, postulacion);
            s.setString(4, Login.examinador);
            // Index 5+i maps tests[0] to test1 at parameter 5, through tests[8] to test9 at
            // parameter 13.
            for (int i = 0; i < 9; i++) {
                s.setString(5 + i, tests[i]);
            }
            s.setString(14, bdresultado);
            s.setString(15, hora_inicio);
            s.setString(16, hora_termino);
            // Duration is computed by Ver.GetTiempo from the same two strings stored at parameters
            // 15 and 16.
            s.setString(17, ver.GetTiempo(hora_inicio, hora_termino));
            s.executeUpdate();
            conexion.commit();
        } catch (Exception e) {
            // Any exception skips the commit, so neither the delete nor the insert is committed.
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}

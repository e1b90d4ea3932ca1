/*
 * Builds the applicant data form: twelve text fields checked against regular expressions after
 * each key release, four combo boxes and a photo path, laid out as rows of label, control and
 * status icon. With no window, Guardar checks that the identifier is free, inserts the applicant
 * and an informes row, then clears the form. With a Modificar window, Guardar updates the row that
 * llenar_formulario loaded and disposes that window. The arrays campos, expresiones and iconos
 * share indexes, and campos from index 1 follows COLUMNAS, so a single loop fills parameters 1 to
 * 11 of both statements.
 */
package elritra;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*
Formulario de ingreso de postulantes (pestaña 0 de la ventana principal). Modificar usa el mismo formulario:
con una ventana de Modificar, Guardar actualiza al postulante cargado en vez de ingresar uno nuevo
*/
public class IngresoPostulante extends JPanel {

    // Columnas de postulantes en el orden de los parametros del INSERT y del UPDATE (idpostulante va al final)
    static final String COLUMNAS = "nombres,apellidopaterno,apellidomaterno,fechanacimiento,direccion,numero,comuna,ciudad,fono,movil,profesion,sexo,nacionalidad,lentes,vision,foto";
    /**
     * Index of the birth date in campos and expresiones; validar also parses this field as a real
     * date.
     */
    static final int FECHA = 4;
    /**
     * Stored when no photo was chosen, so the foto column is never saved as an empty string.
     */
    static final String FOTO_POR_DEFECTO = "imagenes/no_imagen.png";

    JTextField jTextFieldId = new JTextField();
    JTextField jTextFieldNombres = new JTextField();
    JTextField jTextFieldAPaterno = new JTextField();
    JTextField jTextFieldAMaterno = new JTextField();
    JTextField jTextFieldFecha = new JTextField();
    JTextField jTextFieldDireccion = new JTextField();
    JTextField jTextFieldNumero = new JTextField();
    JTextField jTextFieldComuna = new JTextField();
    JTextField jTextFieldCiudad = new JTextField();
    JTextField jTextFieldFono = new JTextField();
    JTextField jTextFieldMovil = new JTextField();
    JTextField jTextFieldProfesion = new JTextField();
    // Campos de texto en el orden de la consulta: identificador y luego las columnas de COLUMNAS
    JTextField[] campos = {jTextFieldId, jTextFieldNombres, jTextFieldAPaterno, jTextFieldAMaterno, jTextFieldFecha,
        jTextFieldDireccion, jTextFieldNumero, jTextFieldComuna, jTextFieldCiudad, jTextFieldFono, jTextFieldMovil, jTextFieldProfesion};
    /**
     * Each pattern must match the whole text of the field with the same index. Patterns with a
     * lower bound of 0 allow an empty field, while identifier, names and date must be filled in.
     */
    String[] expresiones = {"[a-zA-Z0-9-.]{1,20}", "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}", "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}",
        "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}", "[0-9]{4}-[0-9]{2}-[0-9]{2}", "[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{0,100}",
        "[a-zA-Z0-9\\- ]{0,10}", "[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{0,50}", "[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{0,50}",
        "[0-9 ]{0,15}", "[0-9 ]{0,15}", "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{0,50}"};
    /**
     * One status icon per text field, at the same index, shown in the third layout column.
     */
    JLabel[] iconos = new JLabel[campos.length];
    JComboBox<String> jComboBoxSexo = new JComboBox<String>(new String[] {"Masculino", "Femenino"});
    /**
     * resetear selects index 38, so paises.txt must have at least 39 lines.
     */
    JComboBox<String> jComboBoxNacionalidad = new JComboBox<String>(LeerArchivo.read("paises.txt"));
    JComboBox<String> jComboBoxLentes = new JComboBox<String>(new String[] {"No", "Si"});
    JComboBox<String> jComboBoxVision = new JComboBox<String>(new String[] {"Binocular", "Monocular derecha", "Monocular izquierda"});
    /**
     * Not editable; it is filled only by the file chooser or by llenar_formulario.
     */
    JTextField jTextFieldFoto = new JTextField(25);
    JButton jButtonFoto = new JButton("Cargar foto");
    JButton jButtonGuardar = new JButton("Guardar");
    JPanel jPanel1 = new JPanel();
    Modificar ventana;		// null en la pestaña de ingreso

    public IngresoPostulante() {
        this(null);
    }

    IngresoPostulante(Modificar ventana) {
        this.ventana = ventana;
        // Indexes up to 16 are read below, so etiquetas.txt must have at least 17 lines.
        String[] et = LeerArchivo.read("etiquetas.txt");
        Font f = new Font("Tahoma", 0, 14);
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Datos Postulante", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));
        KeyAdapter teclado = new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validar();
            }
        };
        for (int i = 0; i < campos.length; i++) {
            campos[i].setFont(f);
            campos[i].addKeyListener(teclado);
            iconos[i] = new JLabel();
        }
        jTextFieldFoto.setEditable(false);
        jButtonFoto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(IngresoPostulante.this) == JFileChooser.APPROVE_OPTION)
                    jTextFieldFoto.setText(chooser.getSelectedFile().getPath());
            }
        });
        jButtonGuardar.setFont(f);
        jButtonGuardar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/guardar.png")));
        jButtonGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                guardar();
            }
        });

        // Has one entry per element of controles, in the same order; both arrays have 17 elements.
        String[] etiquetas = {et[0], "Nombres", "Apellido paterno", "Apellido materno", et[16] + " (aaaa-mm-dd)", et[10], et[8],
            et[4], "Número", et[6], et[7], et[12], et[11], et[15], "Lentes", "Visión", "Foto"};
        JComponent[] controles = {jTextFieldId, jTextFieldNombres, jTextFieldAPaterno, jTextFieldAMaterno, jTextFieldFecha, jComboBoxSexo,
            jComboBoxNacionalidad, jTextFieldDireccion, jTextFieldNumero, jTextFieldComuna, jTextFieldCiudad, jTextFieldFono, jTextFieldMovil,
            jTextFieldProfesion, jComboBoxLentes, jComboBoxVision, jTextFieldFoto};
        GroupLayout layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        GroupLayout.ParallelGroup columna1 = layout.createParallelGroup(Alignment.LEADING);
        GroupLayout.ParallelGroup columna2 = layout.createParallelGroup(Alignment.LEADING);
        GroupLayout.ParallelGroup columna3 = layout.createParallelGroup(Alignment.LEADING);
        GroupLayout.SequentialGroup filas = layout.createSequentialGroup();
        for (int i = 0; i < controles.length; i++) {
            JLabel etiqueta = new JLabel(etiquetas[i] + ":");
            etiqueta.setFont(f);
            controles[i].setFont(f);
            // The last row, the photo path, gets the chooser button. Other rows get an empty label
            // unless the loop below finds the control in campos and swaps in its icon.
            JComponent extra = i == controles.length - 1 ? jButtonFoto : new JLabel();
            for (int j = 0; j < campos.length; j++)
                if (controles[i] == campos[j])
                    extra = iconos[j];
            columna1.addComponent(etiqueta);
            // Fixes the control width at 300 pixels so all rows line up in the second column.
            columna2.addComponent(controles[i], GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE);
            columna3.addComponent(extra);
            // Each row centers label, control and icon vertically. Rows stack in controles order,
            // and Guardar is added below them.
            filas.addGroup(layout.createParallelGroup(Alignment.CENTER).addComponent(etiqueta).addComponent(controles[i], GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(extra));
        }
        columna2.addComponent(jButtonGuardar);
        filas.addComponent(jButtonGuardar);
        layout.setHorizontalGroup(layout.createSequentialGroup().addGroup(columna1).addGroup(columna2).addGroup(columna3));
        layout.setVerticalGroup(filas);
        add(jPanel1);
        // Runs after the layout is built, so the cleared fields fail validation and Guardar starts
        // disabled.
        resetear();
    }

    /** Años cumplidos a hoy, desde la fecha de nacimiento aaaa-mm-dd (la que entrega la columna DATE) */
    public static int edad(String fechaNacimiento) {
        // LocalDate.parse accepts only ISO yyyy-mm-dd and throws DateTimeParseException otherwise.
        // For someone aged 25 years and 3 months, this returns 25.
        return Period.between(LocalDate.parse(fechaNacimiento), LocalDate.now()).getYears();
    }

    /** Meses cumplidos despues de los años completos (0 a 11) */
    public static int meses(String fechaNacimiento) {
        // For the same 25 years and 3 months, this returns 3, the months left after whole years.
        return Period.between(LocalDate.parse(fechaNacimiento), LocalDate.now()).getMonths();
    }

    // Marca cada campo con ok/error segun su expresion y habilita Guardar solo si todos estan bien
    private void validar() {
        boolean todos = true;
        for (int i = 0; i < campos.length; i++) {
            boolean ok = campos[i].getText().matches(expresiones[i]);
            // The pattern lets through impossible dates such as 2001-13-01, so parsing the text
            // rejects those and marks the field with the error icon.
            if (ok && i == FECHA) {
                try {
                    LocalDate.parse(campos[i].getText());
                } catch (DateTimeParseException e) {
                    ok = false;
                }
            }
            iconos[i].setIcon(new ImageIcon(getClass().getResource(ok ? "/elritra/imagenes/ok.png" : "/elritra/imagenes/error.png")));
            // A single failing field keeps Guardar disabled, and every icon is still refreshed.
            todos = todos && ok;
        }
        jButtonGuardar.setEnabled(todos);
    }

    private void resetear() {
        for (int i = 0; i < campos.length; i++)
            campos[i].setText("");
        jComboBoxSexo.setSelectedIndex(0);
        // Index 38 is the default nationality position in the list from paises.txt.
        jComboBoxNacionalidad.setSelectedIndex(38);
        jComboBoxLentes.setSelectedIndex(0);
        jComboBoxVision.setSelectedIndex(0);
        jTextFieldFoto.setText("");
        validar();
    }

    private String remueveEspacios(String input) {
        // Turns each run of whitespace into one space, so "Juan   Pablo" becomes "Juan Pablo";
        // trimming is done by the callers.
        return input.replaceAll("\\s+", " ");
    }

    /** Carga en el formulario al postulante con ese identificador (para Modificar) */
    public void llenar_formulario(String id) {
        try {
            Connection conexion = Conexion.GetConexion();
            PreparedStatement s = conexion.prepareStatement("SELECT * FROM postulantes WHERE idpostulante=?");
            s.setString(1, id);
            ResultSet rs = s.executeQuery();
            if (rs.next()) {
                // Builds idpostulante followed by the 16 COLUMNAS names. Its first 12 names match
                // campos one for one, so column i fills field i.
                String[] columnas = ("idpostulante," + COLUMNAS).split(",");
                for (int i = 0; i < campos.length; i++)
                    campos[i].setText(rs.getString(columnas[i]));
                // Sexo is stored as "m" or "f", lentes as the index text "0" or "1", matching what
                // guardar writes.
                jComboBoxSexo.setSelectedIndex(rs.getString("sexo").equals("m") ? 0 : 1);
                jComboBoxNacionalidad.setSelectedItem(rs.getString("nacionalidad"));
                jComboBoxLentes.setSelectedIndex(rs.getString("lentes").equals("0") ? 0 : 1);
                jComboBoxVision.setSelectedItem(rs.getString("vision"));
                // guardar stores backslashes in the path as '*', and this turns them back.
                jTextFieldFoto.setText(rs.getString("foto").replace("*", "\\"));
            }
            conexion.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Locks the identifier so that the WHERE key of the later UPDATE is the one that was
        // loaded.
        jTextFieldId.setEditable(false);
        // Refreshes the icons and the Guardar state for the loaded values.
        validar();
    }

    private void guardar() {
        try {
            Connection conexion = Conexion.GetConexion();
            // Trimmed and collapsed once, then reused for the duplicate check, parameter 17 and
            // the informes row.
            String id = remueveEspacios(jTextFieldId.getText().trim());
            PreparedStatement s;
            if (ventana == null) {
                s = conexion.prepareStatement("SELECT count(idpostulante) FROM postulantes WHERE idpostulante=?");
                s.setString(1, id);
                ResultSet rs = s.executeQuery();
                rs.next();
                // COUNT always returns one row, so rs.next() is not tested. Any count other than
                // "0" means the identifier already exists, and nothing is written.
                if (!rs.getString(1).equals("0")) {
                    conexion.close();
                    JOptionPane.showMessageDialog(this, "Ya existe un postulante con el identificador " + id, "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // 16 columns plus idpostulante give 17 placeholders, with the identifier last as
                // parameter 17.
                s = conexion.prepareStatement("INSERT INTO postulantes (" + COLUMNAS + ",idpostulante) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            } else {
                // Each comma becomes "=?,", so "nombres,apellidopaterno,...,foto" becomes
                // "nombres=?,...,foto=?". The identifier again ends up as parameter 17.
                s = conexion.prepareStatement("UPDATE postulantes SET " + COLUMNAS.replace(",", "=?,") + "=? WHERE idpostulante=?");
            }
            // Starts at 1 to skip the identifier, so parameter i takes campos[i], from nombres up
            // to profesion.
            for (int i = 1; i < campos.length; i++)
                s.setString(i, remueveEspacios(campos[i].getText().trim()));
            s.setString(12, jComboBoxSexo.getSelectedIndex() == 0 ? "m" : "f");
            s.setString(13, String.valueOf(jComboBoxNacionalidad.getSelectedItem()));
            // Saves the selected index, so "No" is stored as "0" and "Si" as "1".
            s.setString(14, String.valueOf(jComboBoxLentes.getSelectedIndex()));
            s.setString(15, String.valueOf(jComboBoxVision.getSelectedItem()));
            // Replaces backslashes with '*' before saving; llenar_formulario reverses this.
            s.setString(16, jTextFieldFoto.getText().equals("") ? FOTO_POR_DEFECTO : jTextFieldFoto.getText().replace("\\", "*"));
            s.setString(17, id);
            s.executeUpdate();
            if (ventana == null) {
                // Fila "sin postulacion" que lista "Para no evaluados"; sin fecha, para no impedir evaluarlo hoy
                s = conexion.prepareStatement("INSERT INTO informes (idpostulante,postulacion,resultado) VALUES(?,?,?)");
                s.setString(1, id);
                s.setString(2, "sin postulacion");
                s.setString(3, "0");
                s.executeUpdate();
            }
            conexion.close();
            JOptionPane.showMessageDialog(this, "Se ingresaron correctamente los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.INFORMATION_MESSAGE);
            // An insert clears the form for the next applicant, while an update closes the
            // Modificar window.
            if (ventana == null)
                resetear();
            else
                ventana.dispose();
        } catch (SQLException e) {
            e.printStackTrace();
            // On failure the form keeps what was typed, so the user can try Guardar again.
            JOptionPane.showMessageDialog(this, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }
}

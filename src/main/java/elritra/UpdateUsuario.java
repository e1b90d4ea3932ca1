/*
 * Edits one row of the usuarios table in a dialog that opens its own MySQL connection in the
 * constructor, loads the row by id into the fields, and then shows itself centered. Every key
 * release in a name or password field reruns that field's validator, which swaps an ok.png or
 * error.png icon beside the field and then calls validarGuardar. validarGuardar reads those five
 * icons back and enables Guardar only when all of them show ok.png, so the icons are the only
 * record of whether each field is valid. Guardar runs an UPDATE with the cleaned-up values and
 * disposes the dialog. Disposing fires windowClosed, which closes the shared connection.
 */
package elritra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

import org.gjt.mm.mysql.Driver;

/**
 * Holds one JDBC connection for its whole life: the connection is opened in the constructor and
 * closed either when loading fails or when the window is closed.
 */
public class UpdateUsuario extends JDialog {

    /**Constructor
     * 
     * @param parent de donde se llama el dialogo, debe ser el frame principal
     * @param modal  o no modal
     * @param id identificador del usuario a editar
     * @param bd_host host de la base de datos
     * @param bd_user usuario de la base de datos
     * @param bd_pass clave del usuario de la base de datos
     * @throws SQLException si hay un error al conectar a la base de datos
     */
    public UpdateUsuario(java.awt.Frame parent, boolean modal, String id, String bd_host, String bd_user, String bd_pass) throws SQLException {
        super(parent, modal);
        // Must run before cargarDatos, because loading writes into the text fields and the
        // validators read the icon labels that are created here.
        initComponents();

        idUsuario = id;
        db = bd_host;
        user = bd_user;
        pass = bd_pass;

        DriverManager.registerDriver(new Driver());
        conexion = DriverManager.getConnection("jdbc:mysql://" + db, user, pass);
        // If loading fails, the dialog is never shown or disposed, so windowClosed never fires to
        // close the connection; it is closed here and the exception goes on to the caller.
        try {
            cargarDatos();
        } catch (SQLException ex) {
            conexion.close();
            throw ex;
        }

        // Showing comes last so the dialog appears with data and icons already set; for a modal
        // dialog, setVisible(true) blocks the constructor until the dialog is closed.
        centerAndDisplay();
    }

    /**Centra y muestra el dialogo
     * 
     */
    private void centerAndDisplay() {
        // The size used here is the one fixed by pack() in initComponents.
        java.awt.Dimension PantallaPrincipal = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension VentanaLogin = this.getSize();

        // Clamping the size to the screen keeps the offsets below from going negative, so the
        // dialog never starts above or left of the screen edge.
        if (VentanaLogin.height > PantallaPrincipal.height) {
            VentanaLogin.height = PantallaPrincipal.height;
        }
        if (VentanaLogin.width > PantallaPrincipal.width) {
            VentanaLogin.width = PantallaPrincipal.width;
        }

        // The dialog is centered by splitting the free space in half; for example, a 1366x768
        // screen and a 700x500 dialog give a location of (333, 134).
        setLocation( (PantallaPrincipal.width - VentanaLogin.width) / 2,
                (PantallaPrincipal.height - VentanaLogin.height) / 2 );

        this.setVisible(true);
        this.toFront();
    }

    /**
     * The id is bound as a parameter of the SELECT. If no row matches, the fields stay empty and
     * the validators mark them as errors; if several rows match, the last one read fills the
     * fields.
     */
    private void cargarDatos() throws SQLException {
        PreparedStatement st = conexion.prepareStatement("SELECT * FROM usuarios WHERE idusuario = ?");
        st.setString(1, idUsuario);
        ResultSet result = st.executeQuery();
        while (result.next()) {
            jTextFieldId.setText(result.getString("idusuario"));
            jTextFieldNombres.setText(result.getString("nombres"));
            jTextFieldAPaterno.setText(result.getString("apellidopaterno"));
            jTextFieldAMaterno.setText(result.getString("apellidomaterno"));
            // Only the string "1" selects index 1 (Secretaria); any other value, null included,
            // selects index 0 (Examinador), matching the codes written by GuardarUsuario.
            if ("1".equals(result.getString("tipodeusuario")))
                jComboBoxTipo.setSelectedIndex(1);
            else
                jComboBoxTipo.setSelectedIndex(0);
            // The stored password fills both the password and the confirmation field, so a loaded
            // row passes the match check without retyping.
            jTextFieldPass.setText(result.getString("password"));
            jTextFieldConfirmPass.setText(result.getString("password"));
        }
        result.close();
        st.close();

        // The icons start as error.png, so the validators must run once after loading; otherwise
        // Guardar would stay disabled until the user typed in every field.
        validarNombres();
        validarApellidoPaterno();
        validarApellidoMaterno();
        validarClaves();
    }

    /**
     * Validity is not kept in any field; it is recovered from the file name of the icon each
     * validator last set. An ImageIcon built from a URL takes the URL text as its description.
     */
    private void validarGuardar (){
        ImageIcon icono1 = (ImageIcon)jIconNombre.getIcon();
        ImageIcon icono2 = (ImageIcon)jIconAPaterno.getIcon();
        ImageIcon icono3 = (ImageIcon)jIconAMaterno.getIcon();
        ImageIcon icono4 = (ImageIcon)jIconPass.getIcon();
        ImageIcon icono5 = (ImageIcon)jIconConfirmPass.getIcon();

        int inicio;

        // The file name is the text after the last '/'; for example, ".../elritra/imagenes/ok.png"
        // gives "ok.png". With no '/', lastIndexOf returns -1, so the start becomes 0 and the
        // whole description is kept.
        inicio = icono1.getDescription().lastIndexOf("/") + 1;
        String path1 = icono1.getDescription().substring(inicio, icono1.getDescription().length() );

        inicio = icono2.getDescription().lastIndexOf("/") + 1;
        String path2 = icono2.getDescription().substring(inicio, icono2.getDescription().length() );

        inicio = icono3.getDescription().lastIndexOf("/") + 1;
        String path3 = icono3.getDescription().substring(inicio, icono3.getDescription().length() );

        inicio = icono4.getDescription().lastIndexOf("/") + 1;
        String path4 = icono4.getDescription().substring(inicio, icono4.getDescription().length() );

        inicio = icono5.getDescription().lastIndexOf("/") + 1;
        String path5 = icono5.getDescription().substring(inicio, icono5.getDescription().length() );

        // All five icons must be ok.png to enable saving. The Id field and the type combo have no
        // icon, so they never block Guardar.
        if(    (path1.compareTo("ok.png") == 0)
            && (path2.compareTo("ok.png") == 0)
            && (path3.compareTo("ok.png") == 0)
            && (path4.compareTo("ok.png") == 0)
            && (path5.compareTo("ok.png") == 0)){
            jButtonGuardar.setEnabled(true);
        }else{
            jButtonGuardar.setEnabled(false);
        }
    }

    /**
     * Builds and lays out every component and wires the listeners, ending with pack(). It leaves
     * all icons on error.png and Guardar disabled, so saving stays impossible until the validators
     * have run.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jTextFieldId = new JTextField();
        jTextFieldNombres = new JTextField();
        jTextFieldAPaterno = new JTextField();
        jTextFieldAMaterno = new JTextField();
        jTextFieldPass = new JTextField();
        jTextFieldConfirmPass = new JTextField();
        jComboBoxTipo = new JComboBox<>();
        jIconNombre = new JLabel();
        jIconAPaterno = new JLabel();
        jIconAMaterno = new JLabel();
        jIconPass = new JLabel();
        jIconConfirmPass = new JLabel();
        jPanel2 = new JPanel();
        jButtonGuardar = new JButton();
        jButtonCancelar = new JButton();

        // DISPOSE_ON_CLOSE makes the title-bar close dispose the dialog, which is what fires
        // windowClosed below, the same as Cancelar and a successful save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Actualización de usuario");
        setResizable(false);
        // windowClosed is used rather than windowClosing, so the connection is closed on every
        // path that disposes the dialog, not only when the user clicks the close box.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                cerrarConexion(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Datos Usuario", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jLabel7.setFont(new Font("Tahoma", 0, 14));
        jLabel7.setText("Id:");

        jLabel1.setFont(new Font("Tahoma", 0, 14));
        jLabel1.setText("Nombres:");

        jLabel2.setFont(new Font("Tahoma", 0, 14));
        jLabel2.setText("Apellido Paterno:");

        jLabel3.setFont(new Font("Tahoma", 0, 14));
        jLabel3.setText("Apellido Materno:");

        jLabel4.setFont(new Font("Tahoma", 0, 14));
        jLabel4.setText("Tipo Usuario:");

        jLabel5.setFont(new Font("Tahoma", 0, 14));
        jLabel5.setText("Password:");

        jLabel6.setFont(new Font("Tahoma", 0, 14));
        jLabel6.setText("Confirmar Password:");

        jTextFieldId.setFont(new Font("Tahoma", 0, 14));
        // The id is shown read-only because it is the WHERE key of the UPDATE; the value actually
        // used comes from idUsuario, not from this field.
        jTextFieldId.setEditable(false);

        jTextFieldNombres.setFont(new Font("Tahoma", 0, 14));
        // keyReleased is used so the field text already includes the key just typed when the
        // validator reads it.
        jTextFieldNombres.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validarNombres();
            }
        });

        jTextFieldAPaterno.setFont(new Font("Tahoma", 0, 14));
        jTextFieldAPaterno.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validarApellidoPaterno();
            }
        });

        jTextFieldAMaterno.setFont(new Font("Tahoma", 0, 14));
        jTextFieldAMaterno.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validarApellidoMaterno();
            }
        });

        jTextFieldPass.setFont(new Font("Tahoma", 0, 14));
        // Both password fields call validarClaves, because the confirmation check depends on both
        // values and must be redone when either one changes.
        jTextFieldPass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validarClaves();
            }
        });

        jTextFieldConfirmPass.setFont(new Font("Tahoma", 0, 14));
        jTextFieldConfirmPass.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validarClaves();
            }
        });

        jComboBoxTipo.setFont(new Font("Tahoma", 0, 14));
        // The item order is the type code: index 0 is stored as "0" and index 1 as "1" in
        // GuardarUsuario, and cargarDatos maps them back the same way.
        jComboBoxTipo.setModel(new DefaultComboBoxModel<>(new String[] { "Examinador", "Secretaria" }));

        // Each icon is built from a resource URL, so its description ends in the file name that
        // validarGuardar compares against.
        jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconAPaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconAMaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconConfirmPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addGap(15, 15, 15)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextFieldId, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldNombres, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jTextFieldAPaterno, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jTextFieldAMaterno, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jComboBoxTipo, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldPass, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldConfirmPass, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jIconNombre)
                    .addComponent(jIconAPaterno)
                    .addComponent(jIconAMaterno)
                    .addComponent(jIconPass)
                    .addComponent(jIconConfirmPass))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextFieldId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldNombres, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jIconNombre))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldAPaterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jIconAPaterno))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldAMaterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jIconAMaterno))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jComboBoxTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel5)
                    .addComponent(jTextFieldPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jIconPass))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jLabel6)
                    .addComponent(jTextFieldConfirmPass, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jIconConfirmPass))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Opciones", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jButtonGuardar.setFont(new Font("Tahoma", 0, 14));
        jButtonGuardar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/guardar.png")));
        jButtonGuardar.setText("Guardar");
        // Starts disabled; only validarGuardar turns it on.
        jButtonGuardar.setEnabled(false);
        jButtonGuardar.setPreferredSize(new Dimension(120, 33));
        jButtonGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                GuardarUsuario(evt);
            }
        });

        jButtonCancelar.setFont(new Font("Tahoma", 0, 14));
        jButtonCancelar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png")));
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.setPreferredSize(new Dimension(120, 33));
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelarUpdate(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(187, Short.MAX_VALUE)
                .addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(99, 99, 99)
                .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(164, 164, 164))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack() fixes the dialog's preferred size, which centerAndDisplay then reads to place it.
        pack();
    }

    /**
     * Used only on the name fields at save time. For example, "Ana \t  María" becomes "Ana María".
     * Input is trimmed first, so no space is left at either end.
     */
    private String remueveEspacios (String input){
        // Convierte los carácteres de tab ("\t"), newline ("\n"), 
        // carriage return ("\r") y form feed ("\f") en espacios en blanco.
        // Luego convierte todas las secuencias de espacios en blanco en un espacio.
        String out = input.replaceAll("\\s+", " ");
        return out;
    }

    /**
     * Disposing fires windowClosed, which closes the connection; nothing is written.
     */
    private void CancelarUpdate(ActionEvent evt) {
        dispose();
    }

    /**
     * try-with-resources closes the statement on both success and failure. On an SQLException the
     * dialog shows an error and stays open, so the user can try again; on success it shows a
     * message and disposes.
     */
    private void GuardarUsuario(ActionEvent evt) {
        try (PreparedStatement st = conexion.prepareStatement(
                    "UPDATE usuarios SET nombres = ?, apellidopaterno = ?, apellidomaterno = ?, tipodeusuario = ?, password = ? WHERE idusuario = ?")) {
            // Names are trimmed and their inner runs of whitespace collapsed, so the validator's
            // allowance for repeated spaces does not reach the stored value.
            st.setString(1, remueveEspacios(jTextFieldNombres.getText().trim()));
            st.setString(2, remueveEspacios(jTextFieldAPaterno.getText().trim()));
            st.setString(3, remueveEspacios(jTextFieldAMaterno.getText().trim()));
            // The selected index is turned into the type code: 0 (Examinador) becomes "0" and
            // anything else becomes "1".
            if(jComboBoxTipo.getSelectedIndex()==0)
                st.setString(4, "0");
            else
                st.setString(4, "1");

            // The password is stored exactly as typed, with no trimming, so spaces count toward
            // the 5–20 length checked by validarPass.
            st.setString(5, jTextFieldPass.getText());
            // The WHERE key is the id passed to the constructor, so the UPDATE touches the same
            // row that cargarDatos loaded.
            st.setString(6, idUsuario);

            st.executeUpdate();
            JOptionPane.showMessageDialog(this,"Se ingresaron correctamente los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
        }
    }

    private void validarNombres() {
        // matches() requires the whole text to be 2 to 50 characters, each an ASCII letter, ñ/Ñ,
        // an accented vowel, a hyphen or a space. For example, "Ana María" passes, while "A" (too
        // short) and "O'Neil" (apostrophe) fail.
        String exp = "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}";
        Pattern patron = Pattern.compile(exp);
        // A subsequence over the full length is the whole text, so the pattern sees the field
        // exactly as typed, including any spaces at the ends.
        CharSequence text = jTextFieldNombres.getText().subSequence(0, jTextFieldNombres.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }

        // Every validator ends by recomputing the Guardar state from all five icons, not just its
        // own.
        validarGuardar();
    }

    private void validarApellidoPaterno() {
        // Same rule as for the first names: 2 to 50 letters, hyphens or spaces.
        String exp = "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}";
        Pattern patron = Pattern.compile(exp);
        CharSequence text = jTextFieldAPaterno.getText().subSequence(0, jTextFieldAPaterno.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconAPaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconAPaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }

        validarGuardar();
    }

    private void validarApellidoMaterno() {
        // Same rule again, applied to the second surname field.
        String exp = "[a-zA-ZñÑáéíóúÁÉÍÓÚ\\- ]{2,50}";
        Pattern patron = Pattern.compile(exp);
        CharSequence text = jTextFieldAMaterno.getText().subSequence(0, jTextFieldAMaterno.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconAMaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconAMaterno.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }

        validarGuardar();
    }

    /**
     * Order matters only in that both icons are refreshed before the last validarGuardar call,
     * which settles the button state.
     */
    private void validarClaves() {
        validarPass();
        validarConfirmPass();
    }

    private void validarPass() {
        // Any character except line terminators, 5 to 20 long; for example, "abcd" fails and
        // "abcde" passes.
        String exp = ".{5,20}";
        Pattern patron = Pattern.compile(exp);
        CharSequence text = jTextFieldPass.getText().subSequence(0, jTextFieldPass.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }

        validarGuardar();
    }

    /**
     * Compares the two texts exactly, case included. Two empty fields match here, but saving is
     * still blocked because validarPass rejects an empty password.
     */
    private void validarConfirmPass() {
        // Verifica si la contraseña es igual a la anterior.
        if (jTextFieldPass.getText().compareTo(jTextFieldConfirmPass.getText()) == 0) {
            jIconConfirmPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconConfirmPass.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }

        validarGuardar();
    }

    /**
     * Runs from windowClosed after any dispose. A failed close is only reported to the user.
     */
    private void cerrarConexion (WindowEvent evt){
        try {
            conexion.close();
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this,"No se pudo cerra la conexion a la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
        }
    }

    private JButton jButtonCancelar;
    private JButton jButtonGuardar;
    /**
     * Index 0 is Examinador and index 1 is Secretaria; that order is the type code stored in the
     * table.
     */
    private JComboBox jComboBoxTipo;
    private JLabel jIconAMaterno;
    private JLabel jIconAPaterno;
    private JLabel jIconConfirmPass;
    private JLabel jIconNombre;
    private JLabel jIconPass;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextFieldAMaterno;
    private JTextField jTextFieldAPaterno;
    private JTextField jTextFieldConfirmPass;
    private JTextField jTextFieldId;
    private JTextField jTextFieldNombres;
    private JTextField jTextFieldPass;
    /**
     * Shared by cargarDatos, GuardarUsuario and cerrarConexion; it is opened once per dialog and
     * must not be used after the window closes.
     */
    private Connection conexion;
    /**
     * Key for both the SELECT in cargarDatos and the WHERE clause of the UPDATE.
     */
    private String idUsuario;
    private String db,user,pass;
}

/*
 * A modal Swing dialog that edits the single organization record stored in a MySQL table named
 * organizacion. The constructor builds the widgets, opens a JDBC connection, fills the country
 * combo and the fields from the table, then shows the dialog. Each text field is checked against a
 * pattern on every key release, and its icon switches between ok.png and error.png. validarGuardar
 * reads all six icons and enables Guardar only when every one is ok. Saving replaces the table
 * contents in one transaction, and closing the dialog in any way closes the connection through the
 * window listener.
 */
package elritra;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.border.TitledBorder;

import org.gjt.mm.mysql.Driver;

public class UpdateOrganizacion extends JDialog {

    /**
     * True only after updateOrganizacion commits; Cancelar, a failed save and closing the window
     * leave it false. Callers read it through getResultadoDialogo once the modal dialog returns.
     */
    private boolean resultadoDialog;
    /**
     * Opened in the constructor and owned by this dialog. It is closed by the windowClosed
     * listener, or directly when loading the data fails.
     */
    private Connection conexion;
    private String db;
    private String user;
    private String pass;
    private JButton jButtonCancelar;
    private JButton jButtonGuardar;
    private JComboBox jComboBoxPais;
    private JLabel jIconCiudad;
    private JLabel jIconComuna;
    private JLabel jIconDireccion;
    private JLabel jIconNombre;
    private JLabel jIconRazon;
    private JLabel jIconTelefono;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextFieldCiudad;
    private JTextField jTextFieldComuna;
    private JTextField jTextFieldDireccion;
    private JTextField jTextFieldNombre;
    private JTextField jTextFieldRazon;
    private JTextField jTextFieldTelefono;

    /**
     * The order matters. initComponents must run first because cargarPaises and cargarDatos write
     * into the widgets it creates, and its pack() gives the size that centerAndDisplay centers.
     * The connection must be open before cargarDatos queries it.
     */
    public UpdateOrganizacion(java.awt.Frame parent, boolean modal, String db, String user, String pass) throws SQLException {
        super(parent, modal);
        initComponents();

        this.db = db;
        this.user = user;
        this.pass = pass;

        DriverManager.registerDriver(new Driver());
        conexion = (Connection) DriverManager.getConnection("jdbc:mysql://"+this.db, this.user, this.pass);
        cargarPaises();
        try {
            cargarDatos();
        } catch (SQLException ex) {
            conexion.close();
            throw ex;
        }
        resultadoDialog = false;
        // With a modal dialog, setVisible(true) inside this call blocks until dispose(), so the
        // constructor returns only after the user saves or cancels.
        centerAndDisplay();
    }

    /**
     * Centers the dialog on the screen. getSize returns a copy, so the clamping only affects the
     * position math and never resizes the dialog. Example: a 700x400 dialog on a 1366x768 screen
     * is placed at ((1366-700)/2, (768-400)/2) = (333, 184). A dialog 900 pixels tall on that
     * screen is treated as 768 tall, which gives y = 0 instead of a negative value.
     */
    private void centerAndDisplay() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();

        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }

        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        setVisible(true);
        toFront();
    }

    /**
     * Meant to be read after the constructor returns. By then a modal dialog has already been
     * closed, and the value tells whether the record was saved.
     */
    public boolean getResultadoDialogo() {
        return resultadoDialog;
    }

    private void cargarPaises() {
        // Replaces the two placeholder entries set in initComponents with whatever
        // LeerArchivo.read returns for paises.txt.
        jComboBoxPais.setModel(new javax.swing.DefaultComboBoxModel<String>(LeerArchivo.read("paises.txt")));
        // Default selection. cargarDatos moves it only when the stored PAIS value equals one of
        // the combo entries exactly.
        jComboBoxPais.setSelectedIndex(38);
    }

    /**
     * Decides Guardar's state from the icons instead of re-running the patterns. Each validarX
     * method calls this after it swaps its own icon, so the button always reflects all six fields
     * at once.
     */
    private void validarGuardar() {

        ImageIcon nombre = (ImageIcon) jIconNombre.getIcon();
        ImageIcon razon = (ImageIcon) jIconRazon.getIcon();
        ImageIcon direccion = (ImageIcon) jIconDireccion.getIcon();
        ImageIcon ciudad = (ImageIcon) jIconCiudad.getIcon();
        ImageIcon comuna = (ImageIcon) jIconComuna.getIcon();
        ImageIcon telefono = (ImageIcon) jIconTelefono.getIcon();

        // For an ImageIcon built from a URL, the description is the URL text, e.g.
        // ".../elritra/imagenes/ok.png". lastIndexOf("/") + 1 points just past the last slash, so
        // the substring is "ok.png" or "error.png".
        int inicio = nombre.getDescription().lastIndexOf("/") + 1;
        String iconoNombre = nombre.getDescription().substring(inicio, nombre.getDescription().length());

        inicio = razon.getDescription().lastIndexOf("/") + 1;
        String iconoRazon = razon.getDescription().substring(inicio, razon.getDescription().length());

        inicio = direccion.getDescription().lastIndexOf("/") + 1;
        String iconoDireccion = direccion.getDescription().substring(inicio, direccion.getDescription().length());

        inicio = ciudad.getDescription().lastIndexOf("/") + 1;
        String iconoCiudad = ciudad.getDescription().substring(inicio, ciudad.getDescription().length());

        inicio = comuna.getDescription().lastIndexOf("/") + 1;
        String iconoComuna = comuna.getDescription().substring(inicio, comuna.getDescription().length());

        inicio = telefono.getDescription().lastIndexOf("/") + 1;
        String iconoTelefono = telefono.getDescription().substring(inicio, telefono.getDescription().length());

        // All six must read exactly "ok.png". A single error icon keeps the button disabled.
        if ((iconoNombre.compareTo("ok.png") == 0) && (iconoRazon.compareTo("ok.png") == 0) && (iconoDireccion.compareTo("ok.png") == 0)
                && (iconoCiudad.compareTo("ok.png") == 0) && (iconoComuna.compareTo("ok.png") == 0) && (iconoTelefono.compareTo("ok.png") == 0)) {
            jButtonGuardar.setEnabled(true);
        } else {
            jButtonGuardar.setEnabled(false);
        }
    }

    /**
     * Copies the stored record into the form. If the table holds several rows, each row overwrites
     * the fields and the last row's values remain. If it holds none, the fields stay empty and the
     * validations below mark every field as an error.
     */
    private void cargarDatos() throws SQLException {

        Statement st = (Statement) conexion.createStatement();
        String SQL = "SELECT * FROM organizacion;";
        ResultSet result = st.executeQuery(SQL);

        while (result.next()) {
            jTextFieldNombre.setText(result.getString("NOMBREORGANIZACION"));
            jTextFieldRazon.setText(result.getString("RAZONSOCIAL"));
            jTextFieldDireccion.setText(result.getString("DIRECCION"));
            jTextFieldComuna.setText(result.getString("COMUNA"));
            jTextFieldCiudad.setText(result.getString("CIUDAD"));
            String tipo = result.getString("PAIS");
            // Linear search for the stored country name among the combo entries, comparing exact,
            // case-sensitive strings. When nothing matches, the default index set by cargarPaises
            // stays selected.
            for (int i = 0; i < jComboBoxPais.getItemCount(); i++) {
                String pais = (String) jComboBoxPais.getItemAt(i);
                if (pais.compareTo(tipo) == 0) {
                    jComboBoxPais.setSelectedIndex(i);
                    break;
                }
            }
            jTextFieldTelefono.setText(result.getString("TELEFONO"));
        }

        // Setting text programmatically raises no key events, so the validations are called here
        // to bring the icons and the Guardar button in line with the loaded values.
        validarNombre();
        validarRazon();
        validarDireccion();
        validarComuna();
        validarCiudad();
        validarTelefono();

        result.close();
        st.close();
    }

    /**
     * Collapses every run of whitespace, tabs and line breaks included, into one space. Example:
     * "Los   Alamos" becomes "Los Alamos". Callers trim first, so no space is left at the ends.
     */
    private String remueveEspacios(String input) {
        String out = input.replaceAll("\\s+"," "); 
        return out;
    }
    /**
     * Builds and lays out all the widgets. All six icons start as error.png and Guardar starts
     * disabled, so nothing can be saved until the validations pass.
     */
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel5 = new JLabel();
        jTextFieldRazon = new JTextField();
        jTextFieldDireccion = new JTextField();
        jTextFieldCiudad = new JTextField();
        jTextFieldComuna = new JTextField();
        jLabel7 = new JLabel();
        jTextFieldNombre = new JTextField();
        jComboBoxPais = new JComboBox<String>();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        jTextFieldTelefono = new JTextField();
        jLabel6 = new JLabel();
        jIconNombre = new JLabel();
        jIconRazon = new JLabel();
        jIconDireccion = new JLabel();
        jIconCiudad = new JLabel();
        jIconComuna = new JLabel();
        jIconTelefono = new JLabel();
        jPanel2 = new JPanel();
        jButtonGuardar = new JButton();
        jButtonCancelar = new JButton();

        // DISPOSE_ON_CLOSE makes the window's close button fire windowClosed just as dispose()
        // does after saving or cancelling. The listener below therefore closes the connection on
        // every exit path.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                try { conexion.close(); } catch (SQLException ex) { ex.printStackTrace(); }
            }
        });
        setTitle("Actualizaci\u00f3n de organizaci\u00f3n");

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Datos Organizaci\u00f3n", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jLabel1.setFont(new Font("Tahoma", 0, 14));
        jLabel1.setText("Razon social:");

        jLabel2.setFont(new Font("Tahoma", 0, 14));
        jLabel2.setText("Direcci\u00f3n:");

        jLabel5.setFont(new Font("Tahoma", 0, 14));
        jLabel5.setText("Pa\u00eds:");

        jTextFieldRazon.setFont(new Font("Tahoma", 0, 14));
        // keyReleased is used rather than keyTyped because the field's text already includes the
        // new character when it fires.
        jTextFieldRazon.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarRazon(evt);
            }
        });

        jTextFieldDireccion.setFont(new Font("Tahoma", 0, 14));
        jTextFieldDireccion.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarDireccion(evt);
            }
        });

        jTextFieldCiudad.setFont(new Font("Tahoma", 0, 14));
        jTextFieldCiudad.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarCiudad(evt);
            }
        });

        jTextFieldComuna.setFont(new Font("Tahoma", 0, 14));
        jTextFieldComuna.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarComuna(evt);
            }
        });

        jLabel7.setFont(new Font("Tahoma", 0, 14));
        jLabel7.setText("Nombre:");

        jTextFieldNombre.setFont(new Font("Tahoma", 0, 14));
        jTextFieldNombre.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarNombre(evt);
            }
        });

        jComboBoxPais.setFont(new Font("Tahoma", 0, 14));
        // Placeholder model only; cargarPaises replaces it right after initComponents returns.
        jComboBoxPais.setModel(new DefaultComboBoxModel<String>(new String[]{"Examinador", "Secretaria"}));

        jLabel4.setFont(new Font("Tahoma", 0, 14));
        jLabel4.setText("Ciudad:");

        jLabel3.setFont(new Font("Tahoma", 0, 14));
        jLabel3.setText("Comuna:");

        jTextFieldTelefono.setFont(new Font("Tahoma", 0, 14));
        jTextFieldTelefono.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                validarTelefono(evt);
            }
        });

        jLabel6.setFont(new Font("Tahoma", 0, 14));
        jLabel6.setText("Telefono:");

        // Each field begins in the error state. validarGuardar depends on these icons being
        // ImageIcons loaded from a URL, because it reads the file name from their description.
        jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));

        // Three columns: labels, fields and icons. The Nombre and Telefono fields have fixed
        // widths of 359 and 223, while Razon and Direccion stretch from a default of 560.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel7).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel5).addComponent(jLabel4).addComponent(jLabel3).addComponent(jLabel6)).addGap(18, 18, 18).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jTextFieldNombre, GroupLayout.PREFERRED_SIZE, 359, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jIconNombre)).addComponent(jTextFieldRazon, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE).addComponent(jTextFieldDireccion, javax.swing.GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE).addGroup(jPanel1Layout.createSequentialGroup().addComponent(jTextFieldTelefono, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jIconTelefono)).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jTextFieldComuna, GroupLayout.Alignment.LEADING).addComponent(jTextFieldCiudad, GroupLayout.Alignment.LEADING).addComponent(jComboBoxPais, GroupLayout.Alignment.LEADING, 0, 359, Short.MAX_VALUE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jIconComuna).addComponent(jIconCiudad)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jIconRazon).addComponent(jIconDireccion)).addContainerGap(19, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jIconRazon).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(jTextFieldNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addComponent(jIconNombre)).addGap(4, 4, 4).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldRazon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)))).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldDireccion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel2)).addComponent(jIconDireccion)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createSequentialGroup().addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jComboBoxPais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel5)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldCiudad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel4))).addComponent(jIconCiudad)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldComuna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel3)).addComponent(jIconComuna)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldTelefono, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLabel6)).addComponent(jIconTelefono)).addContainerGap()));

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Opciones", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jButtonGuardar.setFont(new Font("Tahoma", 0, 14));
        jButtonGuardar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/guardar.png")));
        jButtonGuardar.setText("Guardar");
        // Kept disabled until validarGuardar sees six ok icons.
        jButtonGuardar.setEnabled(false);
        jButtonGuardar.setPreferredSize(new Dimension(120, 33));
        jButtonGuardar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateOrganizacion(evt);
            }
        });

        jButtonCancelar.setFont(new Font("Tahoma", 0, 14));
        jButtonCancelar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png")));
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.setPreferredSize(new Dimension(120, 33));
        jButtonCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelarUpdate(evt);
            }
        });

        // Button row: Guardar and Cancelar at their preferred 120x33 size with fixed gaps, pushed
        // to the right by a flexible leading gap.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap(203, Short.MAX_VALUE).addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(99, 99, 99).addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(164, 164, 164)));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel2Layout.createSequentialGroup().addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Stacks the data panel above the options panel, both stretched to the same width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Sizes the dialog to the layouts' preferred sizes; centerAndDisplay later centers using
        // this size.
        pack();
    }

    /**
     * Key-event entry point. The event itself is not inspected; the no-argument version is shared
     * with cargarDatos.
     */
    private void validarRazon(KeyEvent evt) {
        validarRazon();
    }

    /**
     * The razon social is valid only when the whole text is 1 to 100 characters long and uses
     * ASCII letters, digits, ñ/Ñ, accented vowels, hyphens and spaces. An empty field fails
     * because of the minimum of one.
     */
    private void validarRazon() {

        // Unlike the other text fields, which allow 50, this one allows up to 100 characters.
        // Punctuation such as "." or "," makes the match fail, e.g. "Servicios Ltda." is rejected
        // because of the period.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,100}");
        CharSequence text = jTextFieldRazon.getText().subSequence(0, jTextFieldRazon.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    private void validarDireccion(KeyEvent evt) {
        validarDireccion();
    }

    private void validarDireccion() {

        // Same character set as the other text fields, limited to 50 characters. "Calle 5 - Norte"
        // passes, while "Calle 5, Norte" fails on the comma.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldDireccion.getText().subSequence(0, jTextFieldDireccion.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    private void validarCiudad(KeyEvent evt) {
        validarCiudad();
    }

    /**
     * Same rule as direccion: 1 to 50 letters, digits, ñ, accented vowels, hyphens or spaces. The
     * icon is updated first, then validarGuardar rechecks all six.
     */
    private void validarCiudad() {

        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldCiudad.getText().subSequence(0, jTextFieldCiudad.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    private void validarComuna(KeyEvent evt) {
        validarComuna();
    }

    /**
     * Same 1 to 50 character rule as ciudad. It updates only the comuna icon and then delegates
     * the button decision to validarGuardar.
     */
    private void validarComuna() {

        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldComuna.getText().subSequence(0, jTextFieldComuna.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    private void validarNombre(KeyEvent evt) {
        validarNombre();
    }

    /**
     * Same 1 to 50 character rule; this length also bounds the nombre value written by
     * updateOrganizacion.
     */
    private void validarNombre() {

        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldNombre.getText().subSequence(0, jTextFieldNombre.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    private void validarTelefono(KeyEvent evt) {
        validarTelefono();
    }

    /**
     * Accepts 1 to 15 characters made only of digits and spaces. Example: "2 2345 6789" (11
     * characters) passes, while a leading "+" or a hyphen fails.
     */
    private void validarTelefono() {

        Pattern patron = Pattern.compile("[0-9 ]{1,15}");
        CharSequence text = jTextFieldTelefono.getText().subSequence(0, jTextFieldTelefono.getText().length());
        Matcher match = patron.matcher(text);

        if (match.matches()) {
            jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        } else {
            jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        }
        validarGuardar();
    }

    /**
     * Replaces the table contents inside one transaction: all rows are deleted, then a single row
     * is inserted. Because auto-commit is turned off first, a failure in either statement is
     * rolled back and the old record survives. The seven values are bound by position, so they
     * must follow the table's column order.
     */
    private void updateOrganizacion(ActionEvent evt) {
        try (Statement st = (Statement) conexion.createStatement()) {
            conexion.setAutoCommit(false);
            String SQL = "DELETE FROM organizacion;";
            st.executeUpdate(SQL);
            SQL = "INSERT INTO organizacion VALUES(?,?,?,?,?,?,?);";
            try (PreparedStatement ps = conexion.prepareStatement(SQL)) {
                // Text fields are trimmed and have their inner whitespace collapsed. The phone
                // value, bound at position 7, is stored exactly as typed.
                ps.setString(1, remueveEspacios(jTextFieldNombre.getText().trim()));
                ps.setString(2, remueveEspacios(jTextFieldRazon.getText().trim()));
                ps.setString(3, remueveEspacios(jTextFieldDireccion.getText().trim()));
                ps.setString(4, remueveEspacios(jTextFieldComuna.getText().trim()));
                ps.setString(5, remueveEspacios(jTextFieldCiudad.getText().trim()));
                ps.setString(6, String.valueOf(jComboBoxPais.getSelectedItem()));
                ps.setString(7, jTextFieldTelefono.getText());
                ps.executeUpdate();
            }
            conexion.commit();

            // Success path: the result flag is set before dispose(), and dispose() fires
            // windowClosed, which closes the connection.
            resultadoDialog = true;
            JOptionPane.showMessageDialog(this, "Se ingresaron correctamente los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } catch (SQLException ex) {
            // Failure path: the rollback undoes the DELETE. The dialog stays open with the user's
            // input, so the save can be tried again.
            resultadoDialog = false;
            try { conexion.rollback(); } catch (SQLException e) { e.printStackTrace(); }
            JOptionPane.showMessageDialog(this, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Leaves the table untouched. dispose() fires windowClosed, which closes the connection, and
     * the result stays false.
     */
    private void cancelarUpdate(ActionEvent evt) {
        resultadoDialog = false;
        dispose();
    }
}

/*
 * Swing dialog that collects one organization's name, legal name, address, city, comuna, country
 * and phone, and stores them as a row of the organizacion table over a MySQL JDBC connection. The
 * constructor builds the components, opens the connection, fills the country list from a file,
 * then centers and shows the dialog. Each text field's key-release listener runs a regex validator
 * that swaps that field's icon between ok.png and error.png and then calls validarGuardar, which
 * enables Guardar only when all six icons read ok.png, so the icons hold the shared validation
 * state. Saving inserts only when the table has no row yet, then resets the form. Closing the
 * window, by its close button or by Cancelar, closes the connection, and callers read
 * getResultadoDialogo afterwards.
 */
package elritra;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.Statement;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

import org.gjt.mm.mysql.Driver;

/*
 * @descripcion: Clase que pertenece al cuadro de dialogo
 * para el ingreso de datos de la organizacion.
 */

public class IngresoOrganizacion extends JDialog {   
    
    /*Referencia a la base de datos*/
    private Connection conexion; // objeto de conexion a la base de datos
    private String db; // almacena la base de datos
    private String user; // usuario a la base de datos
    private String pass; // password a la base de datos
    
    /**
     * Becomes true only after an INSERT completes in guardarOrganizacion; Cancelar and any
     * SQLException while saving set it back to false.
     */
    private boolean resultadoDialog; // resultado del cuadro de dialogo
    
    /**
     * @param user nombre de usuario de la base de datos
     * @param db nombre de la base de datos
     * @param pass clave del acceso a la base de datos
     */
    
    public IngresoOrganizacion(Frame parent, boolean modal, String db, String user, String pass) throws SQLException{
        // Order matters: initComponents must run first because cargarPaises and centerAndDisplay
        // both use the components it creates, and pack inside it sets the size that
        // centerAndDisplay reads.
        super(parent, modal); // se llama al constructor del padre
        initComponents(); // se genera e incializa los componentes visuales
        
        this.db = db; // almacena la base de datos
        this.user = user; // almacena el usuario
        this.pass = pass; // almacena la clave
        
        // se crea el objeto de conexion
        DriverManager.registerDriver(new Driver());
        // The connection stays open for the dialog's lifetime and is closed only by the
        // windowClosed listener registered in initComponents.
        conexion = (Connection) DriverManager.getConnection("jdbc:mysql://"+this.db, this.user, this.pass);
        
        resultadoDialog = false; // seteo del resultado del cuadro de dialogo
        
        // Replaces the placeholder combo model that initComponents installed.
        cargarPaises();
        
        // For a modal dialog, setVisible inside this call blocks until the dialog is disposed, so
        // the constructor returns only after the user is done and getResultadoDialogo is then
        // final.
        centerAndDisplay(); // se centra la ventana y se muestra
    }
    
    /**
     * Loads the country names returned by LeerArchivo.read for paises.txt into the combo and
     * preselects index 38; the list must hold at least 39 entries or setSelectedIndex throws
     * IllegalArgumentException, and resetDialog relies on the same index.
     */
    private void cargarPaises(){
        jComboBoxPais.setModel(new DefaultComboBoxModel<String>(LeerArchivo.read("paises.txt")));
        jComboBoxPais.setSelectedIndex(38);
    }
    
    /**
     * Metodo que centra y muestra la ventana
     */
    
    private void centerAndDisplay(){
        // Positions the dialog in the middle of the screen using the size computed by pack.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // getSize returns a copy, so the clamping below only affects the computed position, never
        // the dialog's real size.
        Dimension frameSize = getSize();
        
        // Clamping keeps the offsets from going negative, which would push the dialog's top or
        // left edge off screen.
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        
        // Example: a 1366x768 screen and a 700x400 dialog give a location of ((1366-700)/2,
        // (768-400)/2) = (333, 184).
        setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // setVisible comes after setLocation so the dialog never appears at its default position
        // first.
        setVisible(true);
        toFront();
    }
    
    /**
     * Metodo que entrega el resultado final del cuadro de dialogo.
     * @return boolean Asignacion true cuando se guarda la informacion en
     * la base de datos. 
     */
    
    public boolean getResultadoDialogo(){
        return resultadoDialog;
    }
    
    /**
     * Metodo que habilita o desabilita el boton para guardar
     * la informacion en la base de datos. Se basa en validar
     * los datos que se ingresan en la ventana.
     */
    
    private void validarGuardar(){
        // Validity is not stored in flags; each field's icon label is the state, so any code that
        // changes an icon must call this method afterwards to keep Guardar in step.
        ImageIcon nombre = (ImageIcon)jIconNombre.getIcon();
        ImageIcon razon = (ImageIcon)jIconRazon.getIcon();
        ImageIcon direccion = (ImageIcon)jIconDireccion.getIcon();
        ImageIcon ciudad = (ImageIcon)jIconCiudad.getIcon();
        ImageIcon comuna = (ImageIcon)jIconComuna.getIcon();
        ImageIcon telefono = (ImageIcon)jIconTelefono.getIcon();
        
        /*Se obtiene el nombre de la imagen*/
        int inicio = nombre.getDescription().lastIndexOf("/") + 1;
        // An ImageIcon built from a URL uses the URL text as its description, so the part after
        // the last "/" is the image file name; for a description ending in
        // "/elritra/imagenes/ok.png" this yields "ok.png".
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
        
        // All six fields must show ok.png; the country combo is not checked here. Because every
        // icon starts as error.png, even comuna and telefono, whose patterns accept empty text,
        // need at least one key release in their field before Guardar can turn on.
        if(iconoNombre.compareTo("ok.png") == 0 && iconoRazon.compareTo("ok.png") == 0 && iconoDireccion.compareTo("ok.png") == 0
                && iconoCiudad.compareTo("ok.png") == 0 && iconoComuna.compareTo("ok.png") == 0 && iconoTelefono.compareTo("ok.png") == 0){
            jButtonGuardar.setEnabled(true);
        }
        else
            jButtonGuardar.setEnabled(false);
    }
    
    /**
     * Remueve espacios en una cadena. Para evitar que exista mas de
     * un espacio en blanco entre las palabras.
     * @param input Cadena que se analizara para intercambio de espacios.
     * @return out Cadena retornada con espacios modificados.
     */
    
    private String remueveEspacios(String input)
    {
        // Collapses every run of whitespace, tabs included, into one space; for example "Calle
        // Uno\t Dos" becomes "Calle Uno Dos". Callers trim first, so the result has no leading or
        // trailing space.
        String out = input.replaceAll("\\s+", " ");
        
        return out;
    }
    
    /**
     * Metodo que restaura todo los cuadros de texto a su valor por default
     */
    
    private void resetDialog(){
        // Disabling Guardar first keeps it off even though no validator runs here; the error icons
        // set below keep it off until each field is revalidated by typing.
        jButtonGuardar.setEnabled(false);
        jTextFieldNombre.setText("");
        jTextFieldRazon.setText("");
        jTextFieldDireccion.setText("");
        jTextFieldCiudad.setText("");
        jTextFieldComuna.setText("");
        // Same preselected country as cargarPaises, so a reset returns the combo to its starting
        // choice.
        jComboBoxPais.setSelectedIndex(38);
        jTextFieldTelefono.setText("");
        
        // Restoring error.png on all six icons resets the shared validation state that
        // validarGuardar reads.
        jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
    }

    @SuppressWarnings("unchecked")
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

        // DISPOSE_ON_CLOSE makes the close button dispose the dialog, which fires windowClosed
        // below, the same path Cancelar takes through dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                // Any failure while closing is only printed, so closing the window always
                // completes.
                try { conexion.close(); } catch (SQLException ex) { ex.printStackTrace(); }
            }
        });
        setTitle("Ingreso de organización");
        setResizable(false);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Datos Organización", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Razon social:");

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Dirección:");

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel5.setText("País:");

        jTextFieldRazon.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // keyReleased fires after the typed character is already in the field, so the validator
        // sees the updated text; validation runs only on key release in that field.
        jTextFieldRazon.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarRazon(evt);
            }
        });

        jTextFieldDireccion.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldDireccion.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarDireccion(evt);
            }
        });

        jTextFieldCiudad.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldCiudad.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarCiudad(evt);
            }
        });

        jTextFieldComuna.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldComuna.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarComuna(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel7.setText("Nombre:");

        jTextFieldNombre.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldNombre.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarNombre(evt);
            }
        });

        jComboBoxPais.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        // Placeholder entries that cargarPaises replaces before the dialog is shown.
        jComboBoxPais.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "uno ", "dos" }));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel4.setText("Ciudad:");

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Comuna:");

        jTextFieldTelefono.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jTextFieldTelefono.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                validarTelefono(evt);
            }
        });

        jLabel6.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel6.setText("Telefono:");

        // Every field starts marked invalid, matching Guardar starting disabled.
        jIconNombre.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        jIconRazon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        jIconDireccion.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        jIconCiudad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        jIconComuna.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        jIconTelefono.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/error.png"))); // NOI18N

        // Three columns: labels, input fields of fixed or stretchable width, and each field's
        // status icon beside it; razon and direccion stretch, so their icons sit in the far
        // column.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel5)
                    .addComponent(jLabel4)
                    .addComponent(jLabel3)
                    .addComponent(jLabel6))
                .addGap(18, 18, 18)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jTextFieldNombre, GroupLayout.PREFERRED_SIZE, 359, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jIconNombre))
                    .addComponent(jTextFieldRazon, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                    .addComponent(jTextFieldDireccion, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jTextFieldTelefono, GroupLayout.PREFERRED_SIZE, 223, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jIconTelefono))
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(jTextFieldComuna, GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldCiudad, GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxPais, GroupLayout.Alignment.LEADING, 0, 359, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jIconComuna)
                            .addComponent(jIconCiudad))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jIconRazon)
                    .addComponent(jIconDireccion))
                .addContainerGap(11, Short.MAX_VALUE))
        );
        // One row per field, with label and field on a shared baseline and the icon aligned to the
        // row's trailing edge.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jIconRazon)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel7)
                                .addComponent(jTextFieldNombre, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jIconNombre))
                        .addGap(4, 4, 4)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextFieldRazon, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel1))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldDireccion, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(jIconDireccion))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jComboBoxPais, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel5))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(jTextFieldCiudad, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel4)))
                    .addComponent(jIconCiudad))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldComuna, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel3))
                    .addComponent(jIconComuna))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldTelefono, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel6))
                    .addComponent(jIconTelefono))
                .addContainerGap())
        );

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(null, "Opciones", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), new java.awt.Color(0, 0, 255))); // NOI18N

        jButtonGuardar.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButtonGuardar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/guardar.png"))); // NOI18N
        jButtonGuardar.setText("Guardar");
        // Starts disabled; from here on only validarGuardar and resetDialog change its state.
        jButtonGuardar.setEnabled(false);
        jButtonGuardar.setPreferredSize(new java.awt.Dimension(120, 33));
        // Guardar runs guardarOrganizacion and Cancelar runs cancelarIngreso.
        jButtonGuardar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                guardarOrganizacion(evt);
            }
        });

        jButtonCancelar.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jButtonCancelar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png"))); // NOI18N
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.setPreferredSize(new java.awt.Dimension(120, 33));
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelarIngreso(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Fixed gaps of 99 and 164 separate and follow the buttons, while the leading gap of at
        // least 187 can grow to take any extra width.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(187, Short.MAX_VALUE)
                .addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(99, 99, 99)
                .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(164, 164, 164))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonGuardar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Stacks the data panel above the options panel, both stretched to the same width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack computes the preferred size that centerAndDisplay later centers; without it getSize
        // would report zero.
        pack();
    }

    private void validarRazon(KeyEvent evt) {                              
        // Letters, digits, ñ/Ñ, accented vowels, hyphen and space, 1 to 100 characters; matches
        // requires the whole text to fit, so "Comercial Sur-2" passes while "Sur S.A." fails on
        // the dots and empty text fails on the minimum of one.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,100}");
        // subSequence from 0 to the full length is the whole field text.
        CharSequence text = jTextFieldRazon.getText().subSequence(0, jTextFieldRazon.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconRazon.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        // Rechecked on every key release so Guardar tracks the latest icon states.
        validarGuardar();
    }                             

    private void validarDireccion(KeyEvent evt) {                                  
        // Same character set as razon social but capped at 50 characters and requiring at least
        // one.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldDireccion.getText().subSequence(0, jTextFieldDireccion.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconDireccion.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        validarGuardar();
    }

    private void validarTelefono(KeyEvent evt) {        
        // Only digits and spaces, at most 15 characters; empty text matches, while a leading "+"
        // or a 16th digit makes it fail.
        Pattern patron = Pattern.compile("[0-9 ]{0,15}");
        CharSequence text = jTextFieldTelefono.getText().subSequence(0, jTextFieldTelefono.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconTelefono.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        validarGuardar();
    }

    private void validarCiudad(KeyEvent evt) {                                  
        // Minimum of 3 characters, so a two-letter entry such as "Ab" stays marked invalid.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{3,50}");
        CharSequence text = jTextFieldCiudad.getText().subSequence(0, jTextFieldCiudad.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconCiudad.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        validarGuardar();
    }                                 

    private void validarComuna(KeyEvent evt) {                                   
        // Zero to 50 characters, so an empty comuna counts as valid once a key has been released
        // in the field.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{0,50}");
        CharSequence text = jTextFieldComuna.getText().subSequence(0, jTextFieldComuna.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconComuna.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        validarGuardar();
    }

    private void validarNombre(KeyEvent evt) {                                     
        // Same rule as dirección: 1 to 50 characters from the shared character set.
        Pattern patron = Pattern.compile("[a-zA-Z0-9ñÑáéíóúÁÉÍÓÚ\\- ]{1,50}");
        CharSequence text = jTextFieldNombre.getText().subSequence(0, jTextFieldNombre.getText().length());
        Matcher match = patron.matcher(text);
        
        if(match.matches())
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/ok.png")));
        else
            jIconNombre.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/error.png")));
        
        validarGuardar();
    }                                    

    private void guardarOrganizacion(ActionEvent evt) {                                     
        // try-with-resources closes the statement, and with it the result set below, on both the
        // normal and the exception path.
        try(Statement st = (com.mysql.jdbc.Statement) conexion.createStatement()){ // se crea una sentencia hacia la base de datos
            
            String SQL = "SELECT * FROM organizacion;";
            // Any row at all in organizacion blocks the insert, so the table is only ever filled
            // through this dialog when empty.
            ResultSet result = st.executeQuery(SQL); // se ejecuta query en la base de datos, se obtiene el resultado del query
            
            /*Se comprueba que exista o no una organizacion en la base de datos*/
            if(result.next()) // si ya existe una organizacion se avisa
            {
                JOptionPane.showMessageDialog(this,  // mensaje de aviso
                                        "Ya existe una organizacion en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            }
            else{ // si no existe se ingresa la informacion de la organizacion a la base de datos
                // The seven values have no column list, so their order must match the table's
                // column order: nombre, razón, dirección, comuna, ciudad, país, teléfono, with
                // comuna placed before ciudad unlike the form.
                SQL = "INSERT INTO organizacion VALUES(?,?,?,?,?,?,?);"; // cadena sql a ejecutar
                
                try(PreparedStatement insercion = conexion.prepareStatement(SQL)){
                    // Each text is trimmed and its inner whitespace collapsed before binding; for
                    // example "  Mi   Empresa " is stored as "Mi Empresa".
                    insercion.setString(1, remueveEspacios(jTextFieldNombre.getText().trim()));
                    insercion.setString(2, remueveEspacios(jTextFieldRazon.getText().trim()));
                    insercion.setString(3, remueveEspacios(jTextFieldDireccion.getText().trim()));
                    insercion.setString(4, remueveEspacios(jTextFieldComuna.getText().trim()));
                    insercion.setString(5, remueveEspacios(jTextFieldCiudad.getText().trim()));
                    // The selected combo entry is stored as its text.
                    insercion.setString(6, String.valueOf(jComboBoxPais.getSelectedItem()));
                    // The phone is stored exactly as typed, with no trim or space collapsing;
                    // validation has limited it to digits and spaces.
                    insercion.setString(7, jTextFieldTelefono.getText());
                    
                    insercion.executeUpdate(); // se ejecuta el query para insertar 
                }
                
                // Set only after executeUpdate returns, so an insert that throws leaves the result
                // false.
                resultadoDialog = true; // resultado del cuadro de dialogo
                
                JOptionPane.showMessageDialog(this,  // mensaje de confirmacion
                                              "Se ingresaron correctamente los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.INFORMATION_MESSAGE);
            }
            
            // Runs both after a successful insert and after the existing-row warning, but not
            // after an SQLException, which leaves the user's input in place for another attempt.
            resetDialog(); // se setea la ventana a su valor por default
            
        }catch(SQLException ex){
            // A failed save marks the dialog result as not saved even if an earlier attempt in the
            // same dialog succeeded.
            resultadoDialog = false;
            JOptionPane.showMessageDialog(this,  // mensaje de falla al guardar en la base de datos
                                          "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }                                    

    private void cancelarIngreso(ActionEvent evt) {                                         
        // dispose fires windowClosed, which closes the database connection, and it releases a
        // modal constructor blocked in setVisible.
        resultadoDialog = false;
        dispose();
    }
    
    // Variables declaration - do not modify
    private JButton jButtonCancelar;
    /**
     * Enabled only while every field icon shows ok.png, as computed by validarGuardar.
     */
    private JButton jButtonGuardar;
    private JComboBox jComboBoxPais;
    private JLabel jIconCiudad;
    private JLabel jIconComuna;
    private JLabel jIconDireccion;
    /**
     * Each icon label's image is the validity flag for its field, read back through its
     * description in validarGuardar.
     */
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
    // End of variables declaration                   
}

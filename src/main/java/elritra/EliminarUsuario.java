/*
 * Shows one user's data read-only and, after a yes/no confirmation, deletes that user from the
 * usuarios table. The constructor builds the components, stores the id, opens its own JDBC
 * connection from the host string and credentials, and loads the user's row into the text fields.
 * It then centers and shows the dialog. If loading fails, the connection is closed and the
 * SQLException goes back to the caller without the dialog appearing. Eliminar deletes the user and
 * disposes the dialog on success, while Cancelar and the close box just dispose it. Each dispose
 * fires windowClosed, which closes the connection.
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

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;

import org.gjt.mm.mysql.Driver;

public class EliminarUsuario extends JDialog {

    /**Constructor
     * 
     * @param parent de donde se llama el dialogo, debe ser el frame principal
     * @param modal  o no modal
     * @param id identificador del usuario a eliminar
     * @param bd_host host de la base de datos
     * @param bd_user usuario de la base de datos
     * @param bd_pass clave del usuario de la base de datos
     * @throws SQLException si hay un error al conectar a la base de datos
     */
    public EliminarUsuario(java.awt.Frame parent, boolean modal, String id, String bd_host, String bd_user, String bd_pass) throws SQLException {
        super(parent, modal);
        initComponents();

        // Stored before cargarDatos, which binds it as the query parameter. EliminarExaminador
        // uses it again for the confirmation text and the delete.
        idUsuario = id;
        db = bd_host;
        user = bd_user;
        pass = bd_pass;

        DriverManager.registerDriver(new Driver());
        conexion = DriverManager.getConnection("jdbc:mysql://" + db, user, pass);
        try {
            // If loading throws, the dialog was never shown and windowClosed will not fire. The
            // catch therefore closes the connection itself before rethrowing.
            cargarDatos();
        } catch (SQLException ex) {
            conexion.close();
            throw ex;
        }

        // Runs only after the user row has loaded. For a modal dialog this call returns only once
        // the dialog is disposed.
        centerAndDisplay();
    }

    /**Centra y muestra el dialogo
     * 
     */
    private void centerAndDisplay() {
        java.awt.Dimension PantallaPrincipal = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension VentanaLogin = this.getSize();

        // Clamping to the screen keeps the origin at zero or above. Example: a 700x380 dialog on a
        // 1920x1080 screen is placed at (610, 350).
        if (VentanaLogin.height > PantallaPrincipal.height) {
            VentanaLogin.height = PantallaPrincipal.height;
        }
        if (VentanaLogin.width > PantallaPrincipal.width) {
            VentanaLogin.width = PantallaPrincipal.width;
        }

        setLocation( (PantallaPrincipal.width - VentanaLogin.width) / 2,
                (PantallaPrincipal.height - VentanaLogin.height) / 2 );

        this.setVisible(true);
        this.toFront();
    }

    private void cargarDatos() throws SQLException {
        // The id is bound as a parameter rather than concatenated into the SQL text.
        PreparedStatement st = conexion.prepareStatement("SELECT * FROM usuarios WHERE idusuario = ?");
        st.setString(1, idUsuario);
        ResultSet result = st.executeQuery();
        // With no matching row the loop body never runs and every field stays empty. With several
        // matching rows, the last one read is what the fields show.
        while (result.next()) {
            jTextFieldId.setText(result.getString("idusuario"));
            jTextFieldNombres.setText(result.getString("nombres"));
            jTextFieldAPaterno.setText(result.getString("apellidopaterno"));
            jTextFieldAMaterno.setText(result.getString("apellidomaterno"));
            // Written as "1".equals(...) so that a null tipodeusuario does not throw. Any value
            // other than "1", including null or "0", is shown as Examinador.
            if ("1".equals(result.getString("tipodeusuario")))
                jTextFieldTipo.setText("Secretaria");
            else
                jTextFieldTipo.setText("Examinador");
        }
        // Only the query objects are closed here, because the connection stays open for the
        // delete.
        result.close();
        st.close();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();
        jTextFieldId = new JTextField();
        jTextFieldNombres = new JTextField();
        jTextFieldAPaterno = new JTextField();
        jTextFieldAMaterno = new JTextField();
        jTextFieldTipo = new JTextField();
        jPanel2 = new JPanel();
        jButtonEliminar = new JButton();
        jButtonCancelar = new JButton();

        // The close box acts like Cancelar: it disposes the dialog, and windowClosed then closes
        // the connection.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Eliminar usuario");
        setResizable(false);
        // windowClosed is reached through dispose() on every exit once the dialog is shown,
        // including after a successful delete.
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

        jTextFieldId.setFont(new Font("Tahoma", 0, 14));
        // All five fields are display only. The delete uses idUsuario, not the text shown in them.
        jTextFieldId.setEditable(false);

        jTextFieldNombres.setFont(new Font("Tahoma", 0, 14));
        jTextFieldNombres.setEditable(false);

        jTextFieldAPaterno.setFont(new Font("Tahoma", 0, 14));
        jTextFieldAPaterno.setEditable(false);

        jTextFieldAMaterno.setFont(new Font("Tahoma", 0, 14));
        jTextFieldAMaterno.setEditable(false);

        jTextFieldTipo.setFont(new Font("Tahoma", 0, 14));
        jTextFieldTipo.setEditable(false);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Two columns: labels on the left, a fixed 15-pixel gap, then the fields. Id and Tipo stay
        // at 279 pixels, while the three name fields start at 508 and can grow.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel7)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(15, 15, 15)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextFieldId, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldNombres, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jTextFieldAPaterno, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jTextFieldAMaterno, GroupLayout.DEFAULT_SIZE, 508, Short.MAX_VALUE)
                    .addComponent(jTextFieldTipo, GroupLayout.PREFERRED_SIZE, 279, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        // Each label sits on the baseline of its field, and rows are separated by the related
        // preferred gap.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextFieldId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldNombres, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldAPaterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldAMaterno, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldTipo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Opciones", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jButtonEliminar.setFont(new Font("Tahoma", 0, 14));
        // The icon is loaded from the classpath under /elritra/imagenes, so the image has to be
        // packaged there for the dialog to build.
        jButtonEliminar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/del.png")));
        jButtonEliminar.setText("Eliminar");
        jButtonEliminar.setPreferredSize(new Dimension(120, 33));
        jButtonEliminar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                EliminarExaminador(evt);
            }
        });

        jButtonCancelar.setFont(new Font("Tahoma", 0, 14));
        jButtonCancelar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png")));
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.setPreferredSize(new Dimension(120, 33));
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelarEliminar(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Same button spacing as the other dialogs: a flexible leading gap of at least 187, 99
        // between the buttons and 164 at the end.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(187, Short.MAX_VALUE)
                .addComponent(jButtonEliminar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(99, 99, 99)
                .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(164, 164, 164))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonEliminar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        // Resizing is disabled, so this packed size is the one that centerAndDisplay centers.
        pack();
    }

    private void CancelarEliminar(ActionEvent evt) {
        // Does no database work; the dispose leads to windowClosed, which closes the connection.
        dispose();
    }

    private void EliminarExaminador(ActionEvent evt) {
        // Any answer other than Yes, including closing the confirmation box, returns without
        // touching the database.
        int respuesta = JOptionPane.showConfirmDialog(this,"¿Está seguro de eliminar el usuario " + idUsuario + "?","Eliminar usuario",JOptionPane.YES_NO_OPTION);
        if (respuesta != JOptionPane.YES_OPTION)
            return;
        // try-with-resources closes the statement whether the delete succeeds or throws, and the
        // connection stays open either way.
        try (PreparedStatement st = conexion.prepareStatement("DELETE FROM usuarios WHERE idusuario = ?")) {
            st.setString(1, idUsuario);
            st.executeUpdate();
            // The message box is modal, so dispose runs only after the user dismisses it.
            JOptionPane.showMessageDialog(this,"Se eliminaron correctamente los datos de la base de datos.","Conexion a la base de datos.",JOptionPane.INFORMATION_MESSAGE);
            // The dialog is disposed only on success, and disposing leads to cerrarConexion
            // through windowClosed.
            dispose();
        } catch (SQLException ex) {
            // On failure the dialog stays open with its connection, so the user can press Eliminar
            // again or cancel.
            JOptionPane.showMessageDialog(this,"No se pudo eliminar los datos de la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
        }
    }

    private void cerrarConexion (WindowEvent evt){
        try {
            // Runs when the window closes, after which nothing in this dialog uses the connection
            // again.
            conexion.close();
        } catch (SQLException ex) {
            // The failure is only reported, because the dialog is already disposed.
            JOptionPane.showMessageDialog(this,"No se pudo cerra la conexion a la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
        }
    }

    private JButton jButtonCancelar;
    private JButton jButtonEliminar;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JTextField jTextFieldAMaterno;
    private JTextField jTextFieldAPaterno;
    private JTextField jTextFieldId;
    private JTextField jTextFieldNombres;
    private JTextField jTextFieldTipo;
    /**
     * Owned by this dialog from construction until windowClosed. The delete runs in the JDBC
     * default auto-commit mode, so executeUpdate commits it at once.
     */
    private Connection conexion;
    /**
     * Fixed at construction. It selects both the row displayed and the row deleted.
     */
    private String idUsuario;
    /**
     * Only read in the constructor to open the connection.
     */
    private String db,user,pass;
}

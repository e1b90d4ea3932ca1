/*
 * Shows every row of the usuarios table in a read-only, single-selection table and lets the user
 * pick one user by id. The constructor builds the components, opens its own JDBC connection from
 * the given host string and credentials, fills the table, and then centers and shows the dialog.
 * When the dialog is modal, setVisible blocks inside the constructor until the dialog is disposed.
 * So when the constructor returns, the caller can read getResultadoDialogo and, if it is true,
 * getIdUsuarioDialogo. Aceptar, Cancelar and the close box all dispose the dialog, and the
 * windowClosed listener then closes the connection.
 */
package elritra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableModel;

import org.gjt.mm.mysql.Driver;

public class BuscarUsuario extends JDialog {

    /**Devuelve el resultados de dialogo
     * 
     * @return true si se eligio un usuario con Aceptar
     */
    public boolean getResultadoDialogo (){
        // Only AceptarUsuario sets this to true; Cancelar and the close box leave it false.
        return resultadoDialog;
    }

    /**Devuelve el id del usuario elegido
     * 
     * @return 
     */
    public String getIdUsuarioDialogo (){
        // Stays null until Aceptar is pressed, so read it only after getResultadoDialogo returns
        // true.
        return idUsuario;
    }

    /**Constructor
     * 
     * @param parent de donde se llama el dialogo, debe ser el frame principal
     * @param modal  o no modal
     * @param bd_host host de la base de datos
     * @param bd_user usuario de la base de datos
     * @param bd_pass clave del usuario de la base de datos
     * @throws SQLException si hay un error al conectar a la base de datos
     */
    public BuscarUsuario(java.awt.Frame parent, boolean modal, String bd_host, String bd_user, String bd_pass) throws SQLException {
        super(parent, modal);
        // The components must exist before cargarDatos runs, because it writes rows into the model
        // of the jTableUsuarios created here.
        initComponents();

        db = bd_host;
        user = bd_user;
        pass = bd_pass;

        DriverManager.registerDriver(new Driver());
        conexion = DriverManager.getConnection("jdbc:mysql://" + db, user, pass);
        cargarDatos();

        // This is set before centerAndDisplay. For a modal dialog the buttons run while setVisible
        // is blocked there, so an assignment placed after the display would overwrite the result
        // the buttons set.
        resultadoDialog = false;

        // This must stay the last step: for a modal dialog the call returns only after the dialog
        // has been disposed.
        centerAndDisplay();
    }

    /**Centra y muestra el dialogo
     * 
     */
    private void centerAndDisplay() {
        // The size read here is the one fixed by pack() in initComponents, and resizing is
        // disabled.
        java.awt.Dimension PantallaPrincipal = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension VentanaLogin = this.getSize();

        // Clamping keeps the computed origin from going negative, so a dialog larger than the
        // screen is placed at the top-left corner rather than partly off screen.
        if (VentanaLogin.height > PantallaPrincipal.height) {
            VentanaLogin.height = PantallaPrincipal.height;
        }
        if (VentanaLogin.width > PantallaPrincipal.width) {
            VentanaLogin.width = PantallaPrincipal.width;
        }

        // Example: on a 1366x768 screen, a 680x420 dialog goes to ((1366-680)/2, (768-420)/2) =
        // (343, 174).
        setLocation( (PantallaPrincipal.width - VentanaLogin.width) / 2,
                (PantallaPrincipal.height - VentanaLogin.height) / 2 );

        this.setVisible(true);
        this.toFront();
    }

    private void cargarDatos() throws SQLException {
        Statement st = conexion.createStatement();
        // Loads every user with no filter, adding rows in the order the server returns them.
        ResultSet result = st.executeQuery("SELECT * FROM usuarios");
        DefaultTableModel modelo = (DefaultTableModel) jTableUsuarios.getModel();
        while (result.next()) {
            // The column order here must match the headers set in initComponents, because
            // AceptarUsuario reads the id from column 0.
            modelo.addRow(new Object[] { result.getString("idusuario"), result.getString("nombres"),
                result.getString("apellidopaterno"), result.getString("apellidomaterno") });
        }
        result.close();
        st.close();
    }

    private void initComponents() {

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableUsuarios = new JTable();
        jPanel2 = new JPanel();
        jButtonAceptar = new JButton();
        jButtonCancelar = new JButton();

        // DISPOSE_ON_CLOSE makes the close box act like Cancelar: resultadoDialog stays false and
        // windowClosed still fires.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Buscar usuario");
        setResizable(false);
        // windowClosed runs after each dispose(), whether it comes from a button or from the close
        // box. This is where the connection is released once the dialog has been shown.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosed(java.awt.event.WindowEvent evt) {
                cerrarConexion(evt);
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(null, "Usuarios", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jTableUsuarios.setFont(new Font("Tahoma", 0, 14));
        // The anonymous model refuses every edit, so double-clicking a cell opens no editor while
        // row selection still works.
        jTableUsuarios.setModel(new DefaultTableModel(new Object[][] {}, new String[] { "Id", "Nombres", "Apellido Paterno", "Apellido Materno" }) {
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        jTableUsuarios.setRowHeight(20);
        // Single selection ensures that getSelectedRow names exactly the one user to return.
        jTableUsuarios.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each selection change re-evaluates whether Aceptar may be pressed.
        jTableUsuarios.getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                validarSeleccion(evt);
            }
        });
        jScrollPane1.setViewportView(jTableUsuarios);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The scroll pane is the only component in the Usuarios panel. It prefers 620 by 250
        // pixels and has default container gaps on both sides.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 620, Short.MAX_VALUE)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addContainerGap())
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Opciones", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 11), new Color(0, 0, 255)));

        jButtonAceptar.setFont(new Font("Tahoma", 0, 14));
        jButtonAceptar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/aceptar.png")));
        jButtonAceptar.setText("Aceptar");
        // Starts disabled. validarSeleccion enables it only while a row is selected, and
        // AceptarUsuario relies on that.
        jButtonAceptar.setEnabled(false);
        jButtonAceptar.setPreferredSize(new Dimension(120, 33));
        jButtonAceptar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AceptarUsuario(evt);
            }
        });

        jButtonCancelar.setFont(new Font("Tahoma", 0, 14));
        jButtonCancelar.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png")));
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.setPreferredSize(new Dimension(120, 33));
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CancelarBusqueda(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // The buttons sit in a trailing group: a flexible leading gap of at least 187, a fixed 99
        // between them and a fixed 164 after Cancelar.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(187, Short.MAX_VALUE)
                .addComponent(jButtonAceptar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(99, 99, 99)
                .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(164, 164, 164))
        );
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonCancelar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonAceptar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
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

        // pack() sets the dialog size from the preferred sizes above, and this is the size that
        // centerAndDisplay centers.
        pack();
    }

    private void validarSeleccion(ListSelectionEvent evt) {
        // getSelectedRow returns -1 when nothing is selected, which turns Aceptar off again if the
        // selection is cleared.
        jButtonAceptar.setEnabled(jTableUsuarios.getSelectedRow() != -1);
    }

    private void AceptarUsuario(ActionEvent evt) {
        // No row sorter or filter is set on the table, so the view row index also indexes the
        // model, and column 0 holds idusuario.
        idUsuario = jTableUsuarios.getValueAt(jTableUsuarios.getSelectedRow(), 0).toString();
        // The result is set before dispose, so it is already in place when the blocked setVisible
        // returns control to the caller.
        resultadoDialog = true;
        dispose();
    }

    private void CancelarBusqueda(ActionEvent evt) {
        // Set explicitly so that Cancelar always reports false to the caller.
        resultadoDialog = false;
        dispose();
    }

    private void cerrarConexion (WindowEvent evt){
        try {
            // Reached only through windowClosed, after the dialog has been disposed.
            conexion.close();
        } catch (SQLException ex) {
            // The failure is only reported; the caller's result and id are not affected.
            JOptionPane.showMessageDialog(this,"No se pudo cerra la conexion a la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
        }
    }

    private JButton jButtonAceptar;
    private JButton jButtonCancelar;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTable jTableUsuarios;
    private boolean resultadoDialog;
    private String idUsuario;
    /**
     * Opened in the constructor and owned by this dialog until cerrarConexion closes it.
     */
    private Connection conexion;
    /**
     * Only read in the constructor to build the connection URL and log in.
     */
    private String db,user,pass;
}

/*
 * Builds a fixed-size administration window whose buttons open dialogs to add, edit and delete
 * users and to edit the organization, handing each dialog the database name, user and password
 * given to the constructor. The constructor lays out the components, stores the three connection
 * strings, then centers and shows the frame. Each button handler constructs its dialog with this
 * frame as owner and turns a SQLException from that constructor into an error message box. Editing
 * and deleting first run a search dialog and open the second dialog only when the search reports a
 * result, using the user id it returns.
 */
package elritra;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.WindowConstants;

public class Administracion extends JFrame {

    /**
     * initComponents must run first because it ends with pack(), which gives the frame the size
     * that centerAndDisplay measures. The credentials are stored before the frame becomes visible,
     * so no button can fire while they are still null.
     */
    public Administracion(String db, String user, String pass) {
        initComponents();
        this.db=db;
        this.user=user;
        this.pass=pass;
        centerAndDisplay();
    }
    
    /**
     * Centers the frame on the primary screen from its packed size. For example, a 1366x768 screen
     * and a 560x300 frame give a location of ((1366-560)/2, (768-300)/2) = (403, 234).
     */
    private void centerAndDisplay() {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = getSize();
          
        // getSize returns a copy, so this clamping changes only the position math and not the
        // frame. An oversized frame is placed at 0,0 instead of at a negative coordinate.
        if (frameSize.height > screenSize.height) frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width) frameSize.width = screenSize.width;
        
        setLocation((screenSize.width - frameSize.width ) / 2,(screenSize.height - frameSize.height) / 2);
        setVisible(true);
        toFront();
    }
    
    /**
     * Each handler stores the last dialog it created in one of these fields, and every new click
     * replaces the reference.
     */
    private IngresoUsuario inExaminador;
    private UpdateUsuario upExaminador;
    private EliminarUsuario delExaminador;
    private BuscarUsuario findExaminador;
    private IngresoOrganizacion inOrganizacion;
    private UpdateOrganizacion upOrganizacion;
    /**
     * These three strings are passed unchanged to every dialog constructor, which uses them to
     * reach the database.
     */
    private String db;
    private String user;
    private String pass;
    
    /**
     * Builds three titled panels: one organization button, three user buttons and a close button.
     * Each button gets the same font and a 220x35 preferred size, and its listener forwards the
     * event to one private handler.
     */
    private void initComponents() {
        jPanelOrganizacion = new JPanel();
        jButton3 = new JButton();
        jPanelUsuario = new JPanel();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jButton6 = new JButton();
        jPanel1 = new JPanel();
        jButton7 = new JButton();

        // Closing the window disposes only this frame, the same as the Cerrar button.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The window icon is loaded from a path relative to the working directory. The button
        // icons below are loaded through getResource from the classpath, so they have to be
        // packaged under /elritra/imagenes.
        setIconImage(Toolkit.getDefaultToolkit().getImage("imagenes/24.png"));
        setTitle("Administración");
        setResizable(false);

        jPanelOrganizacion.setBorder(BorderFactory.createTitledBorder("Organización"));

        jButton3.setFont(new Font("Tahoma", 0, 14));
        jButton3.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/update.png")));
        jButton3.setText("Editar organización");
        jButton3.setPreferredSize(new Dimension(220, 35));
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateOrganizacion(evt);
            }
        });

        GroupLayout jPanelOrganizacionLayout = new GroupLayout(jPanelOrganizacion);
        jPanelOrganizacion.setLayout(jPanelOrganizacionLayout);
        // The single organization button sits after the default left gap, and a gap of at least 57
        // pixels that can grow follows it on the right.
        jPanelOrganizacionLayout.setHorizontalGroup(jPanelOrganizacionLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelOrganizacionLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(57, Short.MAX_VALUE))
        );
        jPanelOrganizacionLayout.setVerticalGroup(jPanelOrganizacionLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelOrganizacionLayout.createSequentialGroup()
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButton3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(74, Short.MAX_VALUE))
        );

        jPanelUsuario.setBorder(BorderFactory.createTitledBorder("Usuario"));

        jButton4.setFont(new Font("Tahoma", 0, 14));
        jButton4.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/add.png")));
        jButton4.setText("Ingreso de usuario");
        jButton4.setPreferredSize(new Dimension(220, 35));
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ingresarExaminador(evt);
            }
        });

        jButton5.setFont(new Font("Tahoma", 0, 14));
        jButton5.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/del.png")));
        jButton5.setText("Eliminar usuario");
        jButton5.setPreferredSize(new Dimension(220, 35));
        jButton5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                eliminarExaminador(evt);
            }
        });

        jButton6.setFont(new Font("Tahoma", 0, 14));
        jButton6.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/update.png")));
        jButton6.setText("Editar usuario");
        jButton6.setPreferredSize(new Dimension(220, 35));
        jButton6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                actualizarExaminador(evt);
            }
        });

        GroupLayout jPanelUsuarioLayout = new GroupLayout(jPanelUsuario);
        jPanelUsuario.setLayout(jPanelUsuarioLayout);
        // The three user buttons share one left-aligned column, so their equal preferred widths
        // keep them flush.
        jPanelUsuarioLayout.setHorizontalGroup(jPanelUsuarioLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelUsuarioLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelUsuarioLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Stacks the user buttons with unrelated-style gaps between them and at least 28 pixels
        // below the last one.
        jPanelUsuarioLayout.setVerticalGroup(jPanelUsuarioLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelUsuarioLayout.createSequentialGroup()
                .addComponent(jButton4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButton5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButton6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(28, Short.MAX_VALUE))
        );

        jPanel1.setBorder(BorderFactory.createTitledBorder("Opciones"));

        jButton7.setFont(new Font("Tahoma", 0, 14));
        jButton7.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/cancelar.png")));
        jButton7.setText("Cerrar");
        jButton7.setPreferredSize(new Dimension(220, 35));
        jButton7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cerrarAdministracion(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Fixed gaps of 141 on the left and at least 144 on the right center the close button
        // under the two upper panels.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(141, 141, 141)
                .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(144, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButton7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The organization panel is held at 259 pixels wide beside the user panel, and the options
        // panel stretches across both of them.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jPanelOrganizacion, GroupLayout.PREFERRED_SIZE, 259, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jPanelUsuario, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The upper parallel group is created non-resizable and both panels may grow to its
        // height, so the organization and user panels end up equally tall.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.TRAILING, false)
                    .addComponent(jPanelUsuario, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelOrganizacion, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // pack sets the frame to its preferred layout size. centerAndDisplay depends on this size
        // being set before it runs.
        pack();
    }

    /**
     * Creates the user-entry dialog. A SQLException thrown by its constructor is reported as a
     * missing database, and no field is updated.
     */
    private void ingresarExaminador(ActionEvent evt) {
        try{
            inExaminador=new IngresoUsuario(this, true,db,user,pass);
        }catch(SQLException x){
            JOptionPane.showMessageDialog(this, "Base de datos no encontrada.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        } 
    }

    /**
     * Runs the user search, then reads getResultadoDialogo right after that constructor returns.
     * If it is false, nothing else happens. If it is true, the id from getIdUsuarioDialogo is
     * passed to the edit dialog.
     */
    private void actualizarExaminador(ActionEvent evt) {
        try{
            findExaminador=new BuscarUsuario(this, true,db,user,pass);
            // The single try covers both constructors, so a SQLException from the search or from
            // the edit dialog shows the same message.
            if(findExaminador.getResultadoDialogo())upExaminador=new UpdateUsuario(this, true, findExaminador.getIdUsuarioDialogo(),db,user,pass);
        }catch(SQLException x){
            JOptionPane.showMessageDialog(this, "Base de datos no encontrada.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }  
    }

    /**
     * Follows the same search-then-act sequence as the edit handler, but the chosen id goes to the
     * delete dialog. It reuses the same findExaminador field, so one search result never carries
     * over to the other action.
     */
    private void eliminarExaminador(ActionEvent evt) {
        try{
            findExaminador=new BuscarUsuario(this, true,db,user,pass);
            if(findExaminador.getResultadoDialogo())delExaminador=new EliminarUsuario(this, true, findExaminador.getIdUsuarioDialogo(),db,user,pass);
        } catch(SQLException x) {
            JOptionPane.showMessageDialog(this, "Base de datos no encontrada.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * dispose releases this frame's native resources. The dialogs it created were given this frame
     * as owner.
     */
    private void cerrarAdministracion(ActionEvent evt) {
        this.dispose();
    }

    /**
     * Builds the organization-entry dialog with the stored credentials, and reports a SQLException
     * the same way as the other handlers.
     */
    private void ingresoOrganizacion(ActionEvent evt) {
        try{
            inOrganizacion=new IngresoOrganizacion(this, true,db,user, pass);
        }catch(SQLException x){
            JOptionPane.showMessageDialog(this, "Base de datos no encontrada.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Opens the organization editor. It takes no id because it receives only the connection
     * strings.
     */
    private void updateOrganizacion(ActionEvent evt) {
        try{
            upOrganizacion=new UpdateOrganizacion(this, true,db,user, pass);
        }catch(SQLException x){
            JOptionPane.showMessageDialog(this, "Base de datos no encontrada.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Swing components created in initComponents. Their listeners are the only path from the UI to
     * the handlers above.
     */
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JPanel jPanel1;
    private JPanel jPanelOrganizacion;
    private JPanel jPanelUsuario;
}

package elritra;
import java.sql.SQLException;
import javax.swing.JDialog;
public class EliminarUsuario extends JDialog {
    public EliminarUsuario(java.awt.Frame parent, boolean modal, String id, String db, String user, String pass) throws SQLException { super(parent, modal); }
}

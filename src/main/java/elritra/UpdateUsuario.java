package elritra;
import java.sql.SQLException;
import javax.swing.JDialog;
public class UpdateUsuario extends JDialog {
    public UpdateUsuario(java.awt.Frame parent, boolean modal, String id, String db, String user, String pass) throws SQLException { super(parent, modal); }
}

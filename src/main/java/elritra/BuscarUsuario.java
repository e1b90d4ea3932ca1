package elritra;
import java.sql.SQLException;
import javax.swing.JDialog;
public class BuscarUsuario extends JDialog {
    public BuscarUsuario(java.awt.Frame parent, boolean modal, String db, String user, String pass) throws SQLException { super(parent, modal); }
    public boolean getResultadoDialogo() { return false; }
    public String getIdUsuarioDialogo() { return null; }
}

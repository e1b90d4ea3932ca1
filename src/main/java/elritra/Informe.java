package elritra;
import javax.swing.JPanel;
public class Informe extends JPanel {
    public void setear_valores(String rut, String fecha, String postulacion) { }
}

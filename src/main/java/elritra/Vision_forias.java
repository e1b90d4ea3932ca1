package elritra;
import javax.swing.JPanel;
public class Vision_forias extends JPanel {
    public void setear_valores(String rut, String fecha, String postulacion) { }
    public void getResultados() { }
}

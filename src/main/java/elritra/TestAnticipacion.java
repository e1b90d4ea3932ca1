package elritra;
import javax.swing.JPanel;
public class TestAnticipacion extends JPanel {
    public void reset() { }
    public void setear_valores(String rut, String fecha, String postulacion) { }
    public void startTest() { }
    public static void decodificarDatos(String datos) { }
}

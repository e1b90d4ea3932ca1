package elritra;
import javax.swing.JPanel;
public class IngresoPostulante extends JPanel {
    public static int edad(String f) { return 0; }
    public static int meses(String f) { return 0; }
}

package elritra;
import javax.swing.JFrame;
public class Modificar extends JFrame {
    public void llenar_formulario(String id) { }
}

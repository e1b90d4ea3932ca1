/*
 * Builds a panel that shows a glare image beside a read-only, large italic text field preset to
 * "0.0".
 */
package elritra;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Vision_encandilamiento extends JPanel {
    ImagePanel encandilamiento = new ImagePanel(new ImageIcon("imagenes/encandilamiento.jpg").getImage());
    /**
     * Static, so one field is shared by every instance and can be written through the class
     * without a panel reference.
     */
    public static JTextField jtxtfcronometro = new JTextField();

    public Vision_encandilamiento() {
         Font f = new Font("Helvetica", Font.ITALIC, 28);
        jtxtfcronometro.setEditable(false) ;
        jtxtfcronometro.setFont(f);
        jtxtfcronometro.setBackground(Color.WHITE);
        jtxtfcronometro.setText("0.0");

        add(encandilamiento);
        add(jtxtfcronometro);
    }
}

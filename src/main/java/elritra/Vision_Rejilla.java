/*
 * Shows a grid image with Aprobar and Reprobar buttons and stores the chosen outcome for one
 * applicant. setear_valores must run first to set the applicant, date and application keys and to
 * reset the outcome. A button press then sets the outcome and lets getResultados override it;
 * getResultados then inserts a row into tests_vision_rejilla and writes column t9 of
 * resumen_vision. Only when both writes succeed does the handler move on: it calls show on
 * TestVision.cl with the "observacion" key, increments TestVision.indice and enables
 * TestVision.siguiente.
 */
package elritra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Vision_Rejilla extends JPanel {

    JPanel p1 = new JPanel();

    JButton boton1 = new JButton("Aprobar");
    JButton boton2 = new JButton("Reprobar");
    ImageIcon bien = new ImageIcon("imagenes/aceptar.png");
    ImageIcon mal = new ImageIcon("imagenes/cancelar.png");
    ImagePanel rejilla = new ImagePanel(new ImageIcon("imagenes/rejilla.jpg").getImage());

    /**
     * Outcome code written to both tables: "2" from Aprobar, "1" from Reprobar and as the default,
     * and "0" when getResultados overrides the choice.
     */
    String resultado = "1";

    String rut_postulante;
    String fecha;
    String postulacionglobal;

    public Vision_Rejilla() {

        p1.setLayout(new java.awt.GridLayout(2, 1));

        boton1.setIcon(bien);
        boton2.setIcon(mal);

        this.setBorder(new javax.swing.border.EtchedBorder());

        this.add(rejilla);

        p1.add(boton1);
        p1.add(boton2);

        this.add(p1);

        boton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                resultado = "2";

                // On a failed write the handler returns here, so the index is not incremented and
                // siguiente is left as it was; the user stays on this panel and can press again.
                if (!getResultados()) {
                    return;
                }

                TestVision.cl.show(TestVision.cards, "observacion");

                TestVision.indice++;

                TestVision.siguiente.setEnabled(true);
            }
        });

        boton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                resultado = "1";

                if (!getResultados()) {
                    return;
                }

                TestVision.cl.show(TestVision.cards, "observacion");

                TestVision.indice++;

                TestVision.siguiente.setEnabled(true);
            }
        });
    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;

        // Reset so that a value chosen for the previous applicant cannot carry over to the next
        // one.
        resultado = "1";

    }

    /**
     * Reads etiquetas.txt through LeerArchivo and returns the entry at index 9. The array returned
     * must hold at least ten entries, or the indexing throws.
     */
    private String Get_Pais() {

        String n[] = new String[1];
        n = LeerArchivo.read("etiquetas.txt");

        return n[9];

    }

    public boolean getResultados() {

        // Either condition forces "0" and discards the button's choice. For example, pressing
        // Aprobar while the label read is not "Perú" stores "0".
        if (TestVision.no_evaluado || !Get_Pais().equals("Perú")) {
            resultado = "0";
        }

        // && short-circuits, so the summary update runs only after the insert succeeded. Each
        // method reports its own failure in an error dialog and returns false.
        return enviaraBD() && updateBD();
    }

    public boolean updateBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("update resumen_vision set t9=? where idpostulante=? and fecha=? and postulacion=?")) {

            s.setString(1, resultado);
            s.setString(2, rut_postulante);
            s.setString(3, fecha);
            s.setString(4, postulacionglobal);
            s.executeUpdate();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public boolean enviaraBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("insert into tests_vision_rejilla (idPostulante,fecha,resultado,postulacion) " + "values (?,?,?,?)")) {

            s.setString(1, rut_postulante);
            s.setString(2, fecha);
            s.setString(3, resultado);
            s.setString(4, postulacionglobal);
            s.executeUpdate();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}

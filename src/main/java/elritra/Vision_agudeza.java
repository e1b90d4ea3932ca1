/*
 * Records the result of a test on a chart image where the user ticks checkboxes numbered 1 to 7.
 * setear_valores must be called for each applicant before getResultados: it stores the keys,
 * clears the boxes and result, and swaps the chart image according to Principal.vision.
 * getResultados turns the ticked boxes into a line number, and getaprobacion compares it with a
 * threshold chosen by Principal.tipo_test and vision. The outcome is then inserted into
 * tests_vision_agudeza and written to column t2 of resumen_vision. Database errors are only
 * printed, so the caller gets no signal of failure.
 */
package elritra;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class Vision_agudeza extends JPanel {

    JCheckBox boton1 = new JCheckBox("");
    JCheckBox boton2 = new JCheckBox("");
    JCheckBox boton3 = new JCheckBox("");
    JCheckBox boton4 = new JCheckBox("");
    JCheckBox boton5 = new JCheckBox("");
    JCheckBox boton6 = new JCheckBox("");
    JCheckBox boton7 = new JCheckBox("");
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");

    ImagePanel agudeza = new ImagePanel("imagenes/agudeza2.jpg");

    /**
     * Highest box ticked, from 1 to 7. It stays 0 when no box is ticked, and 0 is then the value
     * stored.
     */
    int linea = 0;
    /**
     * "1" by default, raised to "2" by getaprobacion, and forced to "0" when
     * TestVision.no_evaluado is set.
     */
    String resultado = "1";

    String rut_postulante;
    String fecha;
    String postulacionglobal;

    public Vision_agudeza() {

        // Absolute pixel positions over the chart image. All seven boxes share x 490 and run down
        // from y 120 to y 340 in numeric order.
        boton1.setBounds(490, 120, 27, 25);

        boton1.setIcon(esclamacion);

        boton1.setSelectedIcon(visto);

        boton1.setBackground(Color.black);

        agudeza.add(boton1);

        boton2.setBounds(490, 165, 27, 25);

        boton2.setIcon(esclamacion);

        boton2.setSelectedIcon(visto);

        boton2.setBackground(Color.black);

        agudeza.add(boton2);

        boton3.setBounds(490, 205, 27, 25);

        boton3.setIcon(esclamacion);

        boton3.setSelectedIcon(visto);

        boton3.setBackground(Color.black);

        agudeza.add(boton3);

        boton4.setBounds(490, 245, 27, 25);

        boton4.setIcon(esclamacion);

        boton4.setSelectedIcon(visto);

        boton4.setBackground(Color.black);

        agudeza.add(boton4);

        boton5.setBounds(490, 280, 27, 25);

        boton5.setIcon(esclamacion);

        boton5.setSelectedIcon(visto);

        boton5.setBackground(Color.black);

        agudeza.add(boton5);

        boton6.setBounds(490, 310, 27, 25);

        boton6.setIcon(esclamacion);

        boton6.setSelectedIcon(visto);

        boton6.setBackground(Color.black);

        agudeza.add(boton6);

        boton7.setBounds(490, 340, 27, 25);

        boton7.setIcon(esclamacion);

        boton7.setSelectedIcon(visto);

        boton7.setBackground(Color.black);

        agudeza.add(boton7);

        this.add(agudeza);

        this.setBorder(new EtchedBorder());

    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;

        linea = 0;
        resultado = "1";

        boton1.setSelected(false);
        boton2.setSelected(false);
        boton3.setSelected(false);
        boton4.setSelected(false);
        boton5.setSelected(false);
        boton6.setSelected(false);
        boton7.setSelected(false);

        // The three checks run in order and each one replaces the image, so a vision string
        // matching more than one ends with the last match. A string matching none keeps the image
        // already set. paintComponent is called at once with this panel's Graphics to redraw the
        // new image.
        if (Principal.vision.contains("Monocular derecha")) {

            agudeza.img = new ImageIcon("imagenes/agudezaderecho.jpg").getImage();
            agudeza.paintComponent(this.getGraphics());

        }
        if (Principal.vision.contains("Monocular izquierda")) {

            agudeza.img = new ImageIcon("imagenes/agudezaizquierdo.jpg").getImage();
            agudeza.paintComponent(this.getGraphics());
        }
        if (Principal.vision.contains("Bino")) {

            agudeza.img = new ImageIcon("imagenes/agudeza2.jpg").getImage();
            agudeza.paintComponent(this.getGraphics());
        }

    }

    public void getResultados() {

        // Later checks overwrite earlier ones, so the highest ticked box wins. For example, with
        // boxes 2 and 5 ticked, linea ends as 5.
        if (boton1.isSelected()) {
            linea = 1;
        }
        if (boton2.isSelected()) {
            linea = 2;
        }
        if (boton3.isSelected()) {
            linea = 3;
        }
        if (boton4.isSelected()) {
            linea = 4;
        }
        if (boton5.isSelected()) {
            linea = 5;
        }
        if (boton6.isSelected()) {
            linea = 6;
        }
        if (boton7.isSelected()) {
            linea = 7;
        }

        // Runs before the no_evaluado check, so that check has the final word on resultado.
        getaprobacion();

        if (TestVision.no_evaluado) {
            resultado = "0";
        }

        // Both calls run even if the insert fails, because each one catches and prints its own
        // errors.
        enviaraBD();
        updateBD();
    }

    public void getaprobacion() {

        if (Principal.tipo_test.equals("PROFESIONAL") && (linea == 7 || linea == 6)) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("NO PROFESIONAL") && (linea == 4 || linea == 5 || linea == 7 || linea == 6) && (Principal.vision.equals("Binocular"))) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("NO PROFESIONAL") && (linea == 7 || linea == 6) && (Principal.vision.contains("Mono"))) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("ESPECIAL") && (linea == 3 || linea == 4 || linea == 5 || linea == 7 || linea == 6) && (Principal.vision.equals("Binocular"))) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("ESPECIAL") && (linea == 5 || linea == 7 || linea == 6) && (Principal.vision.contains("Mono"))) {
            resultado = "2";
        }

    }

    public void updateBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("update resumen_vision set t2=? where idpostulante=? and fecha=? and postulacion=?")) {

            s.setString(1, resultado);
            s.setString(2, rut_postulante);
            s.setString(3, fecha);
            s.setString(4, postulacionglobal);
            s.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enviaraBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("insert into tests_vision_agudeza (idPostulante,linea,fecha,resultado,postulacion) " + "values (?,?,?,?,?)")) {

            s.setString(1, rut_postulante);
            // linea is stored as decimal text, for example "0" when no box was ticked.
            s.setString(2, String.valueOf(linea));
            s.setString(3, fecha);
            s.setString(4, resultado);
            s.setString(5, postulacionglobal);
            s.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Records the result of a field test where the user marks points over an image. Each side has
 * three mutually exclusive choices worth 85, 70 or 55, plus two independent marks (boton4,
 * boton5). setear_valores must run before getResultados for each applicant: it stores the keys,
 * clears the marks and scores, and enables or disables buttons according to Principal.tipo_test
 * and Principal.vision. getResultados converts the marks to numbers and getaprobacion applies the
 * threshold for the test type. The outcome goes into tests_vision_campimetria and column t7 of
 * resumen_vision, and database errors are only printed.
 */
package elritra;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

public class Vision_campimetria extends JPanel {

    JRadioButton boton1 = new JRadioButton("");
    JRadioButton boton2 = new JRadioButton("");
    JRadioButton boton3 = new JRadioButton("");
    JRadioButton boton4 = new JRadioButton("");
    JRadioButton boton5 = new JRadioButton("");
    JRadioButton boton6 = new JRadioButton("");
    JRadioButton boton7 = new JRadioButton("");
    JRadioButton boton8 = new JRadioButton("");
    ImagePanel campimetria = new ImagePanel(new ImageIcon("imagenes/campimetria2.jpg").getImage());
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");

    /**
     * Score of 85, 70 or 55 taken from the selected radio on that side, or 0 when none is
     * selected.
     */
    int ojoderecho = 0;
    int ojoizquierdo = 0;
    /**
     * Set to 1 when the matching ungrouped button is selected (boton5 for nasali, boton4 for
     * nasald), otherwise left at 0.
     */
    int nasali = 0;
    int nasald = 0;

    String resultado = "1";

    /**
     * The groups keep at most one of boton1-3 and one of boton6-8 selected. boton4 and boton5
     * belong to no group, so each toggles on its own.
     */
    ButtonGroup Derecha = new ButtonGroup();
    ButtonGroup Izquierda = new ButtonGroup();

    String rut_postulante;
    String fecha;
    String postulacionglobal;

    public Vision_campimetria() {

        Derecha.add(boton1);
        Derecha.add(boton2);
        Derecha.add(boton3);

        Izquierda.add(boton6);
        Izquierda.add(boton7);
        Izquierda.add(boton8);

        // Absolute pixel positions over the image, from left to right: boton1 to boton3, then
        // boton4 and boton5 at the top (y 85), then boton6 to boton8.
        boton1.setBounds(55, 85, 27, 25);
        boton1.setIcon(esclamacion);
        boton1.setSelectedIcon(visto);
        boton1.setBackground(Color.black);
        campimetria.add(boton1);

        boton2.setBounds(150, 160, 27, 25);
        boton2.setIcon(esclamacion);
        boton2.setSelectedIcon(visto);
        boton2.setBackground(Color.black);
        campimetria.add(boton2);

        boton3.setBounds(258, 175, 27, 25);
        boton3.setIcon(esclamacion);
        boton3.setSelectedIcon(visto);
        boton3.setBackground(Color.black);
        campimetria.add(boton3);

        boton4.setBounds(330, 85, 27, 25);
        boton4.setIcon(esclamacion);
        boton4.setSelectedIcon(visto);
        boton4.setBackground(Color.black);
        campimetria.add(boton4);

        boton5.setBounds(465, 85, 27, 25);
        boton5.setIcon(esclamacion);
        boton5.setSelectedIcon(visto);
        boton5.setBackground(Color.black);
        campimetria.add(boton5);

        boton6.setBounds(555, 175, 27, 25);
        boton6.setIcon(esclamacion);
        boton6.setSelectedIcon(visto);
        boton6.setBackground(Color.black);
        campimetria.add(boton6);

        boton7.setBounds(665, 165, 27, 25);
        boton7.setIcon(esclamacion);
        boton7.setSelectedIcon(visto);
        boton7.setBackground(Color.black);
        campimetria.add(boton7);

        boton8.setBounds(760, 85, 27, 25);
        boton8.setIcon(esclamacion);
        boton8.setSelectedIcon(visto);
        boton8.setBackground(Color.black);
        campimetria.add(boton8);

        this.setBorder(new EtchedBorder());
        this.add(campimetria);

    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;

        ojoderecho = 0;
        ojoizquierdo = 0;
        nasali = 0;
        nasald = 0;

        resultado = "1";

        // clearSelection resets the grouped radios, but the two ungrouped ones must be cleared one
        // by one.
        Derecha.clearSelection();
        Izquierda.clearSelection();
        boton4.setSelected(false);
        boton5.setSelected(false);

        // Order matters here: enable everything, then disable all buttons for ESPECIAL, then
        // disable one side for monocular vision. A monocular ESPECIAL test ends with every button
        // disabled, because disable_ojo only disables.
        disable_for_monocular(true);

        if (Principal.tipo_test.equals("ESPECIAL")) {
            disable_for_monocular(false);
        }

        if (Principal.vision.contains("Mono")) {
            disable_ojo();
        }

    }

    public void disable_for_monocular(boolean valor) {

        boton1.setEnabled(valor);
        boton2.setEnabled(valor);
        boton3.setEnabled(valor);
        boton4.setEnabled(valor);
        boton5.setEnabled(valor);
        boton6.setEnabled(valor);
        boton7.setEnabled(valor);
        boton8.setEnabled(valor);

    }

    /**
     * "Monocular izquierda" disables boton1 to boton4 and "Monocular derecha" disables boton5 to
     * boton8. Any other vision string leaves the buttons unchanged.
     */
    public void disable_ojo() {

        if (Principal.vision.equals("Monocular izquierda")) {
            boton1.setEnabled(false);
            boton2.setEnabled(false);
            boton3.setEnabled(false);
            boton4.setEnabled(false);
        } else if (Principal.vision.equals("Monocular derecha")) {
            boton5.setEnabled(false);
            boton6.setEnabled(false);
            boton7.setEnabled(false);
            boton8.setEnabled(false);
        }

    }

    public void getResultados() {

        // Each group allows only one selection, so the order of these checks cannot change the
        // score.
        if (boton1.isSelected()) {
            ojoderecho = 85;
        }
        if (boton2.isSelected()) {
            ojoderecho = 70;
        }
        if (boton3.isSelected()) {
            ojoderecho = 55;
        }
        if (boton4.isSelected()) {
            nasald = 1;
        }
        if (boton5.isSelected()) {
            nasali = 1;
        }

        if (boton8.isSelected()) {
            ojoizquierdo = 85;
        }
        if (boton7.isSelected()) {
            ojoizquierdo = 70;
        }
        if (boton6.isSelected()) {
            ojoizquierdo = 55;
        }

        getaprobacion();

        // An ESPECIAL test always stores "0", whatever was marked.
        if (TestVision.no_evaluado || Principal.tipo_test.equals("ESPECIAL")) {
            resultado = "0";
        }

        enviaraBD();
        updateBD();
    }

    /**
     * Only raises resultado to "2" and relies on setear_valores for the reset. PROFESIONAL needs
     * both sides at 70 or more; NO PROFESIONAL needs either side. For example, right 70 and left
     * 55 passes NO PROFESIONAL but stays "1" for PROFESIONAL.
     */
    public void getaprobacion() {

        if (Principal.tipo_test.equals("PROFESIONAL") && ojoderecho >= 70 && ojoizquierdo >= 70) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("NO PROFESIONAL") && (ojoderecho >= 70 || ojoizquierdo >= 70)) {
            resultado = "2";
        }

    }

    public void updateBD() {
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("update resumen_vision set t7=? where idpostulante=? and fecha=? and postulacion=?")) {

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
             PreparedStatement s = conexion.prepareStatement("insert into tests_vision_campimetria (idPostulante,ojoderecho,ojoizquierdo,nasali,nasald,fecha,resultado,postulacion) " + "values (?,?,?,?,?,?,?,?)")) {

            s.setString(1, rut_postulante);
            // The scores and the two flags are stored as decimal text, for example "85" or "0".
            s.setString(2, String.valueOf(ojoderecho));
            s.setString(3, String.valueOf(ojoizquierdo));
            s.setString(4, String.valueOf(nasali));
            s.setString(5, String.valueOf(nasald));
            s.setString(6, fecha);
            s.setString(7, resultado);
            s.setString(8, postulacionglobal);
            s.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows an image panel with nine radio buttons in a row for the horizontal phoria scale and five
 * in a column for the vertical scale. It grades the two choices and saves them. setear_valores
 * must run first for each applicant: it stores the keys that both SQL statements use, clears both
 * selections and resets the result. getResultados reads the selected buttons and grades them
 * through getaprobacion. Monocular, special and not-evaluated cases then override the grade.
 * Finally it inserts a detail row and updates the summary row, in that order.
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

public class Vision_forias extends JPanel {

    //foria horizontal: escala de numeros 1 a 9 (5 = ortoforia)
    //foria vertical: escala de letras A a E (C = ortoforia)
    String[] valores_numero = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};
    String[] valores_letra = {"A", "B", "C", "D", "E"};
    /**
     * Button arrays are sized from the value arrays, so button i always maps to value i.
     */
    JRadioButton[] numeros = new JRadioButton[valores_numero.length];
    JRadioButton[] letras = new JRadioButton[valores_letra.length];
    /**
     * Each group allows at most one selected button per scale, and clearSelection on it resets
     * that scale for a new applicant.
     */
    ButtonGroup grupo_numero = new ButtonGroup();
    ButtonGroup grupo_letra = new ButtonGroup();
    ImagePanel forias = new ImagePanel(new ImageIcon("imagenes/forias.jpg").getImage());
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");

    String numero = "";
    String letra = "";
    String resultado = "1";

    String rut_postulante;
    String fecha;
    String postulacionglobal;

    public Vision_forias() {

        //numeros en linea horizontal
        for (int i = 0; i < numeros.length; i++) {
            numeros[i] = new JRadioButton("");
            // Buttons sit 50 px apart on one row: "1" at x=60, "5" at x=260, "9" at x=460, all at
            // y=190.
            numeros[i].setBounds(60 + 50 * i, 190, 27, 25);
            numeros[i].setIcon(esclamacion);
            numeros[i].setSelectedIcon(visto);
            numeros[i].setBackground(Color.black);
            grupo_numero.add(numeros[i]);
            forias.add(numeros[i]);
        }

        //letras en linea vertical
        for (int i = 0; i < letras.length; i++) {
            letras[i] = new JRadioButton("");
            // Letters share x=520 and run down from "A" at y=90 to "E" at y=290.
            letras[i].setBounds(520, 90 + 50 * i, 27, 25);
            letras[i].setIcon(esclamacion);
            letras[i].setSelectedIcon(visto);
            letras[i].setBackground(Color.black);
            grupo_letra.add(letras[i]);
            forias.add(letras[i]);
        }

        this.setBorder(new EtchedBorder());
        this.add(forias);
    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;

        numero = "";
        letra = "";
        // The result must be reset here because getaprobacion can only raise it to "2", never
        // lower it.
        resultado = "1";

        grupo_numero.clearSelection();
        grupo_letra.clearSelection();

        // Buttons are enabled by default and disabled under the same Mono or ESPECIAL conditions
        // that getResultados later forces to "0".
        disable_for_monocular(true);
        if (Principal.vision.contains("Mono") || Principal.tipo_test.equals("ESPECIAL")) {
            disable_for_monocular(false);
        }
    }

    public void disable_for_monocular(boolean valor) {
        for (int i = 0; i < numeros.length; i++) {
            numeros[i].setEnabled(valor);
        }
        for (int i = 0; i < letras.length; i++) {
            letras[i].setEnabled(valor);
        }
    }

    public void getResultados() {

        // With no button selected, numero keeps its earlier value, which is "" right after
        // setear_valores.
        for (int i = 0; i < numeros.length; i++) {
            if (numeros[i].isSelected()) {
                numero = valores_numero[i];
            }
        }
        for (int i = 0; i < letras.length; i++) {
            if (letras[i].isSelected()) {
                letra = valores_letra[i];
            }
        }

        // Grading runs before the override below, so a "0" always wins over a "2".
        getaprobacion();

        if (TestVision.no_evaluado || Principal.vision.contains("Mono") || Principal.tipo_test.equals("ESPECIAL")) {
            resultado = "0";
        }

        // Each write opens its own connection and swallows its own errors, so a failed insert does
        // not stop the summary update.
        enviaraBD();
        updateBD();
    }

    public void getaprobacion() {
        //dentro de lo normal: ortoforia o una division a cada lado, en ambas escalas
        boolean horizontal = numero.equals("4") || numero.equals("5") || numero.equals("6");
        // Example: numero "5" and letra "D" give "2"; numero "3" or an empty letra leaves "1".
        boolean vertical = letra.equals("B") || letra.equals("C") || letra.equals("D");

        if (horizontal && vertical) {
            resultado = "2";
        }
    }

    public void updateBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("update resumen_vision set t4=? where idpostulante=? and fecha=? and postulacion=?")) {

            s.setString(1, resultado);
            s.setString(2, rut_postulante);
            s.setString(3, fecha);
            s.setString(4, postulacionglobal);
            // If no summary row matches all three keys, zero rows change and no error is raised.
            s.executeUpdate();

        } catch (Exception e) {
            // Failures are only printed, and the caller gets no sign that the save failed.
            e.printStackTrace();
        }
    }

    public void enviaraBD() {
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("insert into tests_vision_forias (idPostulante,numero,letra,fecha,resultado,postulacion) " + "values (?,?,?,?,?,?)")) {

            s.setString(1, rut_postulante);
            s.setString(2, numero);
            s.setString(3, letra);
            s.setString(4, fecha);
            s.setString(5, resultado);
            s.setString(6, postulacionglobal);
            s.executeUpdate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

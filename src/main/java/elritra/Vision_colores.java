/*
 * Records a color test where the user ticks checkboxes over an image. Two pairs of boxes are
 * linked so that ticking or unticking one does the same to its partner: boton2 with boton4, and
 * boton1 with boton5. setear_valores must run before getResultados for each applicant, because
 * getResultados adds to aciertos without resetting it; it also clears the boxes and disables them
 * all for ESPECIAL tests. getResultados scores the ticked colors, sets the outcome and stores it
 * in tests_vision_colores and column t1 of resumen_vision. Errors are only printed.
 */
package elritra;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class Vision_colores extends JPanel {

    JCheckBox boton1 = new JCheckBox("");
    JCheckBox boton2 = new JCheckBox("");
    JCheckBox boton3 = new JCheckBox("");
    JCheckBox boton4 = new JCheckBox("");
    JCheckBox boton5 = new JCheckBox("");
    JCheckBox boton6 = new JCheckBox("");

    ImagePanel colores = new ImagePanel(new ImageIcon("imagenes/colores2.jpg").getImage());
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");

    /**
     * Each color flag is 0 or 1, and aciertos is a weighted count from 0 to 6.
     */
    int amarillo = 0, rojo = 0, verde = 0, azul = 0, aciertos = 0;

    String resultado = "1";

    String rut_postulante;
    String fecha;
    String postulacionglobal;

    public Vision_colores() {

        // Absolute pixel positions over the image. boton2, boton3 and boton5 sit at x 310, and
        // boton1, boton4 and boton6 at x 480, in rows at y 145, 225 and 310.
        boton1.setBounds(480, 145, 27, 25);
        boton1.setIcon(esclamacion);
        boton1.setSelectedIcon(visto);
        boton1.setBackground(Color.black);
        colores.add(boton1);

        boton2.setBounds(310, 145, 27, 25);
        boton2.setIcon(esclamacion);
        boton2.setSelectedIcon(visto);
        boton2.setBackground(Color.black);
        colores.add(boton2);

        boton3.setBounds(310, 225, 27, 25);
        boton3.setIcon(esclamacion);
        boton3.setSelectedIcon(visto);
        boton3.setBackground(Color.black);
        colores.add(boton3);

        boton4.setBounds(480, 225, 27, 25);
        boton4.setIcon(esclamacion);
        boton4.setSelectedIcon(visto);
        boton4.setBackground(Color.black);
        colores.add(boton4);

        boton5.setBounds(310, 310, 27, 25);
        boton5.setIcon(esclamacion);
        boton5.setSelectedIcon(visto);
        boton5.setBackground(Color.black);
        colores.add(boton5);

        boton6.setBounds(480, 310, 27, 25);
        boton6.setIcon(esclamacion);
        boton6.setSelectedIcon(visto);
        boton6.setBackground(Color.black);
        colores.add(boton6);

        this.setBorder(new EtchedBorder());
        this.add(colores);

        // These listeners fire on user clicks, and setSelected on the partner raises no action
        // event, so a pair cannot trigger each other in a loop. The two ifs together copy the
        // clicked box's state to its partner.
        boton2.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                if (boton2.isSelected()) {
                    boton4.setSelected(true);
                }
                if (!boton2.isSelected()) {
                    boton4.setSelected(false);
                }

            }
        });

        boton4.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                if (boton4.isSelected()) {
                    boton2.setSelected(true);
                }
                if (!boton4.isSelected()) {
                    boton2.setSelected(false);
                }

            }
        });

        boton1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                if (boton1.isSelected()) {
                    boton5.setSelected(true);
                }
                if (!boton1.isSelected()) {
                    boton5.setSelected(false);
                }

            }
        });

        boton5.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {

                if (boton5.isSelected()) {
                    boton1.setSelected(true);
                }
                if (!boton5.isSelected()) {
                    boton1.setSelected(false);
                }

            }
        });

    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;

        amarillo = 0;
        rojo = 0;
        verde = 0;
        azul = 0;
        aciertos = 0;

        resultado = "1";

        boton1.setSelected(false);
        boton2.setSelected(false);
        boton3.setSelected(false);
        boton4.setSelected(false);
        boton5.setSelected(false);
        boton6.setSelected(false);

        // Enable first, so that an earlier ESPECIAL applicant does not leave the boxes disabled
        // for a later one.
        disable_for_monocular(true);
        if (Principal.tipo_test.equals("ESPECIAL")) {
            disable_for_monocular(false);
        }

    }

    public void disable_for_monocular(boolean valor) {

        boton1.setEnabled(valor);
        boton2.setEnabled(valor);
        boton3.setEnabled(valor);
        boton4.setEnabled(valor);
        boton5.setEnabled(valor);
        boton6.setEnabled(valor);

    }

    public void getResultados() {

        // Only boton1, boton2, boton3 and boton6 are read; boton4 and boton5 count only through
        // their linked partners. Red and yellow add 2 each, and blue and green add 1 each.
        if (boton1.isSelected()) {
            rojo = 1;
            aciertos = aciertos + 2;
        }
        if (boton2.isSelected()) {
            amarillo = 1;
            aciertos = aciertos + 2;
        }
        if (boton6.isSelected()) {
            azul = 1;
            aciertos = aciertos + 1;
        }
        if (boton3.isSelected()) {
            verde = 1;
            aciertos = aciertos + 1;
        }

        // Passing needs all four colors (6 points) or red, yellow and green together (5 points).
        // For example, red, yellow and blue also make 5, but without green resultado stays "1".
        if (aciertos == 6) {
            resultado = "2";
        } else if (amarillo == 1 && rojo == 1 && verde == 1) {
            resultado = "2";
        }
        // Checked after scoring, so it overrides a pass with "0".
        if (TestVision.no_evaluado || Principal.tipo_test.equals("ESPECIAL")) {
            resultado = "0";
        }

        enviaraBD();
        updateBD();
    }

    public void enviaraBD() {
        try {

            Connection conexion = Conexion.GetConexion();
            // Every column is bound as text, so the counters are sent as their decimal strings.
            PreparedStatement s = conexion.prepareStatement("insert into tests_vision_colores (idPostulante,amarillo,rojo,verde,azul,aciertos,fecha,resultado,postulacion) " + "values (?,?,?,?,?,?,?,?,?)");
            s.setString(1, rut_postulante);
            s.setString(2, String.valueOf(amarillo));
            s.setString(3, String.valueOf(rojo));
            s.setString(4, String.valueOf(verde));
            s.setString(5, String.valueOf(azul));
            s.setString(6, String.valueOf(aciertos));
            s.setString(7, fecha);
            s.setString(8, resultado);
            s.setString(9, postulacionglobal);
            s.executeUpdate();
            conexion.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateBD() {
        try {

            Connection conexion = Conexion.GetConexion();
            PreparedStatement s = conexion.prepareStatement("update resumen_vision set t1=? where idpostulante=? and fecha=? and postulacion=?");
            s.setString(1, resultado);
            s.setString(2, rut_postulante);
            s.setString(3, fecha);
            s.setString(4, postulacionglobal);
            s.executeUpdate();
            conexion.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

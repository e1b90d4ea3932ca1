/*
 * Recovery-vision check panel where three checkboxes over an image mark which shapes the applicant
 * identified, next to a read-only timer field and a "Detener" button. setear_valores must run
 * before each test to store the applicant keys, clear counts and ticks, and enable the boxes
 * unless the test type is ESPECIAL. getResultados takes the elapsed time as a string, derives
 * flags, a hit count and a result code, inserts a detail row, and writes the code into column t6
 * of the matching summary row. Unlike the night-vision panel, failures are only printed and
 * nothing is returned.
 */
package elritra;

import java.awt.Color;
import java.awt.Font;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Vision_recuperacion extends JPanel {

    /**
     * The checkboxes, button and timer field are static, so every instance shares and re-adds the
     * same components, and they are reachable without an instance.
     */
    public static JCheckBox boton1 = new JCheckBox("");
    public static JCheckBox boton2 = new JCheckBox("");
    public static JCheckBox boton3 = new JCheckBox("");
    /**
     * The constructor only adds this button to the panel; no action is attached to it in this
     * class.
     */
    public static JButton parar = new JButton("Detener");
    public static JTextField jtxtfparar = new JTextField();
    ImagePanel recuperacion = new ImagePanel(new ImageIcon("imagenes/recuperacion.jpg").getImage());
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");

    int circulo = 0, persona = 0, rectangulo = 0, aciertos = 0;
    /**
     * Holds the caller's time text unchanged; it is stored as given, with no parsing.
     */
    String tiempo = "";
    String resultado = "1";//1 no aprobado   ++    2 aprobado

    String rut_postulante,fecha,postulacionglobal;

    public Vision_recuperacion() {

        Font f = new Font("Helvetica", Font.ITALIC, 28);
        jtxtfparar.setEditable(false);
        jtxtfparar.setFont(f);
        jtxtfparar.setBackground(Color.WHITE);
        jtxtfparar.setText("0.0");

       boton1.setBounds(220, 285, 27, 25);
       boton1.setIcon(this.esclamacion);
       boton1.setSelectedIcon(this.visto);
       boton1.setBackground(Color.black);
       recuperacion.add(boton1);

       boton2.setBounds(310, 285, 27, 25);
       boton2.setIcon(this.esclamacion);
       boton2.setSelectedIcon(this.visto);
       boton2.setBackground(Color.black);
       recuperacion.add(boton2);

       boton3.setBounds(395, 285, 27, 25);
       boton3.setIcon(this.esclamacion);
       boton3.setSelectedIcon(this.visto);
       boton3.setBackground(Color.black);
       recuperacion.add(boton3);

       this.add(recuperacion);
       this.add(jtxtfparar);
       this.add(parar);

    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        this.rut_postulante = rut;
        this.fecha = fechalocal;
        this.postulacionglobal = postulacion;

       // Needed because getResultados only increments aciertos and sets flags to 1. Without the
       // reset, a repeated test would accumulate hits.
       circulo = persona = rectangulo = aciertos = 0;
       tiempo = "";
       resultado = "1";
       boton1.setSelected(false);
       boton2.setSelected(false);
       boton3.setSelected(false);

       disable_for_monocular(true);
       if (Principal.tipo_test.equals("ESPECIAL"))
        disable_for_monocular(false);

    }

    public void disable_for_monocular(boolean valor) {
       boton1.setEnabled(valor);
       boton2.setEnabled(valor);
       boton3.setEnabled(valor);
    }

    /**
     * Example: boxes 2 and 3 ticked with time "4.5" gives persona=1, rectangulo=1, aciertos=2 and
     * tiempo "4.5". The caller gets no signal if saving fails.
     */
    public void getResultados(String time) {
        if (this.boton1.isSelected()) {
            circulo = 1;
            aciertos++;
        }
        if (this.boton2.isSelected()) {
            persona = 1;
            aciertos++;
        }
        if (this.boton3.isSelected()) {
            rectangulo = 1;
            aciertos++;
        }

        tiempo = time;

        getaprobacion();

        // Placed after getaprobacion so the undefined code "0" overrides a pass.
        if(TestVision.no_evaluado || Principal.tipo_test.equals("ESPECIAL"))
            resultado = "0";//indefinido por monocular

        // llamar metodos de conexion con BD
        enviaraBD();
        // Runs even when the insert failed, since enviaraBD swallows its exceptions.
        updateBD();
    }
    /**
     * Pass threshold is 2 of 3 for PROFESIONAL and NO PROFESIONAL. Any other type keeps "1" unless
     * overridden to "0".
     */
    public void getaprobacion() {
         if (Principal.tipo_test.equals("PROFESIONAL") && aciertos >= 2) {
            resultado = "2";
        }
        if (Principal.tipo_test.equals("NO PROFESIONAL") && aciertos >= 2) {
            resultado = "2";
        }
    }

    /**
     * Errors, including a failed connection, are only printed to the stack trace, with no dialog
     * or return value.
     */
    public void updateBD() {
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("update resumen_vision set t6=? where idpostulante=? and fecha=? and postulacion=?")) {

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
        // Column order puts tiempo before aciertos, so parameter 5 is the time and 6 the count.
        // Keep the bindings aligned with this list when editing.
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("insert into tests_vision_recuperacion (idPostulante,circulo,persona,rectangulo,tiempo,aciertos,fecha,resultado,postulacion) values (?,?,?,?,?,?,?,?,?)")) {

            s.setString(1, rut_postulante);
            s.setString(2, String.valueOf(circulo));
            s.setString(3, String.valueOf(persona));
            s.setString(4, String.valueOf(rectangulo));
            s.setString(5, tiempo);
            s.setString(6, String.valueOf(aciertos));
            s.setString(7, fecha);
            s.setString(8, resultado);
            s.setString(9, postulacionglobal);
            s.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

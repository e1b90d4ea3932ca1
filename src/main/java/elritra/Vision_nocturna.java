/*
 * Night-vision check panel where three checkboxes over an image mark which targets the applicant
 * reported seeing, each showing one icon when clear and another when ticked. setear_valores must
 * run before each test: it stores the applicant keys, clears counts and ticks, and enables the
 * boxes unless the test type is ESPECIAL. getResultados then turns the ticks into flags and a hit
 * count and picks a result code from Principal.tipo_test and TestVision.no_evaluado. It then
 * inserts a detail row and writes that code into column t5 of the summary row that matches the
 * same applicant, date and application.
 */
package elritra;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class Vision_nocturna extends JPanel {

    JCheckBox boton1 = new JCheckBox("");
    JCheckBox boton2 = new JCheckBox("");
    JCheckBox boton3 = new JCheckBox("");
    ImageIcon esclamacion = new ImageIcon("imagenes/001_30.png");
    ImageIcon visto = new ImageIcon("imagenes/001_06.png");
    ImagePanel nocturna = new ImagePanel(new ImageIcon("imagenes/nocturna.jpg").getImage());

    /**
     * Each target flag is 0 or 1, and aciertos counts ticked boxes, so it ranges 0 to 3 after a
     * reset.
     */
    int letra = 0,fono=0,avion=0,aciertos=0;
    /**
     * Result codes: "1" not passed (default), "2" passed, "0" undefined.
     */
    String resultado = "1";

    String rut_postulante,fecha,postulacionglobal;

    public Vision_nocturna() {

       boton1.setBounds(200, 310, 27, 25);
       boton1.setIcon(this.esclamacion);
       boton1.setSelectedIcon(this.visto);
       boton1.setBackground(Color.black);
       nocturna.add(boton1);

       boton2.setBounds(310, 310, 27, 25);
       boton2.setIcon(this.esclamacion);
       boton2.setSelectedIcon(this.visto);
       boton2.setBackground(Color.black);
       nocturna.add(boton2);

       boton3.setBounds(430, 310, 27, 25);
       boton3.setIcon(this.esclamacion);
       boton3.setSelectedIcon(this.visto);
       boton3.setBackground(Color.black);
       nocturna.add(boton3);

        // Añadir componentes al panel principal
        this.setBorder(new EtchedBorder());
        this.add(nocturna);
    }

    public void setear_valores(String rut, String fechalocal, String postulacion) {
        this.rut_postulante = rut;
        this.fecha = fechalocal;
        this.postulacionglobal = postulacion;
        
       // This reset is required because getResultados only increments aciertos and only ever sets
       // flags to 1. Without it, a second test on the same panel would add to the first one's
       // counts.
       letra = fono = avion = aciertos = 0;
       resultado = "1";
       boton1.setSelected(false);
       boton2.setSelected(false);
       boton3.setSelected(false);

       // Boxes are enabled by default and disabled only for ESPECIAL. That type always ends with
       // result "0" anyway.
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
     * Call after setear_valores and after the user ticks boxes. Returns true only if both writes
     * succeed. Because && short-circuits, the summary update is skipped when the insert fails.
     */
    public boolean getResultados() {
        // Example: boxes 1 and 3 ticked gives letra=1, fono=0, avion=1, aciertos=2.
        if (this.boton1.isSelected()) {
            letra = 1;
            aciertos++;
        }
        if (this.boton2.isSelected()) {
            fono = 1;
            aciertos++;
        }
        if (this.boton3.isSelected()) {
            avion = 1;
            aciertos++;
        }

        getaprobacion();

        // Applied after getaprobacion so "0" overrides a "2" already set.
        if(TestVision.no_evaluado || Principal.tipo_test.equals("ESPECIAL"))        resultado = "0";//indefinido por monocular

        // llamar metodos de conexion con BD
        return enviaraBD() && updateBD();
    }

    /**
     * Both PROFESIONAL and NO PROFESIONAL pass with at least 2 of 3 hits. For example, aciertos=2
     * gives "2" and aciertos=1 leaves "1". Any other test type keeps "1".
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
     * Only changes an existing summary row. If none matches the keys, zero rows change and this
     * still returns true.
     */
    public boolean updateBD()  {
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("update resumen_vision set t5=? where idpostulante=? and fecha=? and postulacion=?")) {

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
        // Every value, including the numeric flags and count, is bound as a string.
        // Try-with-resources closes the statement and connection on both paths.
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("insert into tests_vision_nocturna (idPostulante,letra,fono,avion,aciertos,fecha,resultado,postulacion) values (?,?,?,?,?,?,?,?)")) {

            s.setString(1, rut_postulante);
            s.setString(2, String.valueOf(letra));
            s.setString(3, String.valueOf(fono));
            s.setString(4, String.valueOf(avion));
            s.setString(5, String.valueOf(aciertos));
            s.setString(6, fecha);
            s.setString(7, resultado);
            s.setString(8, postulacionglobal);
            s.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}

package elritra;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

/**
 * Card-based vision test. ">" and "<" walk the cards, indice records the step, and the last ">"
 * step saves the summary row.
 */
public class TestVision extends JPanel {

    JPanel panel0 = new JPanel();
    JPanel panel1 = new JPanel();
    JPanel panel2 = new JPanel();
    JPanel panel3 = new JPanel();
    JPanel panel4 = new JPanel();
    JPanel panel5 = new JPanel();
    JPanel panel6 = new JPanel();
    JPanel panel7 = new JPanel();
    JPanel panel8 = new JPanel();
    JPanel panel9 = new JPanel();
    JPanel panel10 = new JPanel();
    JPanel panel11 = new JPanel();//observacion y final;
    Vision_colores colores = new Vision_colores();
    Vision_agudeza agudeza = new Vision_agudeza();
    Vision_stereopsis stereopsis = new Vision_stereopsis();
    Vision_forias forias = new Vision_forias();
    Vision_nocturna nocturna = new Vision_nocturna();
    Vision_recuperacion recuperacion = new Vision_recuperacion();
    Vision_campimetria campimetria = new Vision_campimetria();
    Vision_Ishihara Vision_Ishihara = new Vision_Ishihara();
    Vision_Rejilla Vision_Rejilla = new Vision_Rejilla();
    String rut, postulacion, fecha;
    static boolean no_evaluado = false;
    JPanel img = new JPanel();
    JLabel imagenp = new JLabel();
    JTextArea observacion = new JTextArea();
    JPanel obs = new JPanel();
    /**
     * cards, siguiente, indice, cl and no_evaluado are static so the timer threads can reach them
     * through the class.
     */
    static JPanel cards = new JPanel(new CardLayout());
    JButton noevaluar = new JButton("No Evaluar");
    JButton anterior = new JButton("<");
    static JButton siguiente = new JButton(">");
    /**
     * Selects the case run by the next ">" press (0-11). 6 is only set by "<", and the recovery
     * timer then moves it to 7.
     */
    static int indice = 0;
    /**
     * Set by each ">" press and cleared by "<", so only one step back is allowed per forward step.
     */
    boolean unavez = false;
    /**
     * volatile because the recovery thread polls it while Swing listeners set it.
     */
    volatile boolean salir = false; //parar recuperacion
    /**
     * Recovery time in seconds. The recovery thread writes it and result collection reads it.
     */
    double t = 0;
    /**
     * Must stay declared after cards, since static initializers run in order and cards must
     * already exist.
     */
    static final CardLayout cl = (CardLayout) (cards.getLayout());

    public TestVision() {

        Vision_encandilamiento encandilamiento = new Vision_encandilamiento(); //panel 6
        //nombre de cada panel
        panel0.setBorder(BorderFactory.createTitledBorder("Test de Visi\u00f3n"));
        panel1.setBorder(BorderFactory.createTitledBorder("Agudeza visual"));
        panel2.setBorder(BorderFactory.createTitledBorder("Discriminaci\u00f3n de colores"));
        panel3.setBorder(BorderFactory.createTitledBorder("Visi\u00f3n nocturna"));
        panel4.setBorder(BorderFactory.createTitledBorder("Estereometria"));
        panel5.setBorder(BorderFactory.createTitledBorder("Foria vertical y horizontal"));
        panel6.setBorder(BorderFactory.createTitledBorder("Encandilamiento"));
        panel7.setBorder(BorderFactory.createTitledBorder("Recuperaci\u00f3n del encandilamiento"));
        panel8.setBorder(BorderFactory.createTitledBorder("Campimetria"));
        panel9.setBorder(BorderFactory.createTitledBorder("Ishihara"));
        panel10.setBorder(BorderFactory.createTitledBorder("Rejilla de Amsler"));

        imagenp.setIcon(new ImageIcon(getClass().getResource("/elritra/imagenes/imagenppal.jpg")));
        img.add(imagenp);
        img.setBorder(new EtchedBorder());
        panel0.add(img);
        panel0.add(noevaluar);
        panel1.add(agudeza);
        panel2.add(colores);
        panel3.add(nocturna);
        panel4.add(stereopsis);
        panel5.add(forias);
        panel6.add(encandilamiento);
        panel7.add(recuperacion);
        panel8.add(campimetria);
        panel9.add(Vision_Ishihara);
        panel10.add(Vision_Rejilla);
        observacion.setColumns(20);
        observacion.setRows(4);
        JScrollPane scrollPane = new JScrollPane(observacion);
        scrollPane.setViewportView(observacion);
        observacion.setLineWrap(true);
        obs.add(scrollPane);
        obs.setBorder(BorderFactory.createTitledBorder("Observaci\u00f3n"));
        panel11.add(obs);
        panel11.setBorder(BorderFactory.createTitledBorder("Fin test de Visi\u00f3n"));

        cards.add(panel0, "comienzo");
        cards.add(panel1, "agudeza");
        cards.add(panel2, "colores");
        cards.add(panel3, "nocturna");
        cards.add(panel4, "stereopsis");
        cards.add(panel5, "forias");
        cards.add(panel6, "encandilamiento");
        cards.add(panel7, "recuperacion");
        cards.add(panel8, "campimetria");
        cards.add(panel9, "Vision_Ishihara");
        cards.add(panel10, "Vision_Rejilla");
        cards.add(panel11, "observacion");

        add(anterior);
        add(cards);
        add(siguiente);

        // parar and each answer button stop the recovery timer, so t holds the time at that
        // moment.
        Vision_recuperacion.parar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                salir = true;
                Vision_recuperacion.parar.setEnabled(false);
            }
        });

        Vision_recuperacion.boton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                salir = true;
                Vision_recuperacion.parar.setEnabled(false);
            }
        });

        Vision_recuperacion.boton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                salir = true;
                Vision_recuperacion.parar.setEnabled(false);
            }
        });

        Vision_recuperacion.boton3.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                salir = true;
                Vision_recuperacion.parar.setEnabled(false);
            }
        });

        noevaluar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Makes cargar return "0". Results are still collected here for every sub-test,
                // Ishihara and Rejilla included.
                no_evaluado = true;
                noevaluar.setEnabled(false);
                siguiente.setEnabled(false);
                anterior.setEnabled(false);
                observacion.setEditable(false);
                nocturna.getResultados();
                forias.getResultados();
                stereopsis.getResultados();
                agudeza.getResultados();
                colores.getResultados();
                // t rounded to one decimal, e.g. 3.46 becomes 3.5.
                recuperacion.getResultados(Double.toString(Math.round(t * Math.pow(10.0, 1.0)) / Math.pow(10.0, 1.0)));
                campimetria.getResultados();
                Vision_Rejilla.getResultados();
                Vision_Ishihara.Resultados();
                Principal.tabbed.setSelectedIndex(6);
                Principal.tabbed.setEnabledAt(6, true);
            }
        });




        siguiente.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                unavez = true;
                switch (indice) {
                    case 0:
                        // ESPECIAL shows agudeza and jumps to 8, so the following steps are
                        // Ishihara, Rejilla and observacion.
                        if (Principal.tipo_test.equals("ESPECIAL")) {
                            cl.show(cards, "agudeza");
                            indice = 8;
                        } else {
                            cl.show(cards, "colores");
                            indice++;
                        }
                        break;
                    case 1:
                        cl.show(cards, "agudeza");
                        indice++;
                        break;
                    case 2:
                        cl.show(cards, "stereopsis");
                        indice++;
                        break;
                    case 3:
                        cl.show(cards, "forias");
                        indice++;
                        break;
                    case 4:
                        cl.show(cards, "nocturna");
                        indice++;
                        break;
                    case 5:
                        cl.show(cards, "encandilamiento");
                        //ejecutar thread de encandilamiento
                        Thread ejec = new Thread(new EncandilamientoTimer(TestVision.this));
                        ejec.start();
                        siguiente.setEnabled(false);
                        anterior.setEnabled(false);
                        // Skips 6; the recovery timer also sets 7 when it starts.
                        indice += 2;
                        break;
                    case 7:
                        anterior.setEnabled(true);
                        cl.show(cards, "campimetria");
                        // Only Perú gets separate Ishihara and Rejilla cards. Elsewhere indice
                        // jumps to 10 and their results are taken right away.
                        if (Get_Pais().equals("Perú")) {
                            indice++;
                        } else {
                            indice += 3;
                            Vision_Rejilla.getResultados();
                            Vision_Ishihara.Resultados();
                        }
                        break;
                    case 8:
                        cl.show(cards, "Vision_Ishihara");
                        indice++;
                        Vision_Ishihara.setear_valores();
                        anterior.setEnabled(false);
                        siguiente.setEnabled(false);
                        break;
                    case 9:
                        cl.show(cards, "Vision_Rejilla");
                        indice++;
                        break;
                    case 10:
                        cl.show(cards, "observacion");
                        indice++;
                        break;
                    case 11:
                        siguiente.setEnabled(false);
                        anterior.setEnabled(false);
                        nocturna.getResultados();
                        forias.getResultados();
                        stereopsis.getResultados();
                        agudeza.getResultados();
                        colores.getResultados();
                        recuperacion.getResultados(Double.toString(Math.round(t * Math.pow(10.0, 1.0)) / Math.pow(10.0, 1.0)));
                        campimetria.getResultados();
                        // cargar runs after the results above are collected and reads t1-t9 for
                        // this rut, postulacion and fecha. insertar then stores its verdict
                        // together with the observation.
                        String r = cargar(rut, postulacion, fecha);
                        insertar(r, observacion.getText(), rut, postulacion, fecha);
                        Principal.tabbed.setSelectedIndex(6);
                        Principal.tabbed.setEnabledAt(6, true);
                        observacion.setEditable(false);
                        break;
                }
            }
        });

        anterior.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (unavez == true) {
                    switch (indice) {
                        case 2:
                            cl.show(cards, "colores");
                            indice--;
                            unavez = false;
                            break;
                        case 3:
                            cl.show(cards, "agudeza");
                            indice--;
                            unavez = false;
                            break;
                        case 4:
                            cl.show(cards, "stereopsis");
                            indice--;
                            unavez = false;
                            break;
                        case 5:
                            cl.show(cards, "forias");
                            indice--;
                            unavez = false;
                            break;
                        case 6:
                            cl.show(cards, "nocturna");
                            indice--;
                            unavez = false;
                            break;
                        case 7:
                            cl.show(cards, "recuperacion");
                            indice--;
                            unavez = false;
                            break;
                        case 8:
                            // Under ESPECIAL, 8 means agudeza is showing. Going to 0 makes the
                            // next ">" show agudeza again and return to 8.
                            if (Principal.tipo_test.equals("ESPECIAL")) {
                                cl.show(cards, "agudeza");
                                indice = 0;
                                unavez = false;
                            } else {
                                // Stepping back from campimetria reruns the glare and recovery
                                // timers. indice ends at 7 once the recovery timer starts.
                                cl.show(cards, "encandilamiento");
                                //ejecutar thread de encandilamiento
                                Thread ejec = new Thread(new EncandilamientoTimer(TestVision.this));
                                ejec.start();
                                siguiente.setEnabled(false);
                                anterior.setEnabled(false);
                                indice -= 2;
                                unavez = false;
                            }
                            break;
                        case 9:
                            if (Principal.tipo_test.equals("ESPECIAL")) {
                                cl.show(cards, "agudeza");
                                indice = 8;
                                unavez = false;
                            } else {
                                // Perú steps back by two, other countries by one.
                                if (Get_Pais().equals("Perú")) {
                                    indice--;
                                }
                                cl.show(cards, "campimetria");
                                indice--;
                                unavez = false;
                            }
                            break;
                        case 10:
                            if (Principal.tipo_test.equals("ESPECIAL")) {
                                cl.show(cards, "agudeza");
                                indice = 0;
                                unavez = false;
                            } else {
                                // Outside ESPECIAL, stepping back from 10 also reruns glare and
                                // recovery, and indice again ends at 7.
                                cl.show(cards, "encandilamiento");
                                //ejecutar thread de encandilamiento
                                Thread ejec = new Thread(new EncandilamientoTimer(TestVision.this));
                                ejec.start();
                                siguiente.setEnabled(false);
                                anterior.setEnabled(false);
                                indice -= 2;
                                unavez = false;
                            }
                            break;

                        case 11:
                            // Same adjustment as case 9: Perú steps back two, otherwise one, and
                            // campimetria is shown.
                            if (Get_Pais().equals("Perú")) {
                                indice--;
                            }
                            cl.show(cards, "campimetria");
                            indice--;
                            unavez = false;
                            break;
                    }
                }
            }
        });

    }

    /**
     * The country name is entry 9 of etiquetas.txt, compared later with "Perú" exactly, accent
     * included. A shorter array throws ArrayIndexOutOfBoundsException.
     */
    private String Get_Pais() {
        String[] n = new String[1];
        n = LeerArchivo.read("etiquetas.txt");
        return n[9];
    }

    /**
     * Creates the summary row with t1-t9 and resultado as "0" and an empty observation. cargar and
     * insertar later find it by rut, fecha and postulacion. Failures are only printed.
     */
    public void enviaraBD(String rut, String postulacion, String fecha) {
        //Enviar a la tabla resumen_vision
        try (Connection conexion = Conexion.GetConexion()) {
            String vacio = "0";
            PreparedStatement s = conexion.prepareStatement("insert into resumen_vision (idPostulante,postulacion,t1,t2,t3,t4,t5,t6,t7,t8,t9,fecha,resultado,observacion) "
                    + "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            s.setString(1, rut);
            s.setString(2, postulacion);
            // Parameters 3-11 are t1-t9.
            for (int i = 3; i <= 11; i++) {
                s.setString(i, vacio);
            }
            s.setString(12, fecha);
            s.setString(13, vacio);
            s.setString(14, "");
            s.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates every row matching the key. No match changes nothing, and failures are only printed.
     */
    public void insertar(String Rfin, String obs, String rut, String postulacion, String fecha) {
        //Actualizar la tabla resumen_vision
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("update resumen_vision set resultado=?,observacion=? where idpostulante=? and fecha=? and postulacion=?")) {
            s.setString(1, Rfin);
            s.setString(2, obs);
            s.setString(3, rut);
            s.setString(4, fecha);
            s.setString(5, postulacion);
            s.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String cargar(String rut, String postulacion, String fecha) {
        //"1" si algun test vale 1 o la consulta falla, si no "2"
        String resumen = "2";
        // Every row matching the key is checked, not just the first.
        try (Connection conexion = Conexion.GetConexion();
             PreparedStatement s = conexion.prepareStatement("select * from resumen_vision where idpostulante=? and fecha=? and postulacion=?")) {
            s.setString(1, rut);
            s.setString(2, fecha);
            s.setString(3, postulacion);
            ResultSet rs = s.executeQuery();
            while (rs.next()) {
                // A NULL in any t column makes getString return null, so equals throws and the
                // catch yields "1".
                if (rs.getString("t1").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t2").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t3").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t4").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t5").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t6").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t7").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t8").equals("1")) {
                    resumen = "1";
                }
                if (rs.getString("t9").equals("1")) {
                    resumen = "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resumen = "1";
        }
        //retorno 0 si no se evaluó
        if (no_evaluado == true) {
            resumen = "0";
        }
        return resumen;
    }

    /**
     * Resets all state for a new applicant and inserts a fresh summary row.
     */
    public void setear_valores(String rutlocal, String fechalocal, String postulacionlocal) {
        cl.show(cards, "comienzo");
        indice = 0;
        unavez = false;
        salir = false; //parar recuperacion
        t = 0;
        no_evaluado = false;
        observacion.setText("");
        observacion.setEditable(true);
        siguiente.setEnabled(true);
        anterior.setEnabled(true);
        noevaluar.setEnabled(true);
        colores.setear_valores(rutlocal, fechalocal, postulacionlocal);
        agudeza.setear_valores(rutlocal, fechalocal, postulacionlocal);
        stereopsis.setear_valores(rutlocal, fechalocal, postulacionlocal);
        forias.setear_valores(rutlocal, fechalocal, postulacionlocal);
        nocturna.setear_valores(rutlocal, fechalocal, postulacionlocal);
        recuperacion.setear_valores(rutlocal, fechalocal, postulacionlocal);
        campimetria.setear_valores(rutlocal, fechalocal, postulacionlocal);
        Vision_Ishihara.setear_valores(rutlocal, fechalocal, postulacionlocal);
        Vision_Rejilla.setear_valores(rutlocal, fechalocal, postulacionlocal);
        // Must be set before enviaraBD, and the last ">" step reuses them for cargar and insertar.
        this.rut = rutlocal;
        this.postulacion = postulacionlocal;
        this.fecha = fechalocal;
        enviaraBD(rut, postulacion, fecha);
    }
}

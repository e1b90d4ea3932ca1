/*
 * Shows six randomly drawn plate images, one per card, each with an answer field that takes at
 * most two digits, and records the outcome in a database. The hosting code calls setear_valores
 * with the applicant's key, date and application before a run; that resets index to 1, clears the
 * answers and, after the first run, draws new plates. The Sig. and Ant. buttons move index through
 * cards "1" to "6". Pressing Sig. on card 6 (then labelled Fin) runs Resultados, which scores the
 * answers with GetR, inserts a row through enviaraBD and then updates a summary row through
 * updateBD. Only when both writes succeed does control pass to the next card of TestVision's own
 * layout; otherwise the user stays on card 6.
 */
package elritra;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Vision_Ishihara extends JPanel {

    /**
     * Answer field for card 1. Its key filter lets through only decimal digits while the field
     * holds fewer than two characters, plus backspace, so the text is at most two digits, such as
     * "29".
     */
    JTextField tfrespuestas1 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas1.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                // Only printable ASCII (32 to 126) is considered, and only while the text is
                // shorter than two. The length is read before this key is applied, so a third
                // digit is rejected even when text is selected.
                if ((c > 31) && (c < 127) && (length < 2)) {

                    // Parsing the single character is the digit test. "7" passes, while a letter,
                    // a space, '+' or '-' throws NumberFormatException, and the empty catch then
                    // drops the key.
                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    // Backspace (char 8) passes whatever the length, so a full field can still be
                    // shortened. Any other key whose char is outside 32 to 126, Delete (127)
                    // included, is swallowed.
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Same digit-only, two-character filter as tfrespuestas1, for the answer on card 2.
     */
    JTextField tfrespuestas2 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas2.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                if ((c > 31) && (c < 127) && (length < 2)) {

                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Same filter, for the answer on card 3.
     */
    JTextField tfrespuestas3 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas3.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                if ((c > 31) && (c < 127) && (length < 2)) {

                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Same filter, for the answer on card 4.
     */
    JTextField tfrespuestas4 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas4.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                if ((c > 31) && (c < 127) && (length < 2)) {

                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Same filter, for the answer on card 5.
     */
    JTextField tfrespuestas5 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas5.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                if ((c > 31) && (c < 127) && (length < 2)) {

                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Same filter, for the answer on card 6.
     */
    JTextField tfrespuestas6 = new JTextField() {

        public void processKeyEvent(KeyEvent ev) {

            char c = ev.getKeyChar(); //Número

            String text = tfrespuestas6.getText();   // Texto ya introducido por el usuario
            int length = text.length();   // Tamaño del mismo

            try {

                if ((c > 31) && (c < 127) && (length < 2)) {

                    Integer.parseInt("" + c);
                    super.processKeyEvent(ev);
                }// Tecla especial (borrado por ejemplo)
                else if (c == 8) {
                    super.processKeyEvent(ev);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    };

    /**
     * Cards 1 to 6. Each one holds a plate label and its answer field, and gets a titled border
     * showing its position, such as "3/6".
     */
    JPanel p1 = new JPanel();
    JPanel p2 = new JPanel();
    JPanel p3 = new JPanel();
    JPanel p4 = new JPanel();
    JPanel p5 = new JPanel();
    JPanel p6 = new JPanel();
    /**
     * Plate images loaded from the classpath. The constructor replaces their descriptions with
     * "p2" to "p25", and those descriptions are the keys GetR scores against.
     */
    ImageIcon Ishihara2 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p2.jpg"));
    ImageIcon Ishihara3 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p3.jpg"));
    ImageIcon Ishihara4 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p4.jpg"));
    ImageIcon Ishihara5 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p5.jpg"));
    ImageIcon Ishihara6 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p6.jpg"));
    ImageIcon Ishihara7 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p7.jpg"));
    ImageIcon Ishihara8 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p8.jpg"));
    ImageIcon Ishihara9 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p9.jpg"));
    ImageIcon Ishihara10 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p10.jpg"));
    ImageIcon Ishihara11 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p11.jpg"));
    ImageIcon Ishihara12 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p12.jpg"));
    ImageIcon Ishihara13 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p13.jpg"));
    ImageIcon Ishihara14 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p14.jpg"));
    ImageIcon Ishihara15 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p15.jpg"));
    ImageIcon Ishihara16 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p16.jpg"));
    ImageIcon Ishihara17 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p17.jpg"));
    ImageIcon Ishihara18 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p18.jpg"));
    ImageIcon Ishihara20 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p20.jpg"));
    ImageIcon Ishihara21 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p21.jpg"));
    ImageIcon Ishihara22 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p22.jpg"));
    ImageIcon Ishihara23 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p23.jpg"));
    ImageIcon Ishihara24 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p24.jpg"));
    ImageIcon Ishihara25 = new ImageIcon(getClass().getResource("/elritra/imagenes/Ishihara/p25.jpg"));

    /**
     * Four pools that the six cards draw from after shuffling. In card order, the draws are two
     * from lista1, one from lista2, one from lista3 and two from lista4 (see SetAleatorio).
     */
    ArrayList<ImageIcon> lista1 = new ArrayList<ImageIcon>(
            Arrays.asList(
                    Ishihara2,
                    Ishihara3,
                    Ishihara4,
                    Ishihara5,
                    Ishihara6,
                    Ishihara7,
                    Ishihara8,
                    Ishihara9));
    ArrayList<ImageIcon> lista2 = new ArrayList<ImageIcon>(
            Arrays.asList(
                    Ishihara10,
                    Ishihara11,
                    Ishihara12,
                    Ishihara13,
                    Ishihara14,
                    Ishihara15,
                    Ishihara16,
                    Ishihara17));
    ArrayList<ImageIcon> lista3 = new ArrayList<ImageIcon>(
            Arrays.asList(
                    Ishihara18,
                    Ishihara20,
                    Ishihara21));
    ArrayList<ImageIcon> lista4 = new ArrayList<ImageIcon>(
            Arrays.asList(
                    Ishihara22,
                    Ishihara23,
                    Ishihara24,
                    Ishihara25));
    /**
     * Labels that show the plate drawn for cards 1 to 6.
     */
    JLabel ish1 = new JLabel();
    JLabel ish2 = new JLabel();
    JLabel ish3 = new JLabel();
    JLabel ish4 = new JLabel();
    JLabel ish5 = new JLabel();
    JLabel ish6 = new JLabel();

    /**
     * The cards are registered under the names "1" to "6", so String.valueOf(index) selects the
     * card for the current index.
     */
    JPanel cards = new JPanel(new CardLayout()); //Cardlayout
    JButton anterior = new JButton("Ant.");
    JButton siguiente = new JButton("Sig.");
    /**
     * Kept so the buttons and setear_valores can flip cards without casting the layout again.
     */
    CardLayout cl = (CardLayout) cards.getLayout();
    /**
     * Current card number, 1 to 6 during a run. It is -1 only until the first setear_valores call,
     * which uses that value to skip a second shuffle.
     */
    int index = -1;
    /**
     * Score code written to both tables. It becomes "0" when the applicant is not evaluated or the
     * country is not Perú, and "2" when all six answers are right. Otherwise it stays at the "1"
     * set by setear_valores.
     */
    String resultado = "1";
    /**
     * Keys of the applicant's rows, set by setear_valores and used unchanged in both database
     * writes.
     */
    String rut_postulante, fecha, postulacionglobal;

    /**
     * Builds the cards and wires the buttons once. The first shuffle happens here, so the labels
     * already show plates before setear_valores runs.
     */
    public Vision_Ishihara() {

        Font f = new Font("Helvetica", Font.ITALIC, 18);
        tfrespuestas1.setPreferredSize(new Dimension(40, 44));
        tfrespuestas1.setFont(f);
        tfrespuestas2.setPreferredSize(new Dimension(40, 44));
        tfrespuestas2.setFont(f);
        tfrespuestas3.setPreferredSize(new Dimension(40, 44));
        tfrespuestas3.setFont(f);
        tfrespuestas4.setPreferredSize(new Dimension(40, 44));
        tfrespuestas4.setFont(f);
        tfrespuestas5.setPreferredSize(new Dimension(40, 44));
        tfrespuestas5.setFont(f);
        tfrespuestas6.setPreferredSize(new Dimension(40, 44));
        tfrespuestas6.setFont(f);
        // Descriptions must be set before any scoring, because GetR compares getDescription()
        // against these exact strings.
        Ishihara2.setDescription("p2");
        Ishihara3.setDescription("p3");
        Ishihara4.setDescription("p4");
        Ishihara5.setDescription("p5");
        Ishihara6.setDescription("p6");
        Ishihara7.setDescription("p7");
        Ishihara8.setDescription("p8");
        Ishihara9.setDescription("p9");
        Ishihara10.setDescription("p10");
        Ishihara11.setDescription("p11");
        Ishihara12.setDescription("p12");
        Ishihara13.setDescription("p13");
        Ishihara14.setDescription("p14");
        Ishihara15.setDescription("p15");
        Ishihara16.setDescription("p16");
        Ishihara17.setDescription("p17");
        Ishihara18.setDescription("p18");
        Ishihara20.setDescription("p20");
        Ishihara21.setDescription("p21");
        Ishihara22.setDescription("p22");
        Ishihara23.setDescription("p23");
        Ishihara24.setDescription("p24");
        Ishihara25.setDescription("p25");

        p1.setBorder(BorderFactory.createTitledBorder("1/6"));
        p2.setBorder(BorderFactory.createTitledBorder("2/6"));
        p3.setBorder(BorderFactory.createTitledBorder("3/6"));
        p4.setBorder(BorderFactory.createTitledBorder("4/6"));
        p5.setBorder(BorderFactory.createTitledBorder("5/6"));
        p6.setBorder(BorderFactory.createTitledBorder("6/6"));
        // Shuffles the pools and puts the first six draws on the labels before the labels are
        // placed on their cards.
        SetAleatorio();

        p1.add(ish1);
        p1.add(tfrespuestas1);

        p2.add(ish2);
        p2.add(tfrespuestas2);

        p3.add(ish3);
        p3.add(tfrespuestas3);

        p4.add(ish4);
        p4.add(tfrespuestas4);

        p5.add(ish5);
        p5.add(tfrespuestas5);

        p6.add(ish6);
        p6.add(tfrespuestas6);

        /*Add the cards (JPanel) to panel using Cardlayout*/
        cards.add(p1, "1");
        cards.add(p2, "2");
        cards.add(p3, "3");
        cards.add(p4, "4");
        cards.add(p5, "5");
        cards.add(p6, "6");

        // This panel keeps JPanel's default FlowLayout, so the controls sit left to right: back
        // button, card stack, next button.
        add(anterior);
        add(cards);
        add(siguiente);

        // Showing a card through CardLayout fires componentShown. Each listener then moves focus
        // to the answer field of the card just shown, so the user can type straight away.
        p1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas1.requestFocusInWindow();
            }
        });
        p2.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas2.requestFocusInWindow();
            }
        });
        p3.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas3.requestFocusInWindow();
            }
        });
        p4.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas4.requestFocusInWindow();
            }
        });
        p5.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas5.requestFocusInWindow();
            }
        });
        p6.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                tfrespuestas6.requestFocusInWindow();
            }
        });

        siguiente.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // With index 5, a press sets the label to "Fin", makes index 6 and shows card "6".
                // With index 6 the else branch scores and saves instead. setear_valores must run
                // first: from -1 the index would go to 0, and no card has that name.
                if (index < 6) {
                    if (index == 6 - 1) {
                        siguiente.setText("Fin");
                    }
                    index++;
                    cl.show(cards, String.valueOf(index));
                } else {
                    // A failed insert or update returns here, leaving the user on card 6 so Fin
                    // can be pressed again.
                    if (!Resultados()) {
                        return;
                    }
                    // Switches the enclosing TestVision card stack to "Vision_Rejilla" and
                    // advances its shared counter, both static members of TestVision.
                    TestVision.cl.show(TestVision.cards, "Vision_Rejilla");
                    TestVision.indice++;
                }

            }
        });
        anterior.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Back is ignored on card 1. Every back press sets the label to "Sig.", so leaving
                // card 6 turns "Fin" back into "Sig." before card 5 is shown.
                if (index > 1) {
                    if (index < 6 + 1) {
                        siguiente.setText("Sig.");
                    }
                    index--;
                    cl.show(cards, String.valueOf(index));
                }

            }
        });
    }

    /**
     * Moves keyboard focus to the answer field of card 1 to 6. Any other value does nothing.
     */
    private void SetFocus(int index) {
        switch (index) {
            case 1:
                tfrespuestas1.requestFocus();
                break;
            case 2:
                tfrespuestas2.requestFocus();
                break;
            case 3:
                tfrespuestas3.requestFocus();
                break;
            case 4:
                tfrespuestas4.requestFocus();
                break;
            case 5:
                tfrespuestas5.requestFocus();
                break;
            case 6:
                tfrespuestas6.requestFocus();
                break;
        }
    }

    /*Lee el pais configurado en etiquetas.txt*/
    private String Get_Pais() {
        // Returns entry 9 of what LeerArchivo.read gives for etiquetas.txt. That array must have
        // at least ten entries, or the access throws ArrayIndexOutOfBoundsException.
        String[] n = new String[1];
        n = LeerArchivo.read("etiquetas.txt");
        return n[9];
    }

    public boolean Resultados() {
        // The country check is an exact comparison with "Perú", accent included. For any other
        // country, or for an unevaluated applicant, the score is "0" and the answers are not
        // examined.
        if (TestVision.no_evaluado || !Get_Pais().equals("Perú")) {
            resultado = "0";
        } else {
            // Each field is scored against the plate its card shows, using the same list positions
            // SetAleatorio used. For example, if lista1.get(0) is "p4", field 1 must read "29". A
            // single wrong answer leaves resultado at "1".
            if ((GetR(lista1.get(0), tfrespuestas1.getText().trim()))
                    && (GetR(lista1.get(1), tfrespuestas2.getText().trim()))
                    && (GetR(lista2.get(0), tfrespuestas3.getText().trim()))
                    && (GetR(lista3.get(0), tfrespuestas4.getText().trim()))
                    && (GetR(lista4.get(0), tfrespuestas5.getText().trim()))
                    && (GetR(lista4.get(1), tfrespuestas6.getText().trim()))) {
                resultado = "2";
            }
        }
        // The && short-circuits, so the summary update runs only after the insert succeeded. True
        // comes back only if both writes went through.
        return enviaraBD() && updateBD();
    }

    public boolean updateBD() {/*Actualiza los resultados de los tests de vision*/
        // Try-with-resources closes both the connection and the statement. The update writes
        // resultado into column t8 of the summary row that matches applicant, date and
        // application.
        try (Connection conexion = Conexion.GetConexion();
                PreparedStatement s = conexion.prepareStatement("update resumen_vision set t8=? where idpostulante=?"
                        + " and fecha=? and postulacion=?")) {
            s.setString(1, resultado);
            s.setString(2, rut_postulante);
            s.setString(3, fecha);
            s.setString(4, postulacionglobal);

            // Returns true once executeUpdate completes, however many rows matched.
            s.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    public boolean enviaraBD() {/*Envia los resultados a la bd*/
        String st = "";
        // Only the connection is held in try-with-resources here. The statement is built in one of
        // two shapes, depending on whether the applicant was evaluated.
        try (Connection conexion = Conexion.GetConexion()) {

            PreparedStatement s;
            // Unevaluated applicants get a row without answer columns, and Resultados has already
            // set resultado to "0".
            if (TestVision.no_evaluado) {
                st = "insert into tests_vision_ishihara (idPostulante,fecha,resultado,postulacion) values (?,?,?,?)";
                s = conexion.prepareStatement(st);
                s.setString(1, rut_postulante);
                s.setString(2, fecha);
                s.setString(3, resultado);
                s.setString(4, postulacionglobal);
            } else {
                // Each i column holds the icon's string form, a colon and the trimmed answer, in
                // card order 1 to 6, so every answer is stored next to the plate it was given for.
                st = "insert into tests_vision_ishihara (idPostulante,i1,i2,i3,i4,i5,i6,fecha,resultado,postulacion) values (?,?,?,?,?,?,?,?,?,?)";
                s = conexion.prepareStatement(st);
                s.setString(1, rut_postulante);
                s.setString(2, lista1.get(0) + ":" + tfrespuestas1.getText().trim());
                s.setString(3, lista1.get(1) + ":" + tfrespuestas2.getText().trim());
                s.setString(4, lista2.get(0) + ":" + tfrespuestas3.getText().trim());
                s.setString(5, lista3.get(0) + ":" + tfrespuestas4.getText().trim());
                s.setString(6, lista4.get(0) + ":" + tfrespuestas5.getText().trim());
                s.setString(7, lista4.get(1) + ":" + tfrespuestas6.getText().trim());
                s.setString(8, fecha);
                s.setString(9, resultado);
                s.setString(10, postulacionglobal);
            }
            s.executeUpdate();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "No se pudo guardar los datos en la base de datos.", "Conexion a la base de datos.", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    /**
     * Card 1 and 2 take the first two plates of lista1, card 3 lista2's first, card 4 lista3's
     * first, and cards 5 and 6 the first two of lista4, so a card pair from one pool never repeats
     * a plate. Resultados and enviaraBD read these same positions, so the pools must not be
     * reshuffled between display and scoring.
     */
    public void SetAleatorio() {
        Collections.shuffle(lista1);
        Collections.shuffle(lista2);
        Collections.shuffle(lista3);
        Collections.shuffle(lista4);
        ish1.setIcon(lista1.get(0));
        ish2.setIcon(lista1.get(1));
        ish3.setIcon(lista2.get(0));
        ish4.setIcon(lista3.get(0));
        ish5.setIcon(lista4.get(0));
        ish6.setIcon(lista4.get(1));

    }

    /**
     * Returns true only when the trimmed answer equals the expected text for the plate's
     * description. A description matches at most one of the separate checks, and an unknown
     * description returns false.
     */
    private boolean GetR(ImageIcon plate, String respuesta) {
        boolean salida = false;
        if (plate.getDescription().equals("p2")) {
            if (respuesta.equals("8")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p3")) {
            if (respuesta.equals("6")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p4")) {
            if (respuesta.equals("29")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p5")) {
            if (respuesta.equals("57")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p6")) {
            if (respuesta.equals("5")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p7")) {
            if (respuesta.equals("3")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p8")) {
            if (respuesta.equals("15")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p9")) {
            if (respuesta.equals("74")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p10")) {
            if (respuesta.equals("2")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p11")) {
            if (respuesta.equals("6")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p12")) {
            if (respuesta.equals("97")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p13")) {
            if (respuesta.equals("45")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p14")) {
            if (respuesta.equals("5")) {
               salida = true;
            }
        }
        if (plate.getDescription().equals("p15")) {
            if (respuesta.equals("7")) {
                 salida = true;
            }
        }
        if (plate.getDescription().equals("p16")) {
            if (respuesta.equals("16")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p17")) {
            if (respuesta.equals("73")) {
                salida = true;
            }
        }
        // For p18, p20 and p21 the expected answer is an empty field, so leaving the field blank
        // is the correct response for those plates.
        if (plate.getDescription().equals("p18")) {
            if (respuesta.equals("")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p19")) {
            if (respuesta.equals("")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p20")) {
            if (respuesta.equals("")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p21")) {
            if (respuesta.equals("")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p22")) {
            if (respuesta.equals("26")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p23")) {
            if (respuesta.equals("42")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p24")) {
            if (respuesta.equals("35")) {
                salida = true;
            }
        }
        if (plate.getDescription().equals("p25")) {
            if (respuesta.equals("96")) {
                salida = true;
            }
        }
        return salida;
    }

    /*METODOS PARA SETEAR LOS PARAMETROS DE CADA CLASE*/
    public void setear_valores(String rut, String fechalocal, String postulacion) {
        // Starts a new run for one applicant: stores the row keys, resets the score to "1", clears
        // all six answers and restores the next button's label.
        rut_postulante = rut;
        fecha = fechalocal;
        postulacionglobal = postulacion;
        resultado = "1";

        tfrespuestas1.setText("");
        tfrespuestas2.setText("");
        tfrespuestas3.setText("");
        tfrespuestas4.setText("");
        tfrespuestas5.setText("");
        tfrespuestas6.setText("");
        siguiente.setText("Sig.");

        // The reshuffle is skipped on the first call because the constructor already shuffled;
        // later calls draw new plates for the next applicant.
        if (!(index == -1)) {
            SetAleatorio();

        }
        // Every run starts on card 1, with focus on its answer field.
        index = 1;
        cl.show(cards, String.valueOf(index));
        SetFocus(index);

    }

    /**
     * Clears the answers and sets index back to 1 with focus on field 1. It leaves the visible
     * card, the button label, the drawn plates, resultado and the row keys unchanged.
     */
    public void setear_valores() {
        tfrespuestas1.setText("");
        tfrespuestas2.setText("");
        tfrespuestas3.setText("");
        tfrespuestas4.setText("");
        tfrespuestas5.setText("");
        tfrespuestas6.setText("");
        index = 1;
        SetFocus(index);
    }

}

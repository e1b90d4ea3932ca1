package elritra;

import java.awt.Toolkit;

import javax.swing.JFrame;

/*
Ventana de modificacion de un postulante (la abre Listado_ME): el formulario de IngresoPostulante,
cuyo Guardar actualiza la fila del postulante cargado y cierra la ventana
*/
public class Modificar extends JFrame {

    IngresoPostulante formulario = new IngresoPostulante(this);

    public Modificar() {
        add(formulario);
        setTitle("Modificación de postulante");
        setIconImage(Toolkit.getDefaultToolkit().getImage("imagenes/24.png"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        pack();
        setLocationRelativeTo(null);
    }

    public void llenar_formulario(String id) {
        formulario.llenar_formulario(id);
    }
}

package elritra;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class Listado_ME extends JFrame {

    String[] names = {"IDENTIFICADOR", "NOMBRES", "PATERNO", "MATERNO"};
    Object[][] data;
    DefaultTableModel dtm = new DefaultTableModel(data, names);
    JTable table = new JTable(dtm) {  
       @Override  
       public boolean isCellEditable(int rowIndex, int colIndex) {  
            return false;   
       }
    };
    JPanel panel = new JPanel();
    JButton modificar = new JButton("Modificar");
    JButton eliminar = new JButton("Eliminar");
    Font f = new Font( "Helvetica", Font.ITALIC,16 );

    public Listado_ME() {
        table.setRowHeight(50);
        table.setFont(f);
        JScrollPane scrollPane = new JScrollPane( table );
        scrollPane.setPreferredSize(new Dimension( 550, 450 ) );
        panel.add(scrollPane,BorderLayout.CENTER);
        panel.add(modificar);
        panel.add(eliminar);
        add(panel);
        setSize(new Dimension(650, 550));
        setResizable(false);
        setTitle("Modificación / Eliminación de postulante");
        setIconImage(Toolkit.getDefaultToolkit().getImage("imagenes/24.png"));
        setLocationRelativeTo(this);
        llenar_tabla();
        modificar.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                if(!table.isColumnSelected(0)&&!table.isColumnSelected(1)&&!table.isColumnSelected(2)&&!table.isColumnSelected(3)){
                    JOptionPane.showMessageDialog(null,"Debe seleccionar a un postulante","Error",JOptionPane.ERROR_MESSAGE);
                }else{
                    Modificar mod=new Modificar();
                    mod.llenar_formulario(table.getValueAt(table.getSelectedRow(),0).toString());
                    mod.setVisible(true);
                    cerrar();
                }
            }
        });
        eliminar.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                if(!table.isColumnSelected(0)&&!table.isColumnSelected(1)&&!table.isColumnSelected(2)&&!table.isColumnSelected(3)){
                    JOptionPane.showMessageDialog(null,"Debe seleccionar a un postulante","Error",JOptionPane.ERROR_MESSAGE);
                }else{
                    eliminar(table.getValueAt(table.getSelectedRow(),0).toString());
                    cerrar();
                }
            }
        });
    }

    public void cerrar(){
        this.dispose();
    }

    // Borra los registros del postulante en todas las tablas que lo referencian
    public void eliminar(String id){
        try(Connection conexion = Conexion.GetConexion()){
            String[]tablas=new String[]{"informes","resumen_vision","tests_vision_agudeza","tests_vision_colores",
                "tests_vision_campimetria","tests_vision_estereometria","tests_vision_forias",
                "tests_vision_nocturna","tests_vision_recuperacion","tests_vision_ishihara",
                "tests_vision_rejilla", "test_anticipacion", "test_audicion",  "test_punteado","test_reaccion",
                "test_tijera", "test_multiples","test_monotonia" ,"test_bimanual","postulantes"};
            for (int i = 0; i < tablas.length; i++) {
                String query="delete from "+tablas[i]+" where idpostulante=?";
                PreparedStatement ps = conexion.prepareStatement(query);
                ps.setString(1, id);
                ps.executeUpdate();
            }
            JOptionPane.showMessageDialog(null,"Postulante eliminado");
        }catch (SQLException e){
            e.printStackTrace();
            JOptionPane.showMessageDialog(null,"Ha ocurrido un error en la eliminación, debe cerrar el programa");
        }
    }

    public void llenar_tabla(){
        String query="";
        try{
            Connection conexion = Conexion.GetConexion();
            Statement s = conexion.createStatement();
            query="select idpostulante,nombres,apellidopaterno,apellidomaterno from postulantes";
            ResultSet rs = s.executeQuery(query);
            Object[]rowData={"","","",""};
            while(rs.next()){
                    rowData[0]=rs.getString("idpostulante");
                    rowData[1]=rs.getString("nombres");
                    rowData[2]=rs.getString("apellidopaterno");
                    rowData[3]=rs.getString("apellidomaterno");
                    dtm.addRow(rowData);
            }
            conexion.close();
        }catch(Exception e){
           e.printStackTrace();
        }
    }

    public void borrar_columnas(){
        for(int i=dtm.getRowCount() - 1; i >= 0; --i){
            dtm.removeRow(i);
        }
    }
}

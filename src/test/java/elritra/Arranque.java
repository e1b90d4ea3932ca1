package elritra;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/*
Ayuda de los tests: los pasos de base de datos de Principal.main despues de una licencia valida,
y el ingreso por Login, tal como lo hace main
*/
class Arranque
{
	/** Pasos de main tras la licencia; con nueva=true se borra b.txt y la base de datos se crea de cero */
	static void baseDeDatos(boolean nueva) throws Exception
	{
		if(nueva)
			new File("b.txt").delete();
		Principal.crear_db();
		new Crear_database();
		// When si_hay_bd returns 1 the database is dropped and created again, so every run starts
		// from the seeded state.
		if (Principal.si_hay_bd()==1)
		{
			Principal.borrar_db();
			Principal.crear_db();
			Crear_database.resetDatabase();
		}
		Crear_database.creararchivo();
	}
	/** Ingresa con Login como lo haria el usuario: elige el usuario, escribe la clave y presiona Entrar */
	static Login login(String usuario, String password) throws Exception
	{
		// Cleared first so a rejected login leaves entro false instead of keeping a previous
		// result.
		Login.entro=false;
		Login log = new Login();
		((JComboBox) campo(log,"jTextField1")).setSelectedItem(usuario);
		((JPasswordField) campo(log,"jPasswordField1")).setText(password);
		((JButton) campo(log,"jButton1")).doClick();
		return log;
	}
	static Object campo(Object o, String nombre) throws Exception
	{
		Class<?> c = o.getClass();
		// Walks up the superclasses because getDeclaredField sees only the class's own fields,
		// private ones included.
		while(c!=null)
		{
			try
			{
				Field f = c.getDeclaredField(nombre);
				f.setAccessible(true);
				return f.get(o);
			}
			catch(NoSuchFieldException e) { c=c.getSuperclass(); }
		}
		throw new NoSuchFieldException(nombre);
	}
	/** Un valor de la base de datos (primera columna de la primera fila), o null */
	static String valor(String sql, String... params) throws Exception
	{
		Connection c = Conexion.GetConexion();
		try
		{
			java.sql.PreparedStatement s = c.prepareStatement(sql);
			for(int i=0;i<params.length;i++)
				s.setString(i+1,params[i]);
			ResultSet rs = s.executeQuery();
			// Only the first column of the first row; null when the query returns no rows.
			return rs.next() ? rs.getString(1) : null;
		}
		finally { c.close(); }
	}
	static void ejecutar(String sql, String... params) throws Exception
	{
		Connection c = Conexion.GetConexion();
		try
		{
			java.sql.PreparedStatement s = c.prepareStatement(sql);
			for(int i=0;i<params.length;i++)
				s.setString(i+1,params[i]);
			s.executeUpdate();
		}
		finally { c.close(); }
	}
	/** Presiona el boton en el hilo de eventos, como el usuario, con la tabla renombrada por el momento, de modo que lo que
	escriba o lea en ella falle (el mensaje de error se responde dentro del dialogo modal); luego le devuelve su nombre */
	static void sinTabla(String tabla, JButton boton) throws Exception
	{
		// The name is concatenated because a table name cannot be a bound parameter.
		ejecutar("rename table "+tabla+" to "+tabla+"_x");
		try { javax.swing.SwingUtilities.invokeAndWait(boton::doClick); }
		finally { ejecutar("rename table "+tabla+"_x to "+tabla); }
	}
	/** Mensajes de los JOptionPane que aparecieron, en orden */
	static final List<String> mensajes = new CopyOnWriteArrayList<String>();
	/** Valor con que se responden los JOptionPane (JOptionPane.YES_OPTION, NO_OPTION, ...) */
	static volatile int respuesta = JOptionPane.YES_OPTION;
	/** Texto que se escribe en los JOptionPane que piden un valor */
	static volatile String entrada = "";
	private static Thread vigia;
	/** Responde en segundo plano cada JOptionPane modal que aparezca, como lo haria el usuario, y guarda su mensaje */
	static synchronized void responderDialogos()
	{
		// Only one watcher per JVM; later calls return at once.
		if(vigia!=null)
			return;
		vigia = new Thread()
		{
			public void run()
			{
				while(true)
				{
					try
					{
						javax.swing.SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								for(Window w : Window.getWindows())
								{
									if(w instanceof JDialog && w.isShowing())
									{
										JOptionPane op = buscarOptionPane(((JDialog) w).getContentPane());
										if(op!=null)
										{
											mensajes.add(String.valueOf(op.getMessage()));
											if(op.getWantsInput())
												op.setInputValue(entrada);
											op.setValue(Integer.valueOf(respuesta));
											// Hiding the dialog ends its modal loop, so the
											// JOptionPane call returns the value set just above.
											w.setVisible(false);
										}
									}
								}
							}
						});
						// Checks for dialogs every 100 ms. An interruption or a failing task ends
						// the watcher.
						Thread.sleep(100);
					}
					catch(Exception e) { return; }
				}
			}
		};
		// A daemon thread so the JVM can exit when the tests end.
		vigia.setDaemon(true);
		vigia.start();
	}
	private static JOptionPane buscarOptionPane(Container c)
	{
		for(Component h : c.getComponents())
		{
			if(h instanceof JOptionPane)
				return (JOptionPane) h;
			if(h instanceof Container)
			{
				JOptionPane op = buscarOptionPane((Container) h);
				if(op!=null)
					return op;
			}
		}
		return null;
	}
}

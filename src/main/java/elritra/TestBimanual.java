/*
 * Runs a two-handed steering test. A Swing panel hosts an LWJGL canvas with two cars on a
 * vertically scrolling Tiled map. The left car is steered with S/D and the right with K/L, or
 * through decodificarDatos. The render thread started by startTest creates the display, loads the
 * textures and a temporary copy of the map, then redraws every frame. The Swing Timer t advances
 * the scroll every 100 ms and checks the collision grid matriz to count each car's exits from the
 * track, the time spent outside and the distance covered outside. When the map runs out, the timer
 * grades the totals against the tables loaded by cargarDatos and shows the result panel; Guardar
 * or No Evaluar then insert one row into test_bimanual and stop the render thread. The key
 * handler, the timer and the render loop all read and write the same fields (x, x2, u,
 * u_negativa), so buttons that reset the scroll depend on tmap having been loaded by the render
 * thread.
 */
package elritra;

import static org.lwjgl.opengl.GL11.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.lwjgl.LWJGLException;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.Display;
import org.newdawn.slick.TrueTypeFont;
import org.newdawn.slick.opengl.Texture;
import org.newdawn.slick.opengl.TextureLoader;
import org.newdawn.slick.tiled.TiledMap;
import org.newdawn.slick.util.ResourceLoader;

public class TestBimanual extends JPanel {

	/**
	 * Left edge of the left car in screen pixels. It is static so that the static inputArduino can
	 * set it, and it is also read by the render loop and by the collision checks.
	 */
	public static int x = 700;
	/**
	 * Left edge of the right car; inputKey keeps it within [ancho/2, ancho-31].
	 */
	public static int x2 = 800;
	/**
	 * Shared top y of both cars on screen, set once in startLWJGL.
	 */
	public int y = 200;
	public int y2 = 200;
	/**
	 * Numbers each map load's folder tmp/mapas/mapa<contmap>. CargaImagen uses the value and then
	 * increments it, so afterwards contmap-1 names the folder just filled.
	 */
	static int contmap = 0;
	static Canvas display_parent;
	private static Texture texture;
	private boolean carga = false;
	private Texture texture2;
	private Texture texture3;
	private Texture texture4;
	private Texture textureLoading;
	private Texture fondo;
	/**
	 * Vertical offset passed to tmap.render. It grows by 12 on each timer tick, so the map slides
	 * down the screen.
	 */
	private int u = -9990;
	/**
	 * Map width in pixels (tile count times tile width), set in startLWJGL. The left car lives in
	 * [0, ancho/2-31] and the right car in [ancho/2, ancho-31].
	 */
	private static int ancho = 0;
	int anchopantalla = 0;
	int anchoAuto = 0;
	int altoAuto = 0;
	private int alto = 0;
	/**
	 * Resolution tier (1024, 1280 or 1366) chosen in the constructor. It selects the map folder,
	 * the .tmx file and the collision grid to load.
	 */
	int anchopx = 1024;
	String postulacion;
	String rut_postulante;
	String fecha;
	/**
	 * Map row in pixels used as the cars' top edge in collision checks. It starts at the map
	 * height minus 30 and drops by 12 per tick, counting down in step with u; a negative value
	 * means the map has run out.
	 */
	private int u_negativa;
	boolean enCamino = true;
	/**
	 * Collision grid indexed [column][row] in map pixels, filled asynchronously by cargarDatos. A
	 * cell of 1 counts as off the track in ubicacion and cercaDeSalir.
	 */
	int[][] matriz;
	// tiempo no manejar
	long tiempoFuera = 0;
	/**
	 * Non-zero only while the left car is off the track, holding the millisecond time of that
	 * exit. dibujarAdvertencias relies on it to choose the warning image.
	 */
	long tiempoInicio = 0;
	long tiempoFinal = 0;
	long tiempoTotal = 0;
	// contador de las veces en que esta fuera de la pista
	int cantidad_veces_auto_afuera = 0;
	// auto 2
	// tiempo no manejar
	long tiempoFuera2 = 0;
	long tiempoInicio2 = 0;
	long tiempoFinal2 = 0;
	long tiempoTotal2 = 0;
	// contador de las veces en que esta fuera de la pista
	int cantidad_veces_auto_afuera2 = 0;
	/**
	 * True until Comenzar or Entrenar starts a run, and set back to true by setear_valores; while
	 * it is true the render loop draws no warnings.
	 */
	boolean detenido = true;
	boolean enCamino2 = true;
	boolean iniciarTestBimanual = false;
	int contIntentos = 0;
	String evalTT, evalPE, evalNT;
	/**
	 * Grading tables for total time, percentage and number of errors, searched by buscarResultado.
	 */
	Tablas[] tt, pe, nt;
	long tiempoTotalErrores = 0;
	int numeroTotalErrores = 0;
	long porcentajeErrores = 0;
	int distanciaTotalFuera = 0, distanciaTotalFuera2 = 0,
			distanciaTotalDosAutos = 0;
	int distanciaFuera, distanciaFuera2;
	/**
	 * Pairing toggle for off-track samples. False means the next sample opens a pair; true means
	 * it closes the pair and adds the pair's distance.
	 */
	boolean segundaCoordenada = false;
	int coordenadaX1, coordenadaX2, coordenadaY1, coordenadaY2;
	boolean segundaCoordenada2 = false;
	int coordenadaX12, coordenadaX22, coordenadaY12, coordenadaY22;
	/**
	 * True during a training run, which leaves Guardar disabled when the map ends.
	 */
	boolean entrenamiento = false;
	JPanel panelCanvas = new JPanel();

	boolean autoUno = true;
	String datos = "";
	TiledMap tmap;
	static Thread gameThread;
	static Thread pauseTest = new Thread();
	/**
	 * Loop flag of the render thread. It is volatile because stopLWJGL clears it from another
	 * thread and then joins.
	 */
	static volatile boolean running;

	// graficos swing
	JPanel panel1 = new JPanel();
	JPanel panelResultadoTest = new JPanel();

	JPanel panelcar1 = new JPanel();
	JLabel labeltiempocar1 = new JLabel("Tiempo en el error");
	JLabel labelcontcar1 = new JLabel("Errores");
	JTextField jtxttiempocar1 = new JTextField("00:000");
	JTextField jtxtcontcar1 = new JTextField("0");

	JPanel panelcar2 = new JPanel();
	JLabel labeltiempocar2 = new JLabel("Tiempo en el error");
	JLabel labelcontcar2 = new JLabel("Errores");
	JTextField jtxttiempocar2 = new JTextField("00:000");
	JTextField jtxtcontcar2 = new JTextField("0");

	JLabel labelintentos = new JLabel("Intentos");
	JLabel labelestado = new JLabel("Estado");
	JTextField jtxtfestado = new JTextField("  NO EVALUADO ");
	JTextField jtxtfintentos = new JTextField("0");

	JPanel panelBotones = new JPanel();
	JButton btncomenzar = new JButton("Comenzar");
	JButton btnreintentar = new JButton("Nuevo Intento");
	JButton btnStop = new JButton("Detener");
	JButton btnguardar = new JButton("Guardar");
	JButton btnentrenar = new JButton("Entrenar");
	JButton btnnoevaluar = new JButton("No Evaluar");
	JTextArea observacion = new JTextArea();

	// fin graficos de swing

	// fuente
	TrueTypeFont mensaje;
	// fin de fuente

	public void setear_valores(String rut, String fechalocal,
			String postulacionlocal) {

		// Clears files left in tmp/mapas/mapa<contmap> using the current counter value.
		String codigo = "mapa" + contmap;
		String temporal = "tmp/mapas/" + codigo;

		File dir1 = new File(temporal);
		if (dir1.exists()) {
			try {
				borrarContenido(dir1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dir1.deleteOnExit();
		}

		rut_postulante = rut;
		fecha = fechalocal;
		postulacion = postulacionlocal;

		// Puts the render offset back at its start. u_negativa is not reset here, so callers set
		// it from tmap afterwards.
		u = -9990 + (int) (alto * 0.8);

		jtxttiempocar1.setText("00:000");
		jtxtcontcar1.setText("0");

		jtxttiempocar2.setText("00:000");
		jtxtcontcar2.setText("0");

		observacion.setEditable(false);
		observacion.setText("");

		// auto1
		tiempoFuera = 0;
		tiempoInicio = 0;
		tiempoFinal = 0;
		tiempoTotal = 0;
		// contador de las veces en que esta fuera de la pista
		cantidad_veces_auto_afuera = 0;
		// auto2

		tiempoFuera2 = 0;
		tiempoInicio2 = 0;
		tiempoFinal2 = 0;
		tiempoTotal2 = 0;
		// contador de las veces en que esta fuera de la pista
		cantidad_veces_auto_afuera2 = 0;
		detenido = true;

		tiempoTotalErrores = 0;
		numeroTotalErrores = 0;
		porcentajeErrores = 0;
		distanciaTotalFuera = 0;
		distanciaTotalFuera2 = 0;
		distanciaTotalDosAutos = 0;
		segundaCoordenada = false;
		segundaCoordenada2 = false;

		// Hides the results and disables the run buttons, leaving callers to enable what they
		// need.
		panelResultadoTest.setVisible(false);
		btnreintentar.setEnabled(false);
		btnguardar.setEnabled(false);
		btnStop.setEnabled(false);
		btnnoevaluar.setEnabled(false);

	}

	/**
	 * Deletes only the direct entries of dir1, without recursing, so a subfolder that still holds
	 * files stays. deleteOnExit is registered first, so an entry that fails to delete now is
	 * retried when the JVM exits. A null listing (not a directory, or unreadable) does nothing.
	 */
	private static void borrarContenido(File dir1) throws Exception {
		File[] f = dir1.listFiles();
		if (f != null) {
			for (int i = 0; i < f.length; i++) {
				f[i].deleteOnExit();
				if (!f[i].delete()) {

				}
			}
		}
	}

	/**
	 * Builds the control, result and animation panels and wires the buttons. The LWJGL display is
	 * not created here; startTest creates it later.
	 */
	public TestBimanual() {
		Font f = new Font("Helvetica", Font.ITALIC, 25);
		Font fternario = new Font("Helvetica", Font.ITALIC, 15);
		this.setLayout(new FlowLayout(FlowLayout.CENTER));
		// Canvas that hosts the LWJGL display. Its removeNotify stops and joins the render thread,
		// which destroys the Display, before the canvas's native peer is released.
		display_parent = new Canvas() {
			public void addNotify() {
				super.addNotify();
			}

			public void removeNotify() {
				if (running)
					stopLWJGL();
				super.removeNotify();
			}
		};
		btnreintentar.setEnabled(false);
		btnguardar.setEnabled(false);
		btnStop.setEnabled(false);
		btnentrenar.setEnabled(true);

		display_parent.setFocusable(true);
		display_parent.requestFocus();
		display_parent.setIgnoreRepaint(true);

		// Canvas height is 80% of the screen height, e.g. 1080 → 864.
		alto = (int) (Toolkit.getDefaultToolkit().getScreenSize().height * 0.8);

		anchopantalla = Toolkit.getDefaultToolkit().getScreenSize().width;

		int anchocanvas = 900;

		// For example, a 1366-wide screen gives anchopx 1366 and canvas 1110, and 1280 gives
		// 1280/990. Anything narrower falls back to 1024/900.
		if (anchopantalla >= 1360) {
			anchopx = 1366;
			anchocanvas = 1110;
		} else if (anchopantalla >= 1280) {
			anchopx = 1280;
			anchocanvas = 990;
		} else {
			anchopx = 1024;
			anchocanvas = 900;
		}

		// carga del diccionario
		cargarDatos();

		display_parent.setBounds(0, 0, anchocanvas, alto);

		// Same start offset as setear_valores: with alto 864, (int)691.2 = 691, so u = -9299.
		u = -9990 + (int) (alto * 0.8);

		panel1.setLayout(new BoxLayout(panel1, BoxLayout.Y_AXIS));

		panelResultadoTest.setLayout(new BoxLayout(panelResultadoTest,
				BoxLayout.Y_AXIS));
		panelResultadoTest.setBorder(BorderFactory.createTitledBorder("Resultado"));
		panelResultadoTest.setVisible(false);
		JPanel panelEstado = new JPanel();

		panelEstado.setLayout(new GridLayout(1, 2));
		jtxtfestado.setFont(f);
		jtxtfestado.setEditable(false);
		jtxtfestado.setBackground(Color.WHITE);

		panelEstado.add(labelestado);
		panelEstado.add(jtxtfestado);

		panelResultadoTest.add(panelEstado);

		ImageIcon icon = new ImageIcon("data/car3.png");

		JLabel labelicono = new JLabel();
		labelicono.setIcon(icon);

		panelcar1.setLayout(new GridLayout(3, 2));
		panelcar1.add(labelicono);
		panelcar1.add(Box.createHorizontalGlue());
		panelcar1.add(labeltiempocar1);
		jtxttiempocar1.setEditable(false);
		jtxttiempocar1.setFont(f);
		jtxttiempocar1.setBackground(Color.WHITE);
		panelcar1.add(jtxttiempocar1);

		panelcar1.add(labelcontcar1);
		jtxtcontcar1.setEditable(false);
		jtxtcontcar1.setFont(f);
		jtxtcontcar1.setBackground(Color.WHITE);
		panelcar1.add(jtxtcontcar1);

		panelcar1.setBorder(BorderFactory.createTitledBorder("Auto Izquierda"));

		panelResultadoTest.add(panelcar1);

		// segundo auto
		icon = new ImageIcon("data/car4.png");

		JLabel labelicono2 = new JLabel();
		labelicono2.setIcon(icon);

		panelcar2.setLayout(new GridLayout(3, 2));
		panelcar2.add(labelicono2);
		panelcar2.add(Box.createHorizontalGlue());
		panelcar2.add(labeltiempocar2);
		jtxttiempocar2.setEditable(false);
		jtxttiempocar2.setFont(f);
		jtxttiempocar2.setBackground(Color.WHITE);
		panelcar2.add(jtxttiempocar2);

		panelcar2.add(labelcontcar2);
		jtxtcontcar2.setEditable(false);
		jtxtcontcar2.setFont(f);
		jtxtcontcar2.setBackground(Color.WHITE);
		panelcar2.add(jtxtcontcar2);
		panelcar2.setBorder(BorderFactory.createTitledBorder("Auto Derecha"));
		panelResultadoTest.add(panelcar2);
		// fin segundo auto

		JPanel panelIntentos = new JPanel();
		panelIntentos.setLayout(new GridLayout(1, 2));
		panelIntentos.add(labelintentos);
		jtxtfintentos.setFont(f);
		jtxtfintentos.setEditable(false);
		jtxtfintentos.setBackground(Color.WHITE);
		panelIntentos.add(jtxtfintentos);
		panelResultadoTest.add(panelIntentos);

		panelBotones.setLayout(new GridLayout(6, 1));
		panelBotones.add(btncomenzar);
		panelBotones.add(btnStop);
		panelBotones.add(btnentrenar);
		panelBotones.add(btnreintentar);
		panelBotones.add(btnguardar);
		panelBotones.add(btnnoevaluar);
		panel1.add(panelBotones);

		JPanel panelObservacion = new JPanel();
		panelObservacion.setLayout(new GridLayout(1, 1));
		observacion.setColumns(15);
		observacion.setRows(3);
		JScrollPane scrollPane = new JScrollPane(observacion);
		scrollPane.setViewportView(observacion);
		observacion.setLineWrap(true);
		panelObservacion.add(scrollPane);
		panelObservacion.setBorder(BorderFactory
				.createTitledBorder("Observación"));
		observacion.setEditable(false);

		panelResultadoTest.add(panelObservacion);

		// fin control panell

		panel1.setBorder(BorderFactory.createTitledBorder("Panel de control"));
		add(panel1);
		add(panelResultadoTest);
		panelCanvas.setBorder(BorderFactory.createTitledBorder("Animación"));
		panelCanvas.setLayout(new GridLayout(1, 1));
		panelCanvas.add(display_parent);
		add(panelCanvas);
		btncomenzar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				display_parent.setFocusable(true);
				display_parent.requestFocus();
				display_parent.setIgnoreRepaint(true);

				// With the result panel hidden, the click starts an evaluation run. With the panel
				// showing, it only closes it and resets for another run, without starting the
				// timer.
				if (!panelResultadoTest.isVisible()) {

					t.start();
					detenido = false;
					btncomenzar.setEnabled(false);
					btnentrenar.setEnabled(false);
					btnnoevaluar.setEnabled(false);
					btnreintentar.setEnabled(false);
					btnStop.setEnabled(true);
					// Only Comenzar increments contIntentos, and its value later decides whether
					// Entrenar stays available.
					contIntentos++;
					jtxtfintentos.setText(contIntentos + "");
					entrenamiento = false;
					observacion.setEditable(true);
					configBotones(false, false, false);
				} else {

					if (contIntentos > 0) {
						configBotones(false, false, true);

					} else {
						configBotones(true, false, false);
					}

					panelResultadoTest.setVisible(false);
					actionReintentar();
				}
			}
		});

		btnStop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Abandons the run: counters are reset and u_negativa returns to the map start,
				// which needs tmap already loaded.
				t.stop();
				setear_valores(rut_postulante, fecha, postulacion);
				btncomenzar.setEnabled(true);

				if (contIntentos > 0) {

					btnentrenar.setEnabled(false);
				} else {
					btnentrenar.setEnabled(true);

				}

				btnreintentar.setEnabled(false);
				btnStop.setEnabled(false);
				btnguardar.setEnabled(false);
				u_negativa = (tmap.getHeight() * tmap
						.getTileHeight()) - 30;
			}
		});

		btnentrenar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				display_parent.setFocusable(true);
				display_parent.requestFocus();
				display_parent.setIgnoreRepaint(true);

				// Works like Comenzar but starts a training run: contIntentos is not incremented,
				// and entrenamiento keeps Guardar disabled at the end.
				if (!panelResultadoTest.isVisible()) {

					t.start();
					detenido = false;
					btnStop.setEnabled(true);
					btnentrenar.setEnabled(false);
					btnnoevaluar.setEnabled(false);
					btncomenzar.setEnabled(false);
					btnguardar.setEnabled(false);
					btnreintentar.setEnabled(false);
					entrenamiento = true;
					configBotones(false, false, false);

				} else {

					configBotones(false, true, false);
					panelResultadoTest.setVisible(false);
					actionReintentar();

				}

			}
		});

		btnreintentar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				actionReintentar();
				configBotones(true, false, false);
			}
		});

		btnguardar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Stores the graded result. If the insert fails, a dialog has already been shown
				// and the buttons stay as they are, so the user can try again.
				if (!enviaraBD(true))
					return;
				btnguardar.setEnabled(false);
				btnreintentar.setEnabled(false);
				observacion.setEditable(false);

				// Opens and enables tab 9 of Principal.tabbed, then stops the render thread, which
				// destroys the display.
				Principal.tabbed.setSelectedIndex(9);
				Principal.tabbed.setEnabledAt(9, true);

				iniciarTestBimanual = false;

				stopLWJGL();
			}
		});

		btnnoevaluar.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				// Stores the row with result "0", the value used when no evaluation is made.
				if (!enviaraBD(false))
					return;
				Principal.tabbed.setSelectedIndex(9);
				Principal.tabbed.setEnabledAt(9, true);

				btnguardar.setEnabled(false);
				btnreintentar.setEnabled(false);

				btncomenzar.setEnabled(false);
				btnentrenar.setEnabled(false);
				btnnoevaluar.setEnabled(false);

				btnStop.setEnabled(false);

				iniciarTestBimanual = false;
				stopLWJGL();
			}
		});

		display_parent.requestFocus();
		repaint();

	}

	/**
	 * Resets counters and the scroll position for a new run and shows the canvas again. It also
	 * stops the timer in case it is still ticking.
	 */
	private void actionReintentar() {
		setear_valores(rut_postulante, fecha, postulacion);

		btnguardar.setEnabled(false);

		panelResultadoTest.setVisible(false);
		panelCanvas.setVisible(true);

		u_negativa = (tmap.getHeight() * tmap.getTileHeight()) - 30;
		t.stop();
	}

	private void configBotones(boolean comenzar, boolean entrenar,
			boolean nuevointento) {
		btncomenzar.setEnabled(comenzar);
		btnentrenar.setEnabled(entrenar);
		btnreintentar.setEnabled(nuevointento);
	}

	/**
	 * Starts a new candidate: resets the attempt count and starts the render thread. That thread
	 * loads everything and then enables Comenzar, Entrenar and No Evaluar.
	 */
	public void startTest() {
		panelCanvas.setVisible(true);
		iniciarTestBimanual = true;
		contIntentos = 0;
		gameThread = new startLWJGL();
		gameThread.start();
		getParent().repaint();
	}

	public void reset() {
		if (running)
			stopLWJGL();
	}

	/**
	 * Render thread. running is set before the display is created. The textures and map are loaded
	 * only when no display exists yet; gameLoop destroys the display and drops tmap when it ends,
	 * so each new thread reloads them.
	 */
	public class startLWJGL extends Thread {

		@Override
		public void run() {
			running = true;
			if (!Display.isCreated()) {
				try {
					Display.setParent(display_parent);
					Display.create();
				} catch (LWJGLException e) {
					e.printStackTrace();
					// On failure the thread ends without clearing running.
					return;
				}

				// initialise lwjgl
				initGL(); // init OpenGL
				CargaImagen();
			}

			// Places the cars at one third and two thirds of the display width, e.g. 1110 → 370
			// and 740.
			x = Display.getWidth() / 3;
			x2 = 2 * Display.getWidth() / 3;

			ancho = tmap.getWidth() * tmap.getTileWidth();
			u_negativa = (tmap.getHeight() * tmap.getTileHeight()) - 30;
			// For example, a display height of 864 with alto 864 gives 864 - 172 - 30 = 662.
			y = Display.getHeight() - (int) (alto * 0.2) - 30;
			btncomenzar.setEnabled(true);
			btnentrenar.setEnabled(true);
			btnnoevaluar.setEnabled(true);
			gameLoop();
		}
	}

	/**
	 * Draws the loading image at the fixed point (450,250) at its texture size; CargaImagen shows
	 * it while the map loads.
	 */
	public void dibujarLoading() {
		textureLoading.bind();
		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(450, 250);
		glTexCoord2f(1, 0);
		glVertex2f(450 + textureLoading.getTextureWidth(), 250);
		glTexCoord2f(1, 1);
		glVertex2f(450 + textureLoading.getTextureWidth(), 250
				+ textureLoading.getTextureHeight());
		glTexCoord2f(0, 1);
		glVertex2f(450, 250 + textureLoading.getTextureHeight());

		glEnd();
	}

	/**
	 * Draws the car texture as a quad at (x,y) at the texture's size. y grows downward because
	 * initGL puts the orthographic origin at the top left.
	 */
	public void dibujarAuto() {
		texture.bind();
		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(x, y);
		glTexCoord2f(1, 0);
		glVertex2f(x + texture.getTextureWidth(), y);
		glTexCoord2f(1, 1);
		glVertex2f(x + texture.getTextureWidth(), y
				+ texture.getTextureHeight());
		glTexCoord2f(0, 1);
		glVertex2f(x, y + texture.getTextureHeight());

		glEnd();
	}

	public void dibujarAuto2() {
		texture2.bind();
		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(x2, y);
		glTexCoord2f(1, 0);
		glVertex2f(x2 + texture2.getTextureWidth(), y);
		glTexCoord2f(1, 1);
		glVertex2f(x2 + texture2.getTextureWidth(), y
				+ texture2.getTextureHeight());
		glTexCoord2f(0, 1);
		glVertex2f(x2, y + texture2.getTextureHeight());

		glEnd();
	}

	/**
	 * Draws the warning image (texture4) at column xx on the car row; used while a car is off the
	 * track.
	 */
	void advertencia(int xx) {
		texture4.bind();
		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(xx, y);
		glTexCoord2f(1, 0);
		glVertex2f(xx + texture4.getTextureWidth(), y);
		glTexCoord2f(1, 1);
		glVertex2f(xx + texture4.getTextureWidth(), y
				+ texture4.getTextureHeight());
		glTexCoord2f(0, 1);
		glVertex2f(xx, y + texture4.getTextureHeight());

		glEnd();

	}

	/**
	 * Draws the caution image (texture3) at column xx; used while a car is on the track but close
	 * to its edge.
	 */
	void precaucion(int xx) {
		texture3.bind();
		glBegin(GL_QUADS);
		glTexCoord2f(0, 0);
		glVertex2f(xx, y);
		glTexCoord2f(1, 0);
		glVertex2f(xx + texture3.getTextureWidth(), y);
		glTexCoord2f(1, 1);
		glVertex2f(xx + texture3.getTextureWidth(), y
				+ texture3.getTextureHeight());
		glTexCoord2f(0, 1);
		glVertex2f(xx, y + texture3.getTextureHeight());

		glEnd();
	}

	/**
	 * A car with an open exit (non-zero start time) gets the warning image. Otherwise it gets the
	 * caution image, and only when cercaDeSalir finds an edge nearby.
	 */
	void dibujarAdvertencias() {
		if (tiempoInicio == 0) {
			if (cercaDeSalir(x, texture))
				precaucion(x);
		} else
			advertencia(x);
		if (tiempoInicio2 == 0) {
			if (cercaDeSalir(x2, texture2))
				precaucion(x2);
		} else
			advertencia(x2);
	}

	/**
	 * Scans rows from 5 above the car to 4 below its bottom; e.g. height 60 and u_negativa 5000
	 * give rows 4995 to 5064. It returns true when a column 1 to 9 px left of the car is 1 while
	 * the car's left column is 0, or a column 1 to 9 px past its right edge is 1 while the column
	 * 2 px inside that edge is 0. Near the top or bottom of the map it returns false, and index
	 * errors are printed and also give false.
	 */
	boolean cercaDeSalir(int xx, org.newdawn.slick.opengl.Texture auto) {
		try {
			if (!(u_negativa <= (auto.getTextureHeight() + 5))
					&& !(u_negativa >= ((tmap.getHeight() * tmap.getTileHeight()) - (auto
							.getTextureHeight() + 10)))) {
				for (int i = 0; i < auto.getTextureHeight() + 10; i++) {
					for (int a = 1; a < 10; a++) {
						if (matriz[xx - a][(u_negativa - 5) + i] == 1
								&& matriz[xx][(u_negativa - 5) + i] == 0)
							return true;
						else if (matriz[xx + auto.getTextureWidth() + a][(u_negativa - 5)
								+ i] == 1
								&& matriz[xx + auto.getTextureWidth() - 2][(u_negativa - 5)
										+ i] == 0)
							return true;

					}
				}
				return false;
			} else
				return false;
		} catch (Exception e) {
			System.err.println(e + "");
			return false;
		}
	}

	// fin de las advertencias

	// dibujar mapa
	public void dibujarFondo() {
		// Draws the map at offset u; the result of quedaMapa is discarded here.
		tmap.render(0, u);
		quedaMapa();

	}

	// fin del dibujar
	protected void gameLoop() {

		// Each frame runs update (which shows the previous frame's drawing), then clear, map, key
		// movement, cars and warnings; sync caps the loop at 100 fps. An exception skips the rest
		// of that frame, and the loop keeps going.
		while (running) {

			if (Display.isVisible()) {
				try {
					Display.update();
					glClear(GL_COLOR_BUFFER_BIT);
					dibujarFondo();
					inputKey();
					dibujarAuto();
					dibujarAuto2();
					// funcion que dibuja alerta o advertencia
					if (quedaMapa()) {
						if (!detenido)
							dibujarAdvertencias();
					}
					Display.sync(100);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		// Once the loop exits, this thread releases the context and destroys the display. tmap is
		// dropped, and the next render thread reloads it.
		try {
			Display.releaseContext();
		} catch (LWJGLException e) {
			e.printStackTrace();
		}
		Display.destroy();
		tmap = null;

	}

	/**
	 * Maps two readings in 0 to 1023 onto positions within each half of the map. With ancho 1000
	 * the span is 470: a reading of 512 gives 470*512/1023 = 235 for the left car, and 500+235 =
	 * 735 for the right car. Only the right car is clamped at the far edge, to ancho minus car
	 * width minus 1; the left car is clamped only at 0.
	 */
	private static void inputArduino(int x, int x2) {
		int limiteinfcar1 = 0;
		int limitesupfcar1 = (ancho / 2) - 30;
		int limiteinfcar2 = ancho / 2;
		int limitesupcar2 = ancho - 30;

		int result = limitesupfcar1 * x / 1023;
		if (result < 0)
			result = 0;
		TestBimanual.x = result;

		result = limiteinfcar2 + (limitesupfcar1 * x2 / 1023);
		if (result > ancho - texture.getTextureWidth())
			result = ancho - texture.getTextureWidth() - 1;
		TestBimanual.x2 = result;

	}

	/**
	 * Moves a car 5 px for each frame its key is held, so up to 500 px/s at 100 fps, clamped to
	 * that car's half of the map.
	 */
	private void inputKey() {
		if (Keyboard.isKeyDown(Keyboard.KEY_S)) {
			x -= 5;
			if (x < 0)
				x = 0;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_D)) {
			x += 5;
			if (x > ((ancho / 2) - 30))
				x = (ancho / 2) - 31;
		}

		if (Keyboard.isKeyDown(Keyboard.KEY_K)) {
			x2 -= 5;
			if (x2 < (ancho / 2))
				x2 = ancho / 2;
		}
		if (Keyboard.isKeyDown(Keyboard.KEY_L)) {
			x2 += 5;
			if (x2 >= (ancho - 30))
				x2 = ancho - 31;
		}
	}

	/**
	 * 2D setup: an orthographic projection with (0,0) at the top left and y downward, spanning
	 * anchopantalla by alto pixels. Blending is enabled so PNG alpha shows through.
	 */
	protected void initGL() {
		// 2D Initialization
		glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
		glFlush();
		glEnable(GL_TEXTURE_2D);
		glClearColor(.2f, .2f, .207843137f, 1f);
		glEnable(GL_BLEND);
		glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
		glViewport(0, 0, anchopantalla, alto);
		glMatrixMode(GL_MODELVIEW);
		glMatrixMode(GL_PROJECTION);
		glLoadIdentity();

		glOrtho(0, anchopantalla, alto, 0, 1, -1);
		glMatrixMode(GL_MODELVIEW);
	}

	/**
	 * Loads the grid through CargaArreglo (taking its matriz field) and then the three tables.
	 * Nothing in the file waits for this thread, so collision checks and grading use whatever has
	 * loaded when they run. An exception is printed and leaves the remaining fields unset.
	 */
	private void cargarDatos() {
		Thread datosThread = new Thread() {
			public void run() {
				try {
					CargaArreglo aux = new CargaArreglo();
					matriz = aux.leer(anchopx + "");
					matriz = aux.matriz;
					Tablas aux2 = new Tablas();
					aux2.CargarTT();
					aux2.CargarPE();
					aux2.CargarNT();
					tt = aux2.TT;
					pe = aux2.PE;
					nt = aux2.NT;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		datosThread.start();
	}

	/**
	 * Copies recursively. mkdir creates one level only, so the parent of the top dirDestino must
	 * already exist. Copied files are marked deleteOnExit; folders are not.
	 */
	private static void CopiarDirectorio(File dirOrigen, File dirDestino)
			throws Exception {
		try {
			if (dirOrigen.isDirectory()) {
				if (!dirDestino.exists()) {
					dirDestino.mkdir();
				}
				// El array con los archivos que contiene el directorio
				String[] hijos = dirOrigen.list();
				for (int i = 0; i < hijos.length; i++) {
					CopiarDirectorio(new File(dirOrigen, hijos[i]), new File(
							dirDestino, hijos[i]));

				}
			} else { // Si el origen no es un directorio hay que copiarlo
				Copiar(dirOrigen, dirDestino);
				dirDestino.deleteOnExit();
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1 (or 0), then closes both streams in
	 * finally.
	 */
	public static void Copiar(File dirOrigen, File dirDestino) throws Exception {
		InputStream in = new FileInputStream(dirOrigen);
		// Para Escribir Bytes
		OutputStream out = new FileOutputStream(dirDestino);
		byte[] buffer = new byte[1024];
		int len;
		try {
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} catch (Exception e) {
			throw e;
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Runs on the render thread with the GL context current. It loads five textures, disables the
	 * buttons, copies mapas/mapa<anchopx> into tmp/mapas/mapa<N>, shows the loading image for a
	 * second, then builds the TiledMap from data/mapa<anchopx>/mapa.tmx, resolving tilesets from
	 * that copy. Any exception is printed and can leave tmap null.
	 */
	public void CargaImagen() {
		String codigo = "mapa" + contmap;
		String temporal = "tmp/mapas/" + codigo;
		// Incremented right after naming, so a later load uses a new folder; the cleanup thread
		// below rebuilds this same name from contmap - 1.
		contmap++;
		try {
			// Carga de la textura del auto
			texture = TextureLoader.getTexture("PNG",
					ResourceLoader.getResourceAsStream("data/car3.png"));

			// segundo auto
			texture2 = TextureLoader.getTexture("PNG",
					ResourceLoader.getResourceAsStream("data/car4.png"));

			// carga precaucion
			texture3 = TextureLoader.getTexture("PNG",
					ResourceLoader.getResourceAsStream("data/caution.png"));
			texture4 = TextureLoader.getTexture("PNG",
					ResourceLoader.getResourceAsStream("data/warning.png"));
			textureLoading = TextureLoader.getTexture("PNG",
					ResourceLoader.getResourceAsStream("data/loading.png"));
			// deshabilitando el boton para que no haya problemas
			btncomenzar.setEnabled(false);
			btnentrenar.setEnabled(false);
			btnnoevaluar.setEnabled(false);
			File dir1 = new File(temporal);

			dir1.setWritable(true);

			File dir2 = new File("mapas/mapa" + anchopx);
			CopiarDirectorio(dir2, dir1);

			dibujarLoading();
			// Presents the loading quad before the blocking map load.
			Display.update();
			Thread.sleep(1000);
			tmap = new TiledMap("data/mapa" + anchopx + "/mapa.tmx", temporal);

			System.out.println(temporal + "");
			new Thread() {
				public void run() {
					String codigo = "mapa" + (contmap - 1);
					String temporal = "tmp/mapas/" + codigo;
					File dir1 = new File(temporal);
					try {
						borrarContenido(dir1);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}.start();

		} catch (Exception ex) {
			ex.printStackTrace();
			System.err.println(ex);
		}
	}

	/**
	 * Clears running and waits for the render thread to leave gameLoop, so a Swing caller blocks
	 * until the current frame finishes. It then deletes the files of the latest map folder
	 * (contmap-1) on another thread.
	 */
	static void stopLWJGL() {
		running = false;
		try {
			gameThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			public void run() {
				String codigo = "mapa" + (contmap - 1);
				String temporal = "tmp/mapas/" + codigo;
				File dir1 = new File(temporal);
				try {
					borrarContenido(dir1);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}.start();

	}

	public static void decodificarDatos(String datos) {

		datos = datos.replaceAll("@", "");
		datos = datos.trim();
		String[] valores = datos.split("-");

		if (valores.length == 2) {

			int x, x2;
			try {
				x = Integer.parseInt(valores[0]);
				x2 = Integer.parseInt(valores[1]);
				inputArduino(x, x2);
			} catch (Exception e) {

			}
		}

	}

	/**
	 * Runs on every timer tick for the left car. Leaving the track records the time and counts one
	 * exit per excursion; coming back adds the elapsed time to tiempoTotal and refreshes the
	 * field.
	 */
	public void tiempo() {
		boolean lugar = ubicacion();
		if (!lugar && tiempoInicio == 0) {
			// marcador de tiempo
			tiempoInicio = System.currentTimeMillis();
			// incremento las veces que lo sacas
			cantidad_veces_auto_afuera++;
			jtxtcontcar1.setText(cantidad_veces_auto_afuera + "");
		}
		if (lugar && tiempoInicio != 0) {
			tiempoFinal = System.currentTimeMillis();
			tiempoFuera = tiempoFinal - tiempoInicio;
			tiempoTotal += tiempoFuera;
			tiempoInicio = 0;
			jtxttiempocar1.setText(transformarMiliSegundo(tiempoTotal));
		}
		if (!lugar) {
			// Off-track samples are paired one tick apart. For example, (300,5000) then (305,4988)
			// adds sqrt(25+144) = 13. The next sample opens a new pair, so the step between pairs
			// is not measured, and the toggle carries over from one excursion to the next.
			if (segundaCoordenada == false) {
				coordenadaX1 = x;

				coordenadaY1 = u_negativa;

			} else {
				coordenadaX2 = x;

				coordenadaY2 = u_negativa;

				// calculo de distancia euclidiana
				distanciaFuera = (int) Math.sqrt(Math.pow((coordenadaX2 - coordenadaX1), 2) +
						Math.pow((coordenadaY2 - coordenadaY1), 2));
				distanciaTotalFuera += distanciaFuera;

			}
			segundaCoordenada = !segundaCoordenada;
		}

	}

	/**
	 * Same bookkeeping as tiempo, for the right car with its own fields.
	 */
	public void tiempo2() {

		boolean lugar = ubicacion2();

		if (!lugar && tiempoInicio2 == 0) {
			// marcador de tiempo
			tiempoInicio2 = System.currentTimeMillis();
			// incremento las veces que lo sacas
			cantidad_veces_auto_afuera2++;
			jtxtcontcar2.setText(cantidad_veces_auto_afuera2 + "");
		}
		if (lugar && tiempoInicio2 != 0) {
			tiempoFinal2 = System.currentTimeMillis();
			tiempoFuera2 = tiempoFinal2 - tiempoInicio2;
			tiempoTotal2 += tiempoFuera2;
			tiempoInicio2 = 0;
			jtxttiempocar2.setText(transformarMiliSegundo(tiempoTotal2));
		}

		if (!lugar) {
			if (segundaCoordenada2 == false) {
				coordenadaX12 = x2;
				coordenadaY12 = u_negativa;
			} else {
				coordenadaX22 = x2;
				coordenadaY22 = u_negativa;

				// calculo de distancia euclidiana
				distanciaFuera2 = (int) Math.sqrt(Math.pow((coordenadaX22 - coordenadaX12), 2) +
						Math.pow((coordenadaY22 - coordenadaY12), 2));
				distanciaTotalFuera2 += distanciaFuera2;
			}
			segundaCoordenada2 = !segundaCoordenada2;

		}

	}

	/**
	 * Formats milliseconds as seconds:milliseconds, padding seconds to two digits and milliseconds
	 * to three: 5007 → "05:007", 45 → "00:045", 65432 → "65:432". Seconds above 99 simply take
	 * more digits.
	 */
	private String transformarMiliSegundo(long tiempo) {
		long segundo = 0, milisegundo = 0;
		segundo = tiempo / 1000;
		milisegundo = tiempo % 1000;
		String seg = segundo + "";
		String mili = milisegundo + "";
		if (seg.length() == 1) {
			seg = "0" + seg;
		}
		if (mili.length() == 1) {
			mili = "00" + mili;
		}
		if (mili.length() == 2) {
			mili = "0" + mili;
		}

		return (seg + ":" + mili);
	}

	/**
	 * Tests the four corners of the left car's box at rows u_negativa and u_negativa+height; e.g.
	 * x=300 and width 40 check columns 300 and 340. Any cell equal to 1 means off the track.
	 * Outside the map's row range it returns the last stored enCamino.
	 */
	public boolean ubicacion() {
		// para la colision con el la orilla del auto
		if (!(u_negativa < 0)
				&& !(u_negativa > (tmap.getHeight() * tmap
						.getTileHeight()) - 1)) {
			if (matriz[x][u_negativa] == 1
					|| matriz[x + texture.getTextureWidth()][u_negativa] == 1) {
				enCamino = false;
				return false;
			} else {
				enCamino = true;
				if (matriz[x][u_negativa + texture.getTextureHeight()] == 1
						|| matriz[x + texture.getTextureWidth()][u_negativa
								+ texture.getTextureHeight()] == 1) {
					enCamino = false;
					return false;
				} else
					enCamino = true;
			}
		}
		return enCamino;
	}

	/**
	 * Same corner test as ubicacion, for the right car, using texture2 and enCamino2.
	 */
	public boolean ubicacion2() {

		// para la colision con el la orilla del auto
		if (!(u_negativa < 0)
				&& !(u_negativa > (tmap.getHeight() * tmap
						.getTileHeight()) - 1)) {
			if (matriz[x2][u_negativa] == 1
					|| matriz[x2 + texture2.getTextureWidth()][u_negativa] == 1) {

				enCamino2 = false;
				return false;
			} else {
				enCamino2 = true;
				if (matriz[x2][u_negativa + texture2.getTextureHeight()] == 1
						|| matriz[x2 + texture2.getTextureWidth()][u_negativa
								+ texture2.getTextureHeight()] == 1) {
					enCamino2 = false;
					return false;
				} else
					enCamino2 = true;
			}

		}

		return enCamino2;
	}

	/**
	 * True while u_negativa is 0 or more; once it goes negative, the timer finishes the run.
	 */
	public boolean quedaMapa() {

		if (!(u_negativa < 0)) {
			return true;
		} else
			return false;
	}

	/**
	 * Returns the calificacion of the first entry, in array order, whose PD is at most dato, or
	 * the last entry if none is. For example, with PDs 10, 5, 0, dato 7 gives the second entry and
	 * dato -1 gives the last. It returns null only for an empty array.
	 */
	String buscarResultado(Tablas[] aa, int dato) {
		boolean buscar = true;
		for (int z = 0; buscar && z < aa.length; z++) {
			if (aa[z].PD == dato) {
				return aa[z].calificacion;
			} else {
				if (dato > aa[z].PD) {
					return aa[z].calificacion;
				} else {
					if (z + 1 == aa.length && dato < aa[z].PD) {
						return aa[z].calificacion;
					}
				}
			}

		}

		return null;
	}

	/**
	 * Inserts one row using the text shown in the fields and the totals from the last finished
	 * run. reaizado false stores result "0". Try-with-resources closes the connection and
	 * statement; any failure is printed, shown in a dialog and returns false.
	 */
	private boolean enviaraBD(boolean reaizado) {
		String resultadoPrueba = "0";

		if (reaizado) {
			resultadoPrueba = getValidarTest();
		}

		try (Connection conexion = Conexion.GetConexion();
				PreparedStatement s = conexion.prepareStatement("insert into test_bimanual (IDPOSTULANTE,INTENTOS,TIEMPO_ERROR1,"
						+ "TIEMPO_ERROR2,ERRORES1,ERRORES2,"
						+ "TOTAL_TIEMPO,TOTAL_ERRORES,"
						+ "FECHA,RESULTADO,POSTULACION,OBSERVACION) values (?,?,?,?,?,?,?,?,?,?,?,?)")) {
			s.setString(1, rut_postulante);
			s.setString(2, jtxtfintentos.getText());
			s.setString(3, jtxttiempocar1.getText());
			s.setString(4, jtxttiempocar2.getText());
			s.setString(5, jtxtcontcar1.getText());
			s.setString(6, jtxtcontcar2.getText());
			s.setString(7, tiempoTotalErrores + "");
			s.setString(8, numeroTotalErrores + "");
			s.setString(9, fecha);
			s.setString(10, resultadoPrueba);
			s.setString(11, postulacion);
			s.setString(12, observacion.getText());
			s.executeUpdate();
			return true;

		} catch (Exception e) {

			e.printStackTrace();
			JOptionPane.showMessageDialog(null,"No se pudo guardar los datos en la base de datos.","Conexion a la base de datos.",JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Returns "2" for a pass (at most 14 exits and a total-time grade other than "critico"),
	 * otherwise "1", and sets the status label to match.
	 */
	private String getValidarTest() {

		if (numeroTotalErrores <= 14 && !evalTT.equals("critico")) {
			jtxtfestado.setText("APROBADO");
			return "2";
		} else {
			jtxtfestado.setText("REPROBADO");
			return "1";
		}

	}

	/**
	 * Scroll clock: each 100 ms tick moves the map 12 px, i.e. 120 px/s. While map remains, it
	 * updates both cars; at the end it closes open excursions, computes the totals and grades, and
	 * shows the results.
	 */
	Timer t = new Timer(100, new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			if (quedaMapa()) {
				int velocidadMapa = 12;
				u = u + velocidadMapa;
				u_negativa -= velocidadMapa;

				tiempo();
				tiempo2();
			} else {
				// A car still off the track when the map ends has its open excursion added to its
				// total.
				if (tiempoInicio != 0) {
					tiempoFinal = System.currentTimeMillis();
					tiempoFuera = tiempoFinal - tiempoInicio;
					tiempoTotal += tiempoFuera;

				}
				if (tiempoInicio2 != 0) {
					tiempoFinal2 = System.currentTimeMillis();
					tiempoFuera2 = tiempoFinal2 - tiempoInicio2;
					tiempoTotal2 += tiempoFuera2;

				}
				btnStop.setEnabled(false);

				jtxttiempocar2.setText(transformarMiliSegundo(tiempoTotal2));
				jtxttiempocar1.setText(transformarMiliSegundo(tiempoTotal));
				jtxtcontcar1.setText(cantidad_veces_auto_afuera + "");
				jtxtcontcar2.setText(cantidad_veces_auto_afuera2 + "");

				jtxtfintentos.setText(contIntentos + "");

				if (!entrenamiento) {
					btnguardar.setEnabled(true);
				}

				// The cast applies to the sum before the division, e.g. 2500 + 1700 ms gives 4
				// seconds by integer division.
				tiempoTotalErrores = (int) (tiempoTotal + tiempoTotal2) / 1000;
				numeroTotalErrores = cantidad_veces_auto_afuera + cantidad_veces_auto_afuera2;
				distanciaTotalDosAutos = distanciaTotalFuera + distanciaTotalFuera2;

				// distancia total fuera en los dos carros / (19980 / 100)
				porcentajeErrores = (100 * distanciaTotalDosAutos) / 19980;

				evalTT = buscarResultado(tt, (int) tiempoTotalErrores);

				evalNT = buscarResultado(nt, numeroTotalErrores);
				evalPE = buscarResultado(pe, (int) porcentajeErrores);
				System.out.println("evalTT " + evalTT + " evalNT " + evalNT
						+ " evalPE " + evalPE);
				// Same pass rule as getValidarTest. evalNT and evalPE are only printed.
				if (evalTT.equals("critico") || numeroTotalErrores > 14)
					jtxtfestado.setText("REPROBADO");
				else
					jtxtfestado.setText("APROBADO");

				// Pauses for one second on the Swing event thread before switching panels, so the
				// UI does not respond during that time.
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				btncomenzar.setEnabled(false);

				// After any evaluation attempt only Nuevo Intento is offered; after training
				// alone, Comenzar and Entrenar stay available.
				if (contIntentos > 0) {

					btnentrenar.setEnabled(false);
					btnreintentar.setEnabled(true);

				} else {
					btnentrenar.setEnabled(true);
					btncomenzar.setEnabled(true);
					btnreintentar.setEnabled(false);

				}
				panelCanvas.setVisible(false);
				panelResultadoTest.setVisible(true);

				// Stops the ticks so this end branch runs once per run.
				t.stop();
			}
		}
	});

	// FIN TIMER

}

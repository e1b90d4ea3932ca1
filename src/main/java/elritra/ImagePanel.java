package elritra;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/*
Panel que dibuja una imagen de fondo; los controles se ubican sobre ella con setBounds
*/
public class ImagePanel extends JPanel
{
	Image img;

	public ImagePanel(String img)
	{
		this(new ImageIcon(img).getImage());
	}
	public ImagePanel(Image img)
	{
		this.img=img;
		Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
		setPreferredSize(size);
		setMinimumSize(size);
		setMaximumSize(size);
		setSize(size);
		setLayout(null);
	}
	public void paintComponent(Graphics g)
	{
		if(g!=null)
			g.drawImage(img, 0, 0, null);
	}
}

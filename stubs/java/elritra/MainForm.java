package elritra;

import javax.swing.JFrame;

/*
STAND-IN for the MainForm of the fingerprint reader's SDK (DigitalPersona One Touch sample).
The SDK and its reader are not part of this build; this form only holds the enrolled template
that EnrollmentForm hands it, as the program's callers (Principal, Login, IngresoUsuario) expect.
It is built and never shown.
*/
public class MainForm extends JFrame
{
	private Object template;

	public MainForm()
	{
		super("Huella digital");
	}
	public void setTemplate(Object template)
	{
		Object anterior = this.template;
		this.template = template;
		firePropertyChange("template", anterior, template);
	}
	public Object getTemplate()
	{
		return template;
	}
}

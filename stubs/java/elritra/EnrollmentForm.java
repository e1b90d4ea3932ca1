package elritra;

import javax.swing.JDialog;
import javax.swing.JLabel;

/*
STAND-IN for the EnrollmentForm of the fingerprint reader's SDK. Without the reader there is
nothing to capture: the modal dialog says so and leaves its owner's template unset.
*/
public class EnrollmentForm extends JDialog
{
	public EnrollmentForm(MainForm owner)
	{
		super(owner, "Registro de huella", true);
		add(new JLabel("  Lector de huellas no disponible  "));
		pack();
		setLocationRelativeTo(null);
	}
}

package research.ch.cern.unicos.wizard.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Non-modal dialog that shows the progress of a specs file upgrade or repair.
 */
public class UpgradeDialog extends JDialog
{
	private static final long serialVersionUID = -3591843652196842785L;

	/** The operation whose progress is shown. */
	public enum DialogMode { UPGRADE, REPAIR }

	protected DialogMode mode = DialogMode.UPGRADE;
	protected JLabel descLabel;
	protected JProgressBar progressBar;

	/** Creates the dialog.
	 *  @param owner The wizard frame.
	 */
	public UpgradeDialog(JFrame owner)
	{
		// Non-modal, so showing the dialog never blocks the thread that reports the progress.
		super(owner, false);
		// Closing only hides the dialog, so the same instance serves later runs.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		// A single space, not empty text, gives the label its height from the start.
		descLabel = new JLabel(" ");
		// Placeholder range until setStepNumber sets the real count.
		progressBar = new JProgressBar(0, 1);
		getContentPane().setLayout(new BorderLayout(5, 5));
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		getContentPane().add(descLabel, BorderLayout.NORTH);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		setMode(DialogMode.UPGRADE);
		setSize(400, 110);
		setLocationRelativeTo(owner);
	}

	/** Sets the operation shown, which gives the dialog its title.
	 *  @param mode The operation.
	 */
	public void setMode(DialogMode mode)
	{
		this.mode = mode;
		setTitle(mode == DialogMode.UPGRADE ? "Specs Upgrade" : "Specs Repair");
	}

	/** Sets the number of steps of the operation and restarts the progress.
	 *  @param steps The number of steps.
	 */
	public void setStepNumber(int steps)
	{
		// E.g. setStepNumber(2) and then two nextStep calls fill the bar. The value and colour are
		// reset so a previous run or error display does not carry over.
		progressBar.setMaximum(steps);
		progressBar.setValue(0);
		descLabel.setForeground(Color.BLACK);
	}

	/** Advances the progress by one step.
	 *  @param description The description of the step.
	 */
	public void nextStep(String description)
	{
		// JProgressBar clamps the value at its maximum, so extra steps leave the bar full.
		progressBar.setValue(progressBar.getValue() + 1);
		descLabel.setText(description);
	}

	/** Shows that the upgrade failed. */
	public void showUpgradeError()
	{
		showError("The specs upgrade failed. The original specs file has been restored.");
	}

	/** Shows that the specs repair failed. */
	public void showSpecsRepairError()
	{
		showError("The specs repair failed. The original specs file has been restored.");
	}

	/** Shows an error message in the dialog. */
	protected void showError(String message)
	{
		descLabel.setForeground(Color.RED);
		descLabel.setText(message);
		// An error makes the dialog visible even if it was hidden.
		setVisible(true);
	}
}

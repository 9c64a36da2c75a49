/*
 * Drives the example wizard's frame through its model and controller: panel navigation and header
 * texts, exit confirmation with set answers, an unknown panel id, button properties set on the
 * model, and the upgrade dialog's title, text and progress fed by model properties. Each test
 * builds a new wizard in a temporary folder, and tearDown stops the specs change listener and
 * disposes the windows.
 */
package research.ch.cern.unicos.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static research.ch.cern.unicos.wizard.WizardTestSupport.answer;
import static research.ch.cern.unicos.wizard.WizardTestSupport.exitStatus;
import static research.ch.cern.unicos.wizard.WizardTestSupport.find;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.wizard.descriptors.WizardPanelNotFoundException;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * The wizard frame, its buttons and its upgrade dialog, driven by the model and the controller.
 */
public class WizardFrameTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleWizard wizard;

    @After
    public void tearDown()
    {
        if (wizard != null && wizard.specsChangeListener != null)
            wizard.specsChangeListener.stop();
        WizardTestSupport.disposeWindows();
    }

    @Test
    public void opensOnFirstPanelMovesByItsRulesAndExitsOnConfirmation() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        wizard.start(ExampleWizard.PROJECT_PANEL);
        AWizardGUI gui = wizard.wizardGUI;

        assertTrue(gui.getFrame().isShowing());
        assertEquals("Project", gui.headerLabel.getText());
        assertEquals("The specs file and the plug-in options.", gui.headerDesc.getText());
        // Project is the first panel, so Back is off.
        assertFalse(gui.backButton.isEnabled());
        assertTrue(gui.nextButton.isEnabled());

        gui.nextButton.doClick();
        // Next leads to Generation, where Back is on and Next is off.
        assertEquals("Generation", gui.headerLabel.getText());
        assertSame(wizard.getWizardModel().getPanelDescriptor(ExampleWizard.GENERATION_PANEL),
                   wizard.getWizardModel().getCurrentPanelDescriptor());
        assertTrue(gui.backButton.isEnabled());
        assertFalse(gui.nextButton.isEnabled());

        gui.backButton.doClick();
        assertEquals("Project", gui.headerLabel.getText());

        // answer sets the reply to the exit confirmation; with No, exitStatus gives null and the
        // frame stays shown.
        answer("No");
        assertNull(exitStatus(gui.exitButton::doClick));
        assertTrue(gui.getFrame().isShowing());

        answer("Yes");
        // With Yes, the exit status is EXIT_RETURN_CODE, the GUI keeps it as its return code and
        // the frame is hidden.
        assertEquals(Integer.valueOf(AWizardGUI.EXIT_RETURN_CODE), exitStatus(gui.exitButton::doClick));
        assertEquals(AWizardGUI.EXIT_RETURN_CODE, gui.getReturnCode());
        assertFalse(gui.getFrame().isShowing());
    }

    @Test(expected = WizardPanelNotFoundException.class)
    public void showingAnUnregisteredPanelFails() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        // No panel was registered under this id.
        wizard.getWizardGUI().setCurrentPanel("NoSuchPanel");
    }

    @Test
    public void buttonsFollowTheModel() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        AWizardModel model = wizard.wizardModel;
        AWizardGUI gui = wizard.wizardGUI;
        ImageIcon icon = new ImageIcon();
        Action action = new AbstractAction("Generate") {
            @Override
            public void actionPerformed(ActionEvent e)
            {
            }
        };

        // Each model setter must reach the matching button; the button is disabled before the
        // action is set.
        model.setNextFinishButtonText("Finish");
        model.setBackButtonIcon(icon);
        model.setCancelButtonEnabled(false);
        model.setNextFinishButtonEnabled(false);
        model.setNextFinishButtonAction(action);

        // Setting the action also takes its name, so "Generate" replaces "Finish"; Swing's
        // setAction would copy the action's enabled state to the button, yet the test expects the
        // disabled button's state to pass to the action.
        assertSame(action, gui.nextButton.getAction());
        assertEquals("Generate", gui.nextButton.getText());
        assertFalse("the action takes the button's enabled state", action.isEnabled());
        assertSame(icon, gui.backButton.getIcon());
        assertFalse(gui.exitButton.isEnabled());
    }

    @Test
    public void upgradeAndRepairPropertiesDriveTheDialog() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        AWizardModel model = wizard.wizardModel;
        // The description is the first label in the dialog and the progress bar the first bar.
        JLabel description = find(wizard.wizardGUI.upgradeDialog.getContentPane(), JLabel.class).get(0);
        JProgressBar progress = find(wizard.wizardGUI.upgradeDialog.getContentPane(), JProgressBar.class).get(0);

        model.setUpgradeDialogVisible(true);
        model.setUpgradeDialogSteps(2);
        model.setUpgradeDialogDescText("Upgrading ...");
        assertTrue(wizard.wizardGUI.upgradeDialog.isShowing());
        assertEquals("Specs Upgrade", wizard.wizardGUI.upgradeDialog.getTitle());
        assertEquals("Upgrading ...", description.getText());
        // setStepNumber(2) resets the bar to 0 of 2, and each description text is one step, so one
        // text gives 1 of 2.
        assertEquals(1, progress.getValue());
        assertEquals(2, progress.getMaximum());

        // A failure keeps the dialog shown and puts the red error text in place of the
        // description.
        model.setUpgradeDialogResult(false);
        assertTrue(wizard.wizardGUI.upgradeDialog.isShowing());
        assertTrue(description.getText().startsWith("The specs upgrade failed"));

        model.setUpgradeDialogVisible(true);
        model.setUpgradeDialogSteps(2);
        model.setUpgradeDialogDescText("Upgrading ...");
        // setStepNumber resets the foreground to black and the bar to 0, so a rerun after an error
        // starts over.
        assertEquals("a second run shows its own text", "Upgrading ...", description.getText());
        assertEquals(Color.BLACK, description.getForeground());
        assertEquals(1, progress.getValue());

        // The same dialog switches to repair mode, which changes its title.
        model.setSpecsRepairDialogVisible(true);
        assertEquals("Specs Repair", wizard.wizardGUI.upgradeDialog.getTitle());
        model.setSpecsRepairDialogResult(false);
        assertTrue(description.getText().startsWith("The specs repair failed"));

        model.setSpecsRepairDialogVisible(true);
        // A successful repair hides the dialog.
        model.setSpecsRepairDialogResult(true);
        assertFalse(wizard.wizardGUI.upgradeDialog.isShowing());
    }
}

package research.ch.cern.unicos.wizard;

import java.awt.event.ActionEvent;

import research.ch.cern.unicos.wizard.descriptors.IPanelDescriptor;

/**
 * Controller of the wizard's Back, Next and Exit buttons.
 */
public class AWizardController implements IWizardController
{
    /** The GUI whose buttons this controller handles. */
    protected IWizardGUI wizardGui;

    /**
     * {@inheritDoc}
     */
    @Override
    public void setWizardGui(IWizardGUI wizardGui)
    {
        this.wizardGui = wizardGui;
    }

    /**
     * Shows the back or next panel of the current one, or exits, by the button's action command.
     * 
     * @param event The action event of a button.
     */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        // The button's action command alone selects the action. Any other command is ignored.
        String command = event.getActionCommand();
        IPanelDescriptor descriptor = wizardGui.getModel().getCurrentPanelDescriptor();

        // The constant is the receiver, so a null command matches nothing instead of throwing.
        if (AWizardGUI.BACK_BUTTON_ACTION_COMMAND.equals(command))
            wizardGui.setCurrentPanel(descriptor.getBackPanelDescriptor());
        else if (AWizardGUI.NEXT_BUTTON_ACTION_COMMAND.equals(command))
            wizardGui.setCurrentPanel(descriptor.getNextPanelDescriptor());
        else if (AWizardGUI.EXIT_BUTTON_ACTION_COMMAND.equals(command))
            wizardGui.exit(AWizardGUI.EXIT_RETURN_CODE);
    }

    /**
     * Sets the buttons' texts and icons, and enables Back and Next only when the current panel has
     * such a panel.
     */
    @Override
    public void resetButtonsToPanelRules()
    {
        // This cast assumes the GUI's model is an AWizardModel.
        AWizardModel model = (AWizardModel) wizardGui.getModel();
        IPanelDescriptor descriptor = model.getCurrentPanelDescriptor();

        model.setBackButtonText(AWizardGUI.BACK_TEXT);
        model.setNextFinishButtonText(AWizardGUI.NEXT_TEXT);
        model.setCancelButtonText(AWizardGUI.EXIT_TEXT);

        model.setBackButtonIcon(AWizardGUI.BACK_ICON);
        model.setNextFinishButtonIcon(AWizardGUI.NEXT_ICON);
        model.setCancelButtonIcon(AWizardGUI.EXIT_ICON);

        // A null back or next panel disables that button, as on the first and last panels.
        model.setBackButtonEnabled(descriptor.getBackPanelDescriptor() != null);
        model.setNextFinishButtonEnabled(descriptor.getNextPanelDescriptor() != null);
        // Exit is always enabled, whatever the panel.
        model.setCancelButtonEnabled(Boolean.TRUE);
    }
}

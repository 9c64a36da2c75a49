package research.ch.cern.unicos.wizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Represents a controller associated with the wizard GUI.
 * 
 */
public interface IWizardController extends ActionListener
{
    /** 
     * Sets GUI for which the controller has been configured.
     * 
     * @param wizardGui the wizard GUI
     */
    void setWizardGui(IWizardGUI wizardGui);

    /**
     * Handle actions performed on the wizard's GUI
     * 
     * @param event The specific action event.
     */
    @Override
    void actionPerformed(ActionEvent event);
    
    /**
     * Reset all the buttons state to the rules configured for a given panel.
     */
    void resetButtonsToPanelRules();
}

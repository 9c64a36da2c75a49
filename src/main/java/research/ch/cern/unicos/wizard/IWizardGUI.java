package research.ch.cern.unicos.wizard;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;

import research.ch.cern.unicos.wizard.descriptors.IPanelDescriptor;

/**
 * Interface for the GUI component of a wizard that configures/displays a set of
 * panels that walk the user through a workflow.
 * 
 */
public interface IWizardGUI extends PropertyChangeListener
{
    /**
     * Exits the wizard, specifying a return code that identifies the type of
     * exit (i.e. abnormal, normal, forced, etc).
     * 
     * @param returnCode Determines whether this wizard should be treated as
     * having completed successfully or unsuccessfully.
     */
    void exit(int returnCode);

    /**
     * Gets the enabled status of this wizard's back button.
     * 
     * @return <code>true</code> if the back button should be enabled,
     * otherwise <code>false</code>.
     */
    boolean getBackButtonEnabled();

    /**
     * Sets whether or not this wizard's 'Back' button should be enabled.
     * 
     * @param enabled <code>true</code> to make the button enabled, or <code>false</code> otherwise.
     */
    void setBackButtonEnabled( boolean enabled );

    /**
     * Gets the main dialog frame of the wizard.
     * 
     * @return The main dialog frame of the wizard.
     */
    JFrame getFrame();

    /**
     * Gets the model for this wizard.
     * 
     * @return Returns the model.
     */
    IWizardModel getModel();

    /**
     * Gets the enabled status of this wizard's next / finish button.
     * 
     * @return <code>true</code> if the next / finish button should be
     * enabled, otherwise <code>false</code>.
     */
    boolean getNextFinishButtonEnabled();

    /**
     * Gets the component for which this wizard was constructed.
     * 
     * @return The component for which this wizard was constructed.
     */
    Component getOwner();

    /**
     * Gets the return code of the wizard.
     * 
     * @return the status of the current wizard
     * 
     * @see IWizardGUI#exit(int)
     */
    int getReturnCode();

    /**
     * Gets the title for the wizard, which is displayed in the window or dialog's title bar.
     * 
     * @return The wizard title.
     */
    String getTitle();

    /**
     * Registers a new panel with this wizard.
     * 
     * @param id The ID to associate with the panel.
     * @param descriptor The prepared panel descriptor to register with this wizard.
     */
    void registerWizardPanel( Object id, IPanelDescriptor descriptor );

    /**
     * Changes the displayed panel of the wizard.
     * 
     * @param panelID The identifier of the panel that needs to be set.
     */
    void setCurrentPanel( Object panelID );

    /**
     * Sets whether or not this wizard's 'Next'/'Finish' button should be enabled.
     * 
     * @param enabled <code>true</code> to make the button enabled, or <code>false</code> otherwise.
     */
    void setNextFinishButtonEnabled( boolean enabled );

    /**
     * Sets the title for the wizard, which is displayed in the window or dialog's title bar.
     * 
     * @param title The new wizard title.
     */
    void setTitle( String title );

    /**
     * Shows the wizard dialog.
     * 
     * @return The return code of the wizard.
     * 
     * @see #getReturnCode()
     */
    int showDialog();

    /**
     * Performs the necessary operations on closing.
     * 
     * @param event the window event represented a window closing
     */
    void windowClosing(WindowEvent event);

}

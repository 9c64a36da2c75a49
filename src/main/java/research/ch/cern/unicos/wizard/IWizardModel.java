package research.ch.cern.unicos.wizard;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.Icon;

import research.ch.cern.unicos.wizard.descriptors.IPanelDescriptor;

/**
 * Interface for the model data of a GUI wizard that configures/displays a set of
 * panels that walk the user through a workflow.
 * 
 * 
 */
public interface IWizardModel
{

    /**
     * Adds the listener to this model's <em>PropertyChangeSupport object</em>. The listener will be notified whenever a
     * property of this wizard model changes.
     * 
     * @param listener The <code>PropertyChangeListener</code> to register with this wizard model.
     */
    void addPropertyChangeListener( PropertyChangeListener listener );

    /**
     * Retrieves the object describing the currently displayed panel.
     * 
     * @return Object containing information about the currently displayed panel.
     */
    IPanelDescriptor getCurrentPanelDescriptor();

    /**
     * Returns the panel descriptor for the panelID specified.
     * 
     * @return IPanelDescriptor A descriptor for initializing the panel specified.
     */
    IPanelDescriptor getPanelDescriptor( Object id );

    /**
     * Returns the panel descriptors of the panels with the type specified.
     * 
     * @return collection of panel descriptors.
     */
    List<IPanelDescriptor> getPanelDescriptorsByType(Object type);

    /**
     * Registers a panel descriptor with this model for later access.
     * 
     * @param id
     *            The ID to associate with the panel.
     * @param descriptor
     *            The prepared panel descriptor, to register with this wizard model.
     */
    void registerPanel( Object id, IPanelDescriptor descriptor );

    /**
     * Removes the listener to this model's <em>PropertyChangeSupport object</em>. The listener will no longer be
     * notified when a property of this wizard model changes.
     * 
     * @param listener The <code>PropertyChangeListener</code> to remove from this wizard model.
     */
    void removePropertyChangeListener( PropertyChangeListener listener );

    /**
     * Gets the enabled status of this wizard's back button.
     * 
     * @return <code>true</code> if the back button should be enabled, otherwise
     *         <code>false</code>.
     */
    Boolean getBackButtonEnabled();

    /**
     * Returns the icon used on the 'Back' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @return Icon used on the 'Back' button when the panel is displayed in this
     *         wizard's GUI component.
     */
    Icon getBackButtonIcon();

    /**
     * Returns the text used on the 'Back' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @return Text used on the 'Back' button when the panel is displayed in this
     *         wizard's GUI component.
     */
    Object getBackButtonText();

    /**
     * Returns the text used on the 'Exit' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @return Text used on the 'Exit' button when the panel is displayed in this
     *         wizard's GUI component.
     */
    Object getCancelButtonText();

    /**
     * Gets the enabled status of this wizard's next button.
     * 
     * @return <code>true</code> if the next button should be enabled, otherwise
     *         <code>false</code>.
     */
    Boolean getNextFinishButtonEnabled();

    /**
     * Returns the icon used on the 'Next/Finish' button when the panel is
     * displayed in this wizard's GUI component.
     * 
     * @return Icon used on the 'Next/Finish' button when the panel is displayed in
     *         this wizard's GUI component.
     */
    Icon getNextFinishButtonIcon();

    /**
     * Returns the text used on the 'Next/Finish' button when the panel is
     * displayed in this wizard's GUI component.
     * 
     * @return Text used on the 'Next/Finish' button when the panel is displayed in
     *         this wizard's GUI component.
     */
    Object getNextFinishButtonText();

    /**
     * Sets whether or not this wizard's 'Back' button should be enabled.
     * 
     * @param newValue
     *            <code>true</code> to make the button enabled, or
     *            <code>false</code> otherwise.
     */
    void setBackButtonEnabled( Boolean newValue );

    /**
     * Sets the icon to use on the 'Back' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @param newIcon
     *            Icon to use on the 'Back' button when the panel is displayed in
     *            this wizard's GUI component.
     */
    void setBackButtonIcon( Icon newIcon );

    /**
     * Sets the text to use on the 'Back' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @param newText
     *            Text to use on the 'Back' button when the panel is displayed in
     *            this wizard's GUI component.
     */
    void setBackButtonText( Object newText );

    /**
     * Sets the text to use on the 'Exit' button when the panel is displayed in
     * this wizard's GUI component.
     * 
     * @param newText
     *            Text to use on the 'Exit' button when the panel is displayed in
     *            this wizard's GUI component.
     */
    void setCancelButtonText( Object newText );

    /**
     * Changes the currently displayed panel.
     * 
     * @param id ID of the panel to be displayed.

     * @return <code>true</code> if the panel was set.
     */
    boolean setCurrentPanel( Object id );

    /**
     * Sets whether or not this wizard's 'Next' button should be enabled.
     * 
     * @param newValue
     *            <code>true</code> to make the button enabled, or
     *            <code>false</code> otherwise.
     */
    void setNextFinishButtonEnabled( Boolean newValue );

    /**
     * Sets the text to use on the 'Next/Finish' button when the panel is
     * displayed in this wizard's GUI component.
     * 
     * @param newText
     *            Text to use on the 'Next/Finish' button when the panel is
     *            displayed in this wizard's GUI component.
     */
    void setNextFinishButtonText( Object newText );

}

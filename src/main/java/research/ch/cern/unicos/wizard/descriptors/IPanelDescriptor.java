package research.ch.cern.unicos.wizard.descriptors;

/**
 * Describes a panel of the wizard: its component, its header texts, the panels before and after it,
 * and what happens when it is shown or hidden.
 */
public interface IPanelDescriptor
{
    /**
     * Gets the Swing component of the panel.
     * 
     * @return the panel component
     */
    java.awt.Component getPanelComponent();

    /**
     * Gets the type of the panel.
     * 
     * @return the panel type
     */
    Object getPanelType();

    /**
     * Called before the panel is shown.
     */
    void aboutToDisplayPanel();

    /**
     * Called once the panel is shown.
     */
    void displayingPanel();

    /**
     * Called before the panel is hidden.
     */
    void aboutToHidePanel();

    /**
     * Gets the header title of the panel.
     * 
     * @return the header title
     */
    String getHeaderText();

    /**
     * Gets the header description of the panel.
     * 
     * @return the header description
     */
    String getHeaderDesc();

    /**
     * Gets the id of the panel shown by 'Next'.
     * 
     * @return the next panel id, null on the last panel
     */
    Object getNextPanelDescriptor();

    /**
     * Gets the id of the panel shown by 'Back'.
     * 
     * @return the back panel id, null on the first panel
     */
    Object getBackPanelDescriptor();
}

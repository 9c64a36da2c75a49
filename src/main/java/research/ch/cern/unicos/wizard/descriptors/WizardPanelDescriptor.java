package research.ch.cern.unicos.wizard.descriptors;

import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.components.Component;
import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * Describes a {@link WizardPanel}: its header texts and the ids of the panels before and after it.
 * The panel's data is loaded when it is about to be shown, and the configuration saved when it is
 * about to be hidden.
 */
public class WizardPanelDescriptor implements IPanelDescriptor
{
    private WizardPanel panel;
    private String headerText;
    private String headerDesc;
    /**
     * A null back or next id means the wizard has no panel in that direction.
     */
    private Object backPanelId;
    private Object nextPanelId;

    /**
     * Creates the descriptor of a panel.
     * 
     * @param panel the panel
     * @param headerText the header title
     * @param headerDesc the header description
     * @param backPanelId the id of the panel shown by 'Back', null for none
     * @param nextPanelId the id of the panel shown by 'Next', null for none
     */
    public WizardPanelDescriptor(WizardPanel panel, String headerText, String headerDesc, Object backPanelId,
                                 Object nextPanelId)
    {
        this.panel = panel;
        this.headerText = headerText;
        this.headerDesc = headerDesc;
        this.backPanelId = backPanelId;
        this.nextPanelId = nextPanelId;
    }

    @Override
    public java.awt.Component getPanelComponent()
    {
        // The WizardPanel is itself the Swing component of the panel.
        return panel;
    }

    @Override
    public Object getPanelType()
    {
        return panel.getPanelType();
    }

    @Override
    public void aboutToDisplayPanel()
    {
        // Data is reloaded every time the panel is about to be shown, not once.
        panel.loadData();
    }

    @Override
    public void displayingPanel()
    {
    }

    @Override
    public void aboutToHidePanel()
    {
        // Leaving a panel writes the whole configuration to XML. Nothing is saved while no config
        // mapper is set.
        XMLConfigMapper config = Component.getConfigMapper();
        if (config != null)
            config.saveXML();
    }

    @Override
    public String getHeaderText()
    {
        return headerText;
    }

    @Override
    public String getHeaderDesc()
    {
        return headerDesc;
    }

    @Override
    public Object getNextPanelDescriptor()
    {
        return nextPanelId;
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return backPanelId;
    }
}

package research.ch.cern.unicos.wizard;

import research.ch.cern.unicos.plugins.interfaces.IPlugin;

/**
 * Interface that needs to be implemented by all the plugins that will use the wizard.
 * 
 */
public interface IWizard extends IPlugin
{
    /**
     * Gets the wizard GUI associated with the wizard.
     * 
     * @return The {@link IWizardGUI}.
     */
    IWizardGUI getWizardGUI();

    /**
     * Gets the wizard model associated with the wizard.
     * 
     * @return The {@link IWizardModel}.
     */
    IWizardModel getWizardModel();
}

package research.ch.cern.unicos.wizard;

import java.util.Collections;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.components.Component;

/**
 * Base class of the plug-in wizards. It creates the model, the controller and the GUI of the wizard,
 * and hands the host's configuration and the wizard frame to the components.
 */
public abstract class AWizard implements IWizard
{
    /** The wizard currently running. */
    private static IWizard wizardManager;

    /** The model of the wizard. */
    protected AWizardModel wizardModel;

    /** The controller of the wizard. */
    protected AWizardController wizardController;

    /** The GUI of the wizard. */
    protected AWizardGUI wizardGUI;

    /** Watches the specs file for the incompatible specs icons; set by {@link #start(Object)}. */
    protected SpecsChangeListener specsChangeListener;

    /**
     * Creates the wizard and records it as the running one.
     */
    public AWizard()
    {
        wizardModel = new AWizardModel();
        wizardController = new AWizardController();
        wizardGUI = new AWizardGUI(wizardModel, wizardController);
        // Every construction overwrites this static field, so the last wizard created is the one
        // returned.
        wizardManager = this;
        // One static mapper serves every component. It must be set in CoreManager before any
        // wizard is created.
        Component.setConfigMapper(CoreManager.getITechnicalParameters().getXMLConfigMapper());
        // Component dialogs, such as EditSpecsButton's error, use this frame as parent.
        Component.setWizardFrame(wizardGUI.getFrame());
    }

    /**
     * Gets the wizard currently running.
     * 
     * @return the running wizard
     */
    public static IWizard getWizardManager()
    {
        return wizardManager;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IWizardGUI getWizardGUI()
    {
        return wizardGUI;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IWizardModel getWizardModel()
    {
        return wizardModel;
    }

    /**
     * Shows the wizard on the given panel and starts watching the specs file. The panels must be
     * registered before, since the listener looks their icons up once.
     * 
     * @param firstPanelId The id of the first panel.
     */
    public void start(Object firstPanelId)
    {
        wizardGUI.setCurrentPanel(firstPanelId);
        XMLConfigMapper config = Component.getConfigMapper();
        // Only this plug-in's id is watched.
        specsChangeListener = new SpecsChangeListener(config, Collections.singleton(getId()));
        // run is called directly on this thread, before the dialog is shown.
        specsChangeListener.run();
        wizardGUI.showDialog();
    }
}

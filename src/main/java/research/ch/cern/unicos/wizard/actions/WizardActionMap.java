package research.ch.cern.unicos.wizard.actions;

import javax.swing.ActionMap;

/**
 * The action map shared by the wizard, from which the GUI takes the actions of its buttons.
 */
public class WizardActionMap extends ActionMap
{
    private static final long serialVersionUID = -4016934727046913264L;

    /**
     * This map is created once, when the class loads, and getInstance always returns it.
     */
    private static final WizardActionMap INSTANCE = new WizardActionMap();

    /**
     * Gets the shared action map.
     * 
     * @return the shared action map
     */
    public static WizardActionMap getInstance()
    {
        return INSTANCE;
    }
}

package research.ch.cern.unicos.wizard.descriptors;

/**
 * Thrown when a panel id was never registered with the wizard model.
 */
public class WizardPanelNotFoundException extends RuntimeException
{
    /**
     * Fixed because RuntimeException is Serializable.
     */
    private static final long serialVersionUID = 2871498327649012781L;
}

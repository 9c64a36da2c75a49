/*
 * Checks when the incompatible specs icon shows. Each test writes the file name and modification
 * date of the last generation into the example plug-in's GenerationInfo, reruns the specs change
 * listener and waits for the icon to reach the expected visibility. The icon is the project panel
 * label whose tooltip starts with the specs-modified text.
 */
package research.ch.cern.unicos.wizard;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.io.File;
import java.util.GregorianCalendar;

import javax.swing.JLabel;
import javax.xml.datatype.DatatypeFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.components.Component;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * The incompatible specs icon, shown by the specs change listener when the specs file changed since
 * the last generation.
 */
public class SpecsChangeListenerTest
{
    /**
     * Left open at the name predicate: INFO + "InstancesLastModified']" closes it to select that
     * node.
     */
    private static final String INFO = "/parameters/*[name='TechnicalData']/*[name='PluginsList']"
        + "/*[name='ExamplePlugin']/*[name='GenerationInfo']/*[name='";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleWizard wizard;

    private XMLConfigMapper config;

    private JLabel icon;

    @Before
    public void setUp() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        config = Component.getConfigMapper();
        Container panel = (Container) wizard.getWizardModel().getPanelDescriptor(ExampleWizard.PROJECT_PANEL)
            .getPanelComponent();
        // If no label matches, icon stays null and every test fails in assertIconAfterCheck.
        for (JLabel label : WizardTestSupport.find(panel, JLabel.class))
            if (label.getToolTipText() != null && label.getToolTipText().startsWith("The specs file has been modified"))
                icon = label;
    }

    @After
    public void tearDown()
    {
        if (wizard.specsChangeListener != null)
            wizard.specsChangeListener.stop();
        WizardTestSupport.disposeWindows();
    }

    @Test
    public void warningShowsWhenTheSpecsFileChangedOrAnotherFileWasGenerated() throws Exception
    {
        // the example's GenerationInfo dates from 2020, the copied specs file from now
        assertIconAfterCheck(true);

        // A matching date does not hide the icon when another file was generated.
        generationInfo("other.xml", specsLastModified());
        assertIconAfterCheck(true);
    }

    @Test
    public void warningHiddenWhenTheLastGenerationUsedTheSpecsFileAsItIsOrIsUnknown() throws Exception
    {
        // Differs from the copied specs.xml only in case and carries its exact date, which the
        // test expects to count as the same file.
        generationInfo("SPECS.XML", specsLastModified());
        assertIconAfterCheck(false);

        // Empty values mean no known generation, which hides the icon.
        generationInfo("", "");
        assertIconAfterCheck(false);
    }

    private void generationInfo(String fileName, String lastModified)
    {
        config.setNodeValue(INFO + "InstancesConfigurationFileName']", fileName);
        config.setNodeValue(INFO + "InstancesLastModified']", lastModified);
    }

    private String specsLastModified() throws Exception
    {
        GregorianCalendar calendar = new GregorianCalendar();
        // The copied specs file's modification time, in the lexical dateTime form of
        // XMLGregorianCalendar.
        calendar.setTimeInMillis(new File(folder.getRoot(), "specs.xml").lastModified());
        return DatatypeFactory.newInstance().newXMLGregorianCalendar(calendar).toString();
    }

    /**
     * Sets the icon to the opposite state, (re)starts the listener, which checks at once, and waits for
     * the icon to take the expected state.
     */
    private void assertIconAfterCheck(boolean shown) throws Exception
    {
        // Starting from the opposite state makes the loop below wait for the check itself; an icon
        // already in the expected state would pass without it.
        icon.setVisible(!shown);
        if (wizard.specsChangeListener == null)
            wizard.start(ExampleWizard.PROJECT_PANEL);
        else
        {
            wizard.specsChangeListener.stop();
            wizard.specsChangeListener.run();
        }
        // Polls at most 100 times 50 ms, about 5 seconds, since the icon may change after run
        // returns.
        for (int i = 0; i < 100 && icon.isVisible() != shown; i++)
            Thread.sleep(50);
        assertEquals(shown, icon.isVisible());
    }
}

/*
 * Tests the example wizard's project panel, as a fresh wizard built in a temporary folder and
 * opened on that panel before each test, with its windows disposed after. Components are found by
 * their label through WizardTestSupport.component, then driven through their Swing widgets or
 * through values written to the shared config mapper. Assertions check the panel's borders, how
 * validity moves from component to group to panel, and the enabling done by radio buttons. The
 * help icon test shows the dialog and sends synthetic mouse moves on the event thread, then looks
 * for a showing tooltip in any window.
 */
package research.ch.cern.unicos.wizard.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static research.ch.cern.unicos.wizard.WizardTestSupport.component;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.wizard.WizardTestSupport;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * Panels rendered from groups: borders, validity flowing from the components through their group to
 * the panel, loading, cleaning and setting values by command key; radio buttons and their links.
 */
public class PanelTest
{
    /**
     * Gives each test its own root folder, which newWizard uses for the wizard's files, so nothing
     * written by one test is seen by the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleWizard wizard;
    private WizardPanel panel;

    @Before
    public void setUp() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        wizard.getWizardGUI().setCurrentPanel(ExampleWizard.PROJECT_PANEL);
        // Cast to WizardPanel because the tests call its clean, loadData, setComponentValue and
        // getDataValid.
        panel = (WizardPanel) wizard.getWizardModel().getPanelDescriptor(ExampleWizard.PROJECT_PANEL).getPanelComponent();
    }

    @After
    public void tearDown()
    {
        // Closes the windows that tests opened, such as the dialog shown by the help icon test.
        WizardTestSupport.disposeWindows();
    }

    @Test
    public void panelRendersGroupsLoadsCleansAndSetsValuesByCommandKey() throws Exception
    {
        WizardGroupPanel group = (WizardGroupPanel) panel.getComponent(0);
        assertTrue(group.getBorder() instanceof WizardTitledBorder);
        // The trailing spaces are part of the title the border returns, so the comparison is
        // exact.
        assertEquals("Specifications     ", ((WizardTitledBorder) group.getBorder()).getTitle());
        // Looking the generation panel up by type gives a one-element list holding the same
        // descriptor as the lookup by id.
        assertEquals(Arrays.asList(wizard.getWizardModel().getPanelDescriptor(ExampleWizard.GENERATION_PANEL)),
                     wizard.getWizardModel().getPanelDescriptorsByType(ExampleWizard.GENERATION_PANEL));

        JTextField timeout = (JTextField) component(wizard, "Timeout (s):").swingComponent;
        // clean empties the text field and unchecks both boxes. Writing "45" to the timeout's
        // XPath and then calling loadData shows that loadData copies mapper values back into the
        // widgets.
        panel.clean();
        assertEquals("", timeout.getText());
        assertFalse(((JCheckBox) component(wizard, "Verbose:").swingComponent).isSelected());
        assertFalse(((JCheckBox) component(wizard, "Backup:").swingComponent).isSelected());
        Component.getConfigMapper().setNodeValue(component(wizard, "Timeout (s):").getXPath(), "45");
        panel.loadData();
        assertEquals("45", timeout.getText());

        // The command key "OutputFolderMode" with "custom" selects the Custom radio button and
        // clears Default.
        panel.setComponentValue("OutputFolderMode", "custom");
        assertTrue(((JRadioButton) component(wizard, "Custom output folder").swingComponent).isSelected());
        assertFalse(((JRadioButton) component(wizard, "Default output folder").swingComponent).isSelected());
    }

    @Test
    public void helpIconShowsItsTextUntilItsOwnTimeout() throws Exception
    {
        wizard.getWizardGUI().showDialog();
        WizardGroupPanel group = (WizardGroupPanel) panel.getComponent(0);
        // The title's pixel width plus 18 places the pointer on the help icon drawn after the
        // title text. A y of 8 lies in the title band and a y of 40 lies below it.
        int iconX = group.getFontMetrics(((WizardTitledBorder) group.getBorder()).getTitleFont())
            .stringWidth("Specifications") + 18;
        // Paints once, on the event thread, so the border has laid out its title before the mouse
        // moves.
        SwingUtilities.invokeAndWait(() -> group.paintImmediately(0, 0, group.getWidth(), group.getHeight()));

        move(group, iconX, 8);
        assertTrue(helpShowing());
        move(group, iconX, 40);
        assertFalse(helpShowing());
        // Five seconds after the first popup, help is shown again. After six more seconds, eleven
        // in all, the first popup's timeout has passed while the second's has not, so the tooltip
        // must still show.
        Thread.sleep(5000);
        move(group, iconX, 8);
        Thread.sleep(6000);
        assertTrue("the first popup's timeout does not hide the second", helpShowing());
    }

    @Test
    public void validityFlowsFromComponentsThroughGroupsToThePanel()
    {
        JTextField timeout = (JTextField) component(wizard, "Timeout (s):").swingComponent;
        // The fourth child is the output folder group. The second child holds the timeout field.
        WizardGroupPanel output = (WizardGroupPanel) panel.getComponent(3);
        assertFalse("a radio group without selection is not valid", output.getDataValid());
        assertFalse(panel.getDataValid());

        ((JRadioButton) component(wizard, "Custom output folder").swingComponent).doClick();
        assertTrue(output.getDataValid());
        assertTrue(panel.getDataValid());

        // Setting the text alone changes validity, with no further call, from invalid when empty
        // to valid at "5".
        timeout.setText("");
        assertFalse(((WizardGroupPanel) panel.getComponent(1)).getDataValid());
        assertFalse(panel.getDataValid());
        timeout.setText("5");
        assertTrue(panel.getDataValid());
    }

    @Test
    public void radioButtonEnablesItsLinkedComponentsAndADisabledOneIsIgnored()
    {
        FileChooser outputFolder = component(wizard, "Output folder:");
        JRadioButton custom = (JRadioButton) component(wizard, "Custom output folder").swingComponent;
        JRadioButton byDefault = (JRadioButton) component(wizard, "Default output folder").swingComponent;
        WizardGroupPanel output = (WizardGroupPanel) panel.getComponent(3);

        custom.doClick();
        assertTrue(outputFolder.getEnabled());
        // Presses every Clear button of the output group, which empties the folder chooser.
        for (JButton button : WizardTestSupport.find(output, JButton.class))
            if ("Clear".equals(button.getText()))
                button.doClick();
        assertFalse("the cleared folder is not valid", output.getDataValid());

        // Selecting Default disables the chooser, and the group turns valid even though the folder
        // is still empty.
        byDefault.doClick();
        assertFalse(outputFolder.getEnabled());
        assertTrue("the disabled folder is not taken into account", output.getDataValid());

        custom.doClick();
        assertTrue(outputFolder.getEnabled());
        assertFalse("the buttons share the group's ButtonGroup", byDefault.isSelected());
    }

    /** Moves the mouse over the component, on the event thread. */
    private static void move(java.awt.Component component, int x, int y) throws Exception
    {
        // invokeAndWait makes sure the event is handled before the caller asserts. The event
        // carries no modifiers, a click count of 0 and no popup trigger.
        SwingUtilities.invokeAndWait(() -> component.dispatchEvent(
            new MouseEvent(component, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, x, y, 0, false)));
    }

    private static boolean helpShowing()
    {
        // Looks through every window because a tooltip may be shown in its own window. Returns at
        // the first showing JToolTip.
        for (Window window : Window.getWindows())
            for (JToolTip tip : WizardTestSupport.find(window, JToolTip.class))
                if (tip.isShowing())
                    return true;
        return false;
    }
}

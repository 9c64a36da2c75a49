/*
 * Tests the generation panel of the example wizard: the device types table, the logic file filter
 * and the logic file table. Each test builds its own wizard in a temporary folder, mostly through
 * loadGenerationPanel. The flag helper reads the selection the types table writes to the config
 * mapper under its XPath. A dialog's answer is prepared with answer before the button click, and
 * the returned future gives the dialog's text. button walks up from a component to its group panel
 * to find a button by its text.
 */
package research.ch.cern.unicos.wizard.components;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static research.ch.cern.unicos.wizard.WizardTestSupport.answer;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.wizard.WizardTestSupport;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * The device types table and the logic file filter and table of the example's generation panel.
 */
public class TablesTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleWizard wizard;

    @After
    public void tearDown()
    {
        WizardTestSupport.disposeWindows();
    }

    @Test
    public void typesTableListsTheSpecsTypesAndWritesTheSelection() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        TypesToProcessTable types = WizardTestSupport.component(wizard, "Device types:");
        // The flag is written before switching panels, so the table loads it: only row 0,
        // AnalogInput, starts selected.
        Component.getConfigMapper().setNodeValue(types.xPath + "/*[name='DigitalInput']", "false");
        wizard.getWizardGUI().setCurrentPanel(ExampleWizard.GENERATION_PANEL);
        JTable table = (JTable) types.swingComponent;
        assertEquals(2, table.getRowCount());
        assertEquals("AnalogInput", table.getValueAt(0, 0));
        // The second column holds a number per type: 2 for AnalogInput and 1 for DigitalInput
        // here.
        assertEquals(Integer.valueOf(2), table.getValueAt(0, 1));
        assertEquals("DigitalInput", table.getValueAt(1, 0));
        assertEquals(Integer.valueOf(1), table.getValueAt(1, 1));
        assertArrayEquals("the saved flags select the rows", new int[] { 0 }, table.getSelectedRows());
        assertEquals("true", flag(types, "AnalogInput"));
        assertEquals("false", flag(types, "DigitalInput"));

        // Prepared before the click so the reload's message dialog gets answered. get fails if no
        // message comes within 10 seconds.
        CompletableFuture<String> message = answer("OK");
        button(types, "Reload Specs.").doClick();
        message.get(10, SECONDS);
        assertArrayEquals("a reload keeps the selection", new int[] { 0 }, table.getSelectedRows());
        assertEquals("true", flag(types, "AnalogInput"));

        // Selecting only row 1 rewrites both flags at once: AnalogInput becomes false and
        // DigitalInput becomes true.
        table.setRowSelectionInterval(1, 1);
        assertEquals("false", flag(types, "AnalogInput"));
        assertEquals("true", flag(types, "DigitalInput"));

        button(types, "Select All").doClick();
        assertEquals("true", flag(types, "AnalogInput"));
        assertEquals("true", flag(types, "DigitalInput"));

        // Select All toggles, so the second click writes false for both types.
        button(types, "Select All").doClick();
        assertEquals("a second click clears the selection", "false", flag(types, "AnalogInput"));
        assertEquals("false", flag(types, "DigitalInput"));
    }

    @Test
    public void typeMissingFromTheSpecsIsWrittenFalseAndHasNoRow() throws Exception
    {
        TypesToProcessTable types = loadGenerationPanel("Device types:");
        JTable table = (JTable) types.swingComponent;
        // A type the specs do not contain is written false, and no row shows it.
        assertEquals("false", flag(types, "Controller"));
        for (int row = 0; row < table.getRowCount(); row++)
            assertNotEquals("Controller", table.getValueAt(row, 0));
    }

    @Test
    public void reloadSpecsReloadsTheTableOrReportsTheError() throws Exception
    {
        TypesToProcessTable types = loadGenerationPanel("Device types:");
        JTable table = (JTable) types.swingComponent;
        File specs = new File(folder.getRoot(), "specs.xml");
        // A specs file with only AnalogInput and one instance. After the reload, the table has one
        // row with a count of 1, and DigitalInput is written false.
        Files.writeString(specs.toPath(), "<Specs resourcesVersion=\"1.2.0\"><DeviceType name=\"AnalogInput\">"
            + "<Instance name=\"AI_Level\"/></DeviceType></Specs>");
        JButton reload = button(types, "Reload Specs.");

        CompletableFuture<String> message = answer("OK");
        reload.doClick();
        assertEquals("The specs file has been reloaded.", message.get(10, SECONDS));
        assertEquals(1, table.getRowCount());
        assertEquals(Integer.valueOf(1), table.getValueAt(0, 1));
        assertEquals("a type dropped from the specs is written false", "false", flag(types, "DigitalInput"));
        assertTrue(reload.isEnabled());

        // Unreadable XML makes the reload report an error, and the button stays enabled either
        // way.
        Files.writeString(specs.toPath(), "<Specs>broken");
        message = answer("OK");
        reload.doClick();
        assertEquals("Error reloading the specs file.", message.get(10, SECONDS));
        assertTrue(reload.isEnabled());
    }

    @Test
    public void editSpecsReportsASpecsFileThatCannotBeOpened() throws Exception
    {
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        // Points the specs file name at a file that is not in the folder, so Edit Specs reports
        // that it cannot be opened.
        Component.getConfigMapper().setNodeValue("/parameters/*[name='ApplicationData']/*[name='GeneralData']"
            + "/*[name='InstancesConfigurationFileName']", "missing.xml");

        CompletableFuture<String> message = answer("OK");
        button(WizardTestSupport.component(wizard, "Device types:"), "Edit Specs.").doClick();
        assertTrue(message.get(10, SECONDS).startsWith("The specs file can not be opened"));
    }

    @Test
    public void filterSelectsEverySectionAndTypeAndFiltersTheLogicFiles() throws Exception
    {
        LogicFileFilter filter = loadGenerationPanel("Show:");
        JTable rows = (JTable) filter.swingComponent;
        JTable files = (JTable) ((LogicFileTable) WizardTestSupport.component(wizard, "Logic files:")).swingComponent;
        // Three filter rows: two sections, then one device type. Once loaded, all three are
        // selected and all three logic files are shown.
        assertEquals(3, rows.getRowCount());
        assertEquals("Process Control 1", rows.getValueAt(0, 0));
        assertEquals("Process Control 2", rows.getValueAt(1, 0));
        assertEquals("AnalogInput", rows.getValueAt(2, 0));
        assertEquals("every filter row is selected once loaded", 3, rows.getSelectedRowCount());
        assertEquals("every logic file is shown once loaded", 3, files.getRowCount());

        // Selecting only the second section leaves its single file, pco2.scl.
        rows.setRowSelectionInterval(1, 1);
        assertEquals(1, files.getRowCount());
        assertEquals("Process Control 2", files.getValueAt(0, 0));
        assertEquals("logic/pco2.scl", files.getValueAt(0, 1));
    }

    /** Builds the example wizard, loads its generation panel and returns the labelled component. */
    private <T extends Component> T loadGenerationPanel(String label) throws Exception
    {
        // Switches to the generation panel so its tables are loaded before the component is
        // returned.
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        wizard.getWizardGUI().setCurrentPanel(ExampleWizard.GENERATION_PANEL);
        return WizardTestSupport.component(wizard, label);
    }

    private static String flag(TypesToProcessTable types, String type)
    {
        // The XPath picks the child whose name is the type, giving the stored "true" or "false".
        return Component.getConfigMapper().getNodeValue(types.xPath + "/*[name='" + type + "']");
    }

    /** Finds a button of the component's group panel by its text. */
    private static JButton button(Component component, String text)
    {
        Container group = component.swingComponent;
        // Climbs parents until it reaches the enclosing WizardGroupPanel that holds the
        // component's buttons.
        while (!(group instanceof WizardGroupPanel))
            group = group.getParent();
        for (JButton button : WizardTestSupport.find(group, JButton.class))
            if (text.equals(button.getText()))
                return button;
        // No button with that text in the group: the exception carries the text that was asked
        // for.
        throw new IllegalArgumentException(text);
    }
}

/*
 * Checks that the components on the example wizard's panels show values from the project
 * configuration and write edits back into it. Each test gets a fresh copy of the example project
 * in a temporary folder through WizardTestSupport.newWizard, finds components by their label,
 * drives their Swing widgets directly, and compares the widget with the configuration node behind
 * the component's XPath. Some tests point the uab.resources property at folders of their own, so
 * teardown points it back at the example resources and disposes every window, leaving no frame or
 * dialog for the next test to find.
 */
package research.ch.cern.unicos.wizard.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static research.ch.cern.unicos.wizard.WizardTestSupport.component;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.WizardTestSupport;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * The components bound to the configuration, on the example wizard's panels.
 */
public class FieldsTest
{
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so the copied project
     * never carries edits from one test into another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExampleWizard wizard;
    private XMLConfigMapper config;

    @Before
    public void setUp() throws Exception
    {
        // The project goes into a "project" subfolder, which is why the specs test later looks for
        // project/specs.xml under the root.
        wizard = WizardTestSupport.newWizard(folder.newFolder("project"));
        // The assertions read from the mapper the components are bound to, so a value written by a
        // widget shows up here at once.
        config = Component.getConfigMapper();
    }

    @After
    public void tearDown()
    {
        // Restored after every test because the resources tests point the property at their own
        // temporary folders.
        System.setProperty("uab.resources", WizardTestSupport.RESOURCES.getPath());
        WizardTestSupport.disposeWindows();
    }

    /**
     * Tests that change the configuration do so before calling this, and expect the panel's
     * components to read the new value when the panel becomes current.
     */
    private void show(String panel)
    {
        wizard.getWizardGUI().setCurrentPanel(panel);
    }

    @Test
    public void textFieldAndLabelShowTheirValues()
    {
        show(ExampleWizard.PROJECT_PANEL);
        // The copied example project stores 30 for the timeout.
        TextField timeout = component(wizard, "Timeout (s):");
        JTextField field = (JTextField) timeout.swingComponent;
        assertEquals("30", field.getText());

        // The new text reaches the configuration as soon as it is set, with no Enter or focus
        // change.
        field.setText("45");
        assertEquals("45", config.getNodeValue(timeout.getXPath()));
        assertEquals("Example plug-in v1.2.0", ((JLabel) component(wizard, "Example plug-in v1.2.0").swingComponent).getText());
    }

    @Test
    public void integerAndHexValuesMustBeInTheirRange() throws Exception
    {
        // Serial is the option that makes the Address field visible, as the Select test shows.
        config.setNodeValue(component(wizard, "Protocol:").getXPath(), "Serial");
        show(ExampleWizard.PROJECT_PANEL);
        TextField timeout = component(wizard, "Timeout (s):");
        TextField address = component(wizard, "Address (hex):");

        ((JTextField) timeout.swingComponent).getDocument().insertString(2, "00", null);
        // Inserting "00" at offset 2 of "30" gives "3000", which is above 600, so the field is
        // marked invalid and the configuration keeps the last valid value, 30.
        assertFalse(timeout.getDataValid());
        assertEquals("The value must be in the range [1, 600]", timeout.swingComponent.getToolTipText());
        assertEquals("30", config.getNodeValue(timeout.getXPath()));

        ((JTextField) address.swingComponent).setText("100");
        // "100" read as hex is 256, above 0xFF (255); "A0" is 160, in range, so it is valid and is
        // written.
        assertFalse("0x100 is above 0xFF", address.getDataValid());
        ((JTextField) address.swingComponent).setText("A0");
        assertTrue(address.getDataValid());
        assertEquals("A0", config.getNodeValue(address.getXPath()));
    }

    @Test
    public void selectShowsTheComponentsLinkedToItsOption()
    {
        show(ExampleWizard.PROJECT_PANEL);
        Select protocol = component(wizard, "Protocol:");
        TextField host = component(wizard, "Host:");
        TextField address = component(wizard, "Address (hex):");
        JComboBox<?> box = (JComboBox<?>) protocol.swingComponent;
        // The three items include the "-" placeholder that is selected later.
        assertEquals(3, box.getItemCount());
        assertTrue(host.swingComponent.isVisible());
        assertFalse(address.swingComponent.isVisible());

        box.setSelectedItem("Serial");
        assertFalse(host.swingComponent.isVisible());
        assertTrue(address.swingComponent.isVisible());
        assertEquals("Serial", config.getNodeValue(protocol.getXPath()));

        // Choosing the placeholder does not change visibility, so the fields of Serial stay shown.
        box.setSelectedItem("-");
        assertTrue("the placeholder keeps the previous option", address.swingComponent.isVisible());
    }

    @Test
    public void placeholderWithoutPreviousOptionStandsForTheNextOne()
    {
        // With an empty stored value the box shows "-" and visibility follows the option that Host
        // belongs to.
        config.setNodeValue(component(wizard, "Protocol:").getXPath(), "");
        show(ExampleWizard.PROJECT_PANEL);
        assertEquals("-", ((JComboBox<?>) component(wizard, "Protocol:").swingComponent).getSelectedItem());
        assertTrue(component(wizard, "Host:").swingComponent.isVisible());
        assertFalse(component(wizard, "Address (hex):").swingComponent.isVisible());
    }

    @Test
    public void generationLanguageSelectStoresTheLanguageAndReloadsItsTable()
    {
        show(ExampleWizard.GENERATION_PANEL);
        GenerationLanguageSelect language = component(wizard, "Language:");
        JTable files = (JTable) component(wizard, "Generated files:").swingComponent;
        // Column 2 holds the file name; the example's default language gives the .scl extension.
        assertEquals("AI_Level.scl", files.getValueAt(0, 2));

        ((JComboBox<?>) language.swingComponent).setSelectedItem("ST");
        assertEquals("ST", config.getNodeValue(language.getXPath()));
        assertEquals(3, files.getRowCount());
        assertEquals("AI_Level.st", files.getValueAt(0, 2));
    }

    @Test
    public void checkBoxWritesItsStateAndSelectAllSetsEveryCheckBox()
    {
        show(ExampleWizard.PROJECT_PANEL);
        CheckBox verbose = component(wizard, "Verbose:");
        CheckBox backup = component(wizard, "Backup:");
        SelectAllCheckBox selectAll = component(wizard, "    Select All:");

        ((JCheckBox) verbose.swingComponent).doClick();
        assertEquals("true", config.getNodeValue(verbose.getXPath()));

        ((JCheckBox) backup.swingComponent).doClick();
        assertEquals("false", config.getNodeValue(backup.getXPath()));
        ((JCheckBox) selectAll.swingComponent).doClick();
        assertEquals("true", config.getNodeValue(backup.getXPath()));
        assertEquals("Unselect All:", selectAll.textLabel.getText());

        ((JCheckBox) selectAll.swingComponent).doClick();
        assertEquals("false", config.getNodeValue(verbose.getXPath()));
        assertEquals("false", config.getNodeValue(backup.getXPath()));
    }

    @Test
    public void itemListShowsItsItemsUntilCleaned()
    {
        show(ExampleWizard.GENERATION_PANEL);
        ItemList definitions = component(wizard, "Device type definitions:");
        JList<?> list = (JList<?>) definitions.swingComponent;
        assertEquals(1, list.getModel().getSize());
        assertEquals("AnalogInput", list.getModel().getElementAt(0));

        ((WizardPanel) wizard.getWizardModel().getPanelDescriptor(ExampleWizard.GENERATION_PANEL).getPanelComponent()).clean();
        assertEquals(0, list.getModel().getSize());
    }

    @Test
    public void specsVersionShowsTheVersionMustBeANumberAndRefreshes() throws Exception
    {
        show(ExampleWizard.PROJECT_PANEL);
        SpecsVersion version = component(wizard, "Specs version:");
        JTextField field = (JTextField) version.swingComponent;
        assertEquals("1.0", field.getText());
        assertTrue(version.getDataValid());

        File specs = new File(folder.getRoot(), "project/specs.xml");
        // Writes a version that does not parse as a float into the copied specs so that Refresh
        // has something new to read.
        Files.writeString(specs.toPath(), Files.readString(specs.toPath()).replace("specsVersion=\"1.0\"", "specsVersion=\"1.a\""));
        // Refresh reads the version from the file again rather than from the field.
        version.actionPerformed(new java.awt.event.ActionEvent(field, 0, "Refresh"));
        assertEquals("1.a", field.getText());
        assertFalse(version.getDataValid());
        assertEquals("The version number must be a float number.", field.getToolTipText());

        // This component is never rendered, so it has no Swing widget; the call only has to finish
        // without an exception.
        SpecsVersion unrendered = new SpecsVersion();
        unrendered.setXPath(version.getXPath());
        unrendered.loadData();
    }

    @Test
    public void resourcesComboBoxListsTheCompatibleInstalledVersionsWithTheirReadMe() throws Exception
    {
        File resources = folder.newFolder("resources");
        Files.copy(new File(WizardTestSupport.RESOURCES, "ExamplePlugin-1.2.0.jar").toPath(),
                   new File(resources, "ExamplePlugin-1.2.0.jar").toPath());
        // The empty jars stand for installed versions without a read-me; only 1.2.0 and 1.3.0 end
        // up listed, so 2.0.0 is left out, and the newest listed one, 1.3.0, is selected.
        for (String jar : new String[] { "ExamplePlugin-1.3.0.jar", "ExamplePlugin-2.0.0.jar" })
            new JarOutputStream(new FileOutputStream(new File(resources, jar))).close();
        System.setProperty("uab.resources", resources.getPath());
        ResourcesComboBox combo = new ResourcesComboBox();
        WizardTestSupport.render(combo);

        @SuppressWarnings("unchecked")
        JComboBox<Object> box = (JComboBox<Object>) combo.swingComponent;
        assertEquals(2, box.getItemCount());
        assertEquals("1.3.0", box.getSelectedItem());
        JList<Object> list = new JList<Object>();
        // The renderer sets the tooltip on the list it is given: the real 1.2.0 jar carries a
        // description, while the empty 1.3.0 jar falls back to "No description available".
        box.getRenderer().getListCellRendererComponent(list, "1.2.0", 0, true, false);
        assertTrue(list.getToolTipText().startsWith("Example plug-in resources 1.2.0"));
        box.getRenderer().getListCellRendererComponent(list, "1.3.0", 1, true, false);
        assertEquals("No description available", list.getToolTipText());

        // With no jar for the plug-in, rendering has to fail with a message naming the plug-in.
        System.setProperty("uab.resources", folder.newFolder("empty").getPath());
        try
        {
            WizardTestSupport.render(new ResourcesComboBox());
            fail("rendered without installed resources");
        }
        catch (Exception e)
        {
            assertTrue(e.getMessage().startsWith("There aren't installed resources for the plug-in: ExamplePlugin"));
        }
    }

    @Test
    public void resourcesVersionChosenInTheExampleIsWrittenAndSelectedOnTheNextLoad() throws Exception
    {
        File resources = folder.newFolder("resources");
        for (String jar : new String[] { "ExamplePlugin-1.2.0.jar", "ExamplePlugin-1.3.0.jar" })
            new JarOutputStream(new FileOutputStream(new File(resources, jar))).close();
        System.setProperty("uab.resources", resources.getPath());
        // The wizard is rebuilt after the property change so its combo box lists the jars of the
        // new folder.
        wizard = new ExampleWizard();
        show(ExampleWizard.PROJECT_PANEL);
        ResourcesComboBox combo = component(wizard, "Resources:");
        JComboBox<?> box = (JComboBox<?>) combo.swingComponent;
        // The example project stores 1.2.0, which wins over the newer 1.3.0.
        assertEquals("the saved version, not the newest, is selected", "1.2.0", box.getSelectedItem());

        box.setSelectedItem("1.3.0");
        assertEquals("1.3.0", config.getNodeValue(combo.getXPath()));
    }

    @Test
    public void generationResultShowsTheIconOfTheStatusUntilReloaded()
    {
        show(ExampleWizard.GENERATION_PANEL);
        // Looked up statically by plug-in name; a name with no component gives null.
        GenerationResult result = GenerationResult.getGenerationResult("ExamplePlugin");
        JLabel label = (JLabel) result.swingComponent;
        assertFalse(label.isVisible());
        // Packing lays out the frame before the icon appears, so the table heights can be compared
        // afterwards.
        wizard.getWizardGUI().getFrame().pack();

        result.setResult(AGenerationPlugin.ExitStatus.FAILURE);
        assertTrue(label.isVisible());
        wizard.getWizardGUI().getFrame().validate();
        // The table's grandparent is the container whose height must stay at 90 once the icon
        // label becomes visible.
        for (JTable table : WizardTestSupport.find(wizard.getWizardGUI().getFrame(), JTable.class))
            assertEquals("the tables keep their height", 90, table.getParent().getParent().getHeight());
        assertSame(GenerationResult.FAILURE_ICON, label.getIcon());
        result.setResult(AGenerationPlugin.ExitStatus.SUCCESS);
        assertSame(GenerationResult.SUCCESS_ICON, label.getIcon());
        assertEquals("The generation result is SUCCESS", label.getToolTipText());

        // Leaving the panel and coming back resets the result, hiding the label again.
        show(ExampleWizard.PROJECT_PANEL);
        show(ExampleWizard.GENERATION_PANEL);
        assertFalse(label.isVisible());
        assertNull(GenerationResult.getGenerationResult("OtherPlugin"));
    }
}

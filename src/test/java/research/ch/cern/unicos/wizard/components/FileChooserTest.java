/*
 * Drives the example project panel's Output folder and Specs file choosers through their buttons:
 * browse, clear, open, remembered path, and specs repair and upgrade. A modal dialog holds the
 * clicking thread until it is answered, so each test calls answer or choose before the click;
 * these poll from another thread for the dialog and click its button or approve its file. The
 * project is copied straight into the root of one temporary folder, and a second folder supplies
 * files outside the project. Repair and upgrade finish in an UpgradeDialog, so those tests poll
 * with waitFor until the expected file state and dialog state are reached.
 */
package research.ch.cern.unicos.wizard.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static research.ch.cern.unicos.wizard.WizardTestSupport.answer;
import static research.ch.cern.unicos.wizard.WizardTestSupport.choose;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import research.ch.cern.unicos.utilities.XMLInstancesFacade;
import research.ch.cern.unicos.wizard.WizardTestSupport;
import research.ch.cern.unicos.wizard.dialogs.UpgradeDialog;
import research.ch.cern.unicos.wizard.example.ExampleWizard;

/**
 * The example's "Output folder:" (FileChooser) and "Specs file:" (SpecsFileChooser) driven through
 * their buttons: browse, clear, open, remembered last path, and the specs repair and upgrade.
 */
public class FileChooserTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Files here lie outside the project, so a chooser cannot store them relative to it.
     */
    @Rule
    public TemporaryFolder outside = new TemporaryFolder();

    private ExampleWizard wizard;
    private FileChooser output;
    private SpecsFileChooser specsFile;
    private File specs;

    @Before
    public void setUp() throws Exception
    {
        // Copied into the root itself, so specs.xml sits directly under it.
        wizard = WizardTestSupport.newWizard(folder.getRoot());
        wizard.getWizardGUI().setCurrentPanel(ExampleWizard.PROJECT_PANEL);
        output = WizardTestSupport.component(wizard, "Output folder:");
        specsFile = WizardTestSupport.component(wizard, "Specs file:");
        specs = new File(folder.getRoot(), "specs.xml");
    }

    @After
    public void tearDown()
    {
        WizardTestSupport.disposeWindows();
    }

    @Test
    public void browseStoresTheChosenPathRelativeToTheProjectOrAbsolute() throws Exception
    {
        File gen = folder.newFolder("gen");
        // Registered before the click, since the click blocks until the file dialog is answered.
        choose(gen);
        click(output, "Browse");
        // A folder inside the project is stored relative to it, with a trailing slash, while the
        // field shows the absolute path.
        assertEquals("gen/", config(output));
        assertEquals(gen.getPath(), text(output));

        // A fresh chooser bound to the same XPath stores a file outside the project by its
        // absolute path.
        FileChooser absolute = render(new FileChooser(), "Log file:");
        absolute.setXPath(output.getXPath());
        File log = outside.newFile("run.log");
        choose(log);
        click(absolute, "Browse");
        assertEquals(log.getPath(), config(output));
    }

    @Test
    public void relativePathMustLieInTheBaseFolder() throws Exception
    {
        // From here on a chosen path has to lie in the project's output folder, and it is stored
        // starting with that base.
        output.setBasePath("output");
        File inside = folder.newFolder("output", "gen");
        choose(inside);
        click(output, "Browse");
        assertEquals("output/gen/", config(output));
        assertEquals(inside.getCanonicalFile(), new File(output.getSelectedAbsolutePath()).getCanonicalFile());

        // The folder "other" is not under output, so an error dialog appears and the chooser ends
        // up empty and invalid.
        CompletableFuture<String> error = answer("OK");
        choose(folder.newFolder("other"));
        click(output, "Browse");
        assertEquals("The selected folder must be a child of: \n'" + folder.getRoot() + "/output/'", message(error));
        assertEquals("", text(output));
        assertEquals("", output.getComponentData());
        assertFalse(output.getDataValid());

        // A base folder named like the project folder itself, root/name/gen, is still stored as
        // name/gen/, not shortened.
        String name = folder.getRoot().getName();
        output.setBasePath(name);
        choose(folder.newFolder(name, "gen"));
        click(output, "Browse");
        assertEquals("a base path named like the project folder", name + "/gen/", config(output));
        specsFile.setBasePath(name);
        File nestedSpecs = new File(folder.getRoot(), name + "/specs.xml");
        // Copied under the nested base so the Specs chooser's choice lies inside it.
        Files.copy(specs.toPath(), nestedSpecs.toPath());
        choose(nestedSpecs);
        click(specsFile, "Browse");
        assertEquals(name + "/specs.xml", config(specsFile));
    }

    @Test
    public void clearEmptiesThePathAndOpenChecksIt() throws Exception
    {
        // The path stored in the example project does not exist in the copy, so opening it shows
        // an error.
        CompletableFuture<String> error = answer("OK");
        click(output, "OpenFolder");
        assertEquals("The selected file/directory doesn't exist.", message(error));

        click(output, "Clear");
        assertEquals("", text(output));
        assertEquals("", output.getComponentData());
        // Clear writes the empty path into the configuration, not just the field.
        assertEquals("the cleared path is written", "", config(output));
        assertFalse(output.getDataValid());

        error = answer("OK");
        click(output, "OpenFolder");
        assertEquals("Please select a file.", message(error));
    }

    @Test
    public void remembersTheLastPathUnderItsLabel() throws Exception
    {
        // A label unique to this run keys the remembered path, so earlier runs cannot supply it;
        // the finally block removes the key.
        String label = "FileChooserTest " + System.nanoTime();
        try
        {
            FileChooser first = new FileChooser();
            first.setRememberLastPath(true);
            render(first, label);
            File chosen = outside.newFile("last.xml");
            choose(chosen);
            click(first, "Browse");

            FileChooser next = new FileChooser();
            next.setRememberLastPath(true);
            // A new chooser with the same label starts with the path remembered by the first one.
            render(next, label);
            assertEquals(chosen.getPath(), text(next));
            assertEquals(chosen.getPath(), next.getSelectedAbsolutePath());

            FileChooser relative = new FileChooser();
            relative.setSelectAbsolutePath(false);
            relative.setRememberLastPath(true);
            render(relative, label);
            File inside = folder.newFile("last.xml");
            choose(inside);
            click(relative, "Browse");
            // A relative chooser stores "last.xml" for the project's root file while both the
            // field and the absolute path show the full path.
            assertEquals("the relative form is kept", "last.xml", relative.getComponentData());
            assertEquals(inside.getPath(), text(relative));
            assertEquals(inside.getPath(), relative.getSelectedAbsolutePath());
        }
        finally
        {
            // User preferences persist beyond the test run, so the key is removed even when an
            // assertion fails.
            Preferences.userNodeForPackage(FileChooser.class).remove(label);
        }
    }

    @Test
    public void browseCopiesSpecsFromOutsideIntoTheProject() throws Exception
    {
        File chosen = outside.newFile("other.xml");
        // Resources version 1.2.0 matches the wizard; specs version 2.5 lets the test see the
        // linked field reload.
        writeSpecs(chosen, "1.2.0", "2.5");
        choose(chosen);
        click(specsFile, "Browse");

        // A specs file chosen outside is copied into the project root under its own name, and that
        // name is stored.
        File copy = new File(folder.getRoot(), "other.xml");
        assertEquals(Files.readString(chosen.toPath()), Files.readString(copy.toPath()));
        assertEquals("other.xml", config(specsFile));
        assertEquals("other.xml", text(specsFile));
        assertEquals("the linked specs version is reloaded", "2.5",
                     text(WizardTestSupport.component(wizard, "Specs version:")));
    }

    @Test
    public void repairRewritesTheSpecsAfterABackup() throws Exception
    {
        String original = Files.readString(specs.toPath());
        CompletableFuture<String> question = answer("Yes");
        click(specsFile, "Repair");
        assertEquals("Do you want to repair the specifications file?", message(question));

        File backup = new File(folder.getRoot(), "specs.xml.bak");
        // Repair runs in the background, so the test polls until the backup exists and the dialog
        // has closed.
        waitFor(() -> backup.isFile() && !dialog().isShowing());
        assertEquals("Specs Repair", dialog().getTitle());
        assertEquals(original, Files.readString(backup.toPath()));
        // The repaired file keeps resources version 1.2.0.
        assertEquals("1.2.0", new XMLInstancesFacade(specs.getPath()).getResourcesVersion());
    }

    @Test
    public void repairOfIncompatibleSpecsUpgradesThem() throws Exception
    {
        // Resources version 0.9 is not compatible with the wizard, so the question turns into an
        // upgrade offer.
        writeSpecs(specs, "0.9", "1.0");
        CompletableFuture<String> question = answer("Yes");
        click(specsFile, "Repair");
        assertTrue(message(question).startsWith("The selected specifications file (v0.9) is not compatible\n"
            + "with the wizard v1.2.0.\n Do you want to upgrade"));

        waitFor(() -> "1.2.0".equals(resourcesVersion(specs)) && !dialog().isShowing());
        assertEquals("Specs Upgrade", dialog().getTitle());
        // The backup keeps the version from before the upgrade.
        assertEquals("0.9", resourcesVersion(new File(folder.getRoot(), "specs.xml.bak")));
    }

    @Test
    public void failedRepairRestoresTheSpecsAndShowsTheError() throws Exception
    {
        String broken = "<Specs resourcesVersion=\"1.2.0\">";
        // The broken, unclosed XML is written while the question waits, so the repair that follows
        // the Yes reads a file it cannot parse.
        answer("Yes", () -> {
            try
            {
                Files.writeString(specs.toPath(), broken);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        click(specsFile, "Repair");

        waitFor(() -> description().getText().startsWith("The specs repair failed"));
        assertTrue(dialog().isShowing());
        assertEquals("Specs Repair", dialog().getTitle());
        // After the failure the file holds the content it had before the repair, which is the
        // broken text.
        assertEquals(broken, Files.readString(specs.toPath()));
    }

    /** Renders the component alone in a group, as a plug-in's panel would. */
    private static <T extends FileChooser> T render(T component, String label) throws Exception
    {
        component.setLabel(label);
        WizardTestSupport.render(component);
        return component;
    }

    /** Clicks the component's button of the given action command. */
    private static void click(Component component, String command)
    {
        // The buttons are searched for among the widget's parent's children; the first one with
        // the command is clicked.
        for (JButton button : WizardTestSupport.find(component.swingComponent.getParent(), JButton.class))
        {
            if (command.equals(button.getActionCommand()))
            {
                button.doClick();
                return;
            }
        }
        throw new IllegalArgumentException(command);
    }

    private static String text(Component component)
    {
        return ((JTextField) component.swingComponent).getText();
    }

    private static String config(Component component)
    {
        return Component.getConfigMapper().getNodeValue(component.getXPath());
    }

    private static String message(CompletableFuture<String> dialog) throws Exception
    {
        // The timeout makes a dialog that never appears fail the test instead of hanging it.
        return dialog.get(10, TimeUnit.SECONDS);
    }

    private UpgradeDialog dialog()
    {
        for (Window window : Window.getWindows())
        {
            // Only an UpgradeDialog owned by this test's wizard frame counts, so any window
            // another test left open is ignored.
            if (window instanceof UpgradeDialog && window.getOwner() == wizard.getWizardGUI().getFrame())
                return (UpgradeDialog) window;
        }
        throw new IllegalStateException("no upgrade dialog");
    }

    private JLabel description()
    {
        // The first label in the dialog holds its description text.
        return WizardTestSupport.find(dialog().getContentPane(), JLabel.class).get(0);
    }

    private static void writeSpecs(File file, String resourcesVersion, String specsVersion) throws Exception
    {
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Specs resourcesVersion=\""
            + resourcesVersion + "\">\n  <ProjectDocumentation specsVersion=\"" + specsVersion + "\"/>\n</Specs>\n");
    }

    private static String resourcesVersion(File file)
    {
        try
        {
            return new XMLInstancesFacade(file.getPath()).getResourcesVersion();
        }
        catch (Exception e)
        {
            // A file that cannot be read, such as one half-written during an upgrade, reads as
            // null so polling keeps going.
            return null;
        }
    }

    /** Polls the condition for up to 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // 200 polls of 50 ms give the 10 s limit; the final check turns a timeout into a failed
        // assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue("condition not met within 10 s", condition.getAsBoolean());
    }
}

package research.ch.cern.unicos.wizard;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.components.Component;
import research.ch.cern.unicos.wizard.components.Group;
import research.ch.cern.unicos.wizard.components.WizardGroupPanel;
import research.ch.cern.unicos.wizard.example.ExampleWizard;
import research.ch.cern.unicos.wizard.utilities.TemplateRenderer;

/**
 * Joins the tests to the program as its host does: the example project copied into a temporary
 * folder, its configuration handed to the core, the example wizard built on it, and the modal
 * dialogs that a job shows answered from another thread.
 */
public class WizardTestSupport
{
    /** The example's installed resources packages. */
    public static final File RESOURCES = new File("example/resources").getAbsoluteFile();

    /**
     * Copies the example project into the folder and hands its configuration to the core.
     * 
     * @param folder an empty folder
     * @return the project's configuration
     * @throws IOException when the project cannot be copied
     */
    public static XMLConfigMapper loadProject(File folder) throws IOException
    {
        // Only the top level is copied; Files.copy creates a subfolder empty, without its
        // contents. REPLACE_EXISTING lets a folder be reused. The path is relative to the working
        // directory, and if that folder is missing, listFiles returns null.
        for (File file : new File("example/project").listFiles())
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // This property is JVM-wide. Tests that point it elsewhere set it back to RESOURCES
        // afterwards.
        System.setProperty("uab.resources", RESOURCES.getPath());
        XMLConfigMapper config = new XMLConfigMapper(new File(folder, "ExampleApplication.xml").getPath());
        CoreManager.setXMLConfigMapper(config);
        return config;
    }

    /**
     * Builds the example wizard on a copy of the example project.
     * 
     * @param folder an empty folder
     * @return the wizard, its panels registered
     * @throws Exception when the wizard cannot be built
     */
    public static ExampleWizard newWizard(File folder) throws Exception
    {
        // The project is loaded first, so the wizard is built on this copy and not on a
        // configuration left by an earlier test.
        loadProject(folder);
        return new ExampleWizard();
    }

    /**
     * Finds a component of the wizard's panels by its label.
     * 
     * @param wizard the wizard
     * @param label the component's label
     * @return the component
     */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T component(ExampleWizard wizard, String label)
    {
        // Only these two panels are searched, in this order, and the first exact label match wins;
        // leading spaces count. A wrong T fails as a ClassCastException where the caller assigns
        // the result.
        for (String id : new String[] { ExampleWizard.PROJECT_PANEL, ExampleWizard.GENERATION_PANEL })
        {
            Container panel = (Container) wizard.getWizardModel().getPanelDescriptor(id).getPanelComponent();
            // Every child of a panel is taken to be a WizardGroupPanel. Any other child fails with
            // a ClassCastException.
            for (java.awt.Component group : panel.getComponents())
                for (Component component : ((WizardGroupPanel) group).getComponentList())
                    if (label.equals(component.getLabel()))
                        return (T) component;
        }
        throw new IllegalArgumentException(label);
    }

    /**
     * Renders the component alone in a group, as a plug-in's panel would.
     * 
     * @param component the component
     * @throws Exception when the component cannot be rendered
     */
    public static void render(Component component) throws Exception
    {
        Group group = new Group();
        group.setLabel("Test");
        // The component is wrapped in an ArrayList so the group gets a resizable list, not the
        // fixed-size view that Arrays.asList returns.
        group.setComponents(new ArrayList<Component>(Arrays.asList(component)));
        new TemplateRenderer().render("Test", Arrays.asList(group));
    }

    /**
     * Answers the next option dialog by clicking one of its buttons.
     * 
     * @param button the text of the button to click
     * @return the dialog's message, once answered
     */
    public static CompletableFuture<String> answer(String button)
    {
        return answer(button, () -> {
        });
    }

    /**
     * Answers the next option dialog by clicking one of its buttons, once the given code has run.
     * 
     * @param button the text of the button to click
     * @param beforeClick the code to run while the dialog waits
     * @return the dialog's message, once answered
     */
    public static CompletableFuture<String> answer(String button, Runnable beforeClick)
    {
        // Call this before the action that opens the dialog, because a modal dialog blocks the
        // thread that shows it. The wait runs on the common pool and gives up after 10 s, which
        // fails the future.
        return CompletableFuture.supplyAsync(() -> {
            JDialog dialog = waitForDialog(d -> !find(d, JOptionPane.class).isEmpty());
            JOptionPane pane = find(dialog, JOptionPane.class).get(0);
            // This runs on the pool thread while the dialog is still open, so a test can change
            // files between the question and its answer.
            beforeClick.run();
            // Clicks go through the event thread. If no button has this text, the dialog stays
            // open, yet the future still completes.
            for (JButton candidate : find(dialog, JButton.class))
                if (button.equals(candidate.getText()))
                    SwingUtilities.invokeLater(candidate::doClick);
            // The message is returned as soon as the click is queued, possibly before it is
            // handled. A null message gives "null".
            return String.valueOf(pane.getMessage());
        });
    }

    /**
     * Answers the next file dialog by choosing the given file.
     * 
     * @param file the file to choose
     * @return done once chosen
     */
    public static CompletableFuture<Void> choose(File file)
    {
        return CompletableFuture.runAsync(() -> {
            JFileChooser chooser = find(waitForDialog(d -> !find(d, JFileChooser.class).isEmpty()),
                JFileChooser.class).get(0);
            // Swing state is changed on the event thread. As with answer, this must start before
            // the chooser opens.
            SwingUtilities.invokeLater(() -> {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            });
        });
    }

    /**
     * Runs the code with System.exit turned into a SecurityException.
     * 
     * @param code the code that may exit
     * @return the exit status, or null when the code did not exit
     */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable code)
    {
        // An array is used because the anonymous class can only write through an effectively final
        // local.
        Integer[] status = new Integer[1];
        System.setSecurityManager(new SecurityManager() {
            // This override allows everything else, including setSecurityManager(null) in the
            // finally block, which the inherited check could refuse.
            @Override
            public void checkPermission(Permission permission)
            {
            }

            @Override
            public void checkExit(int code)
            {
                status[0] = code;
                // Throwing here stops Runtime.exit before the JVM halts.
                throw new SecurityException("exit " + code);
            }
        });
        // Any SecurityException is swallowed. One not raised by an exit leaves the status null.
        try
        {
            code.run();
        }
        catch (SecurityException e)
        {
        }
        finally
        {
            System.setSecurityManager(null);
        }
        return status[0];
    }

    /** Disposes every window that a test left. */
    public static void disposeWindows()
    {
        // getWindows also lists hidden windows. Disposing each one keeps a dialog left open from
        // being answered by the next test.
        for (Window window : Window.getWindows())
            window.dispose();
    }

    /** Lists the components of the given type in a container, at any depth. */
    public static <T> List<T> find(Container container, Class<T> type)
    {
        // The search is depth-first, with a parent before its descendants, so get(0) is the first
        // match in that order. A match that is itself a container is searched as well.
        List<T> found = new ArrayList<T>();
        for (java.awt.Component child : container.getComponents())
        {
            if (type.isInstance(child))
                found.add(type.cast(child));
            if (child instanceof Container)
                found.addAll(find((Container) child, type));
        }
        return found;
    }

    private static JDialog waitForDialog(Predicate<JDialog> wanted)
    {
        // 200 polls of 50 ms make about 10 s. Only showing dialogs count, and the first match in
        // getWindows order wins.
        for (int i = 0; i < 200; i++)
        {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && wanted.test((JDialog) window))
                    return (JDialog) window;
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                // An interrupt ends the wait early with the same exception.
                break;
            }
        }
        throw new IllegalStateException("No dialog was shown");
    }
}

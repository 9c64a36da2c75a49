/*
 * Builds a two-panel plug-in wizard whose components are bound to nodes of the host's XML
 * configuration by xPath, and starts it from main. The constructor renders each panel from a list
 * of groups with one TemplateRenderer and registers it with its back and next panel ids. Those ids
 * chain the two panels into a fixed order. The device type list is filled only after rendering,
 * because the field is assigned while the second panel's groups are built.
 */
package research.ch.cern.unicos.wizard.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.components.CheckBox;
import research.ch.cern.unicos.wizard.components.Component;
import research.ch.cern.unicos.wizard.components.FileChooser;
import research.ch.cern.unicos.wizard.components.GenerationLanguageSelect;
import research.ch.cern.unicos.wizard.components.GenerationResult;
import research.ch.cern.unicos.wizard.components.Group;
import research.ch.cern.unicos.wizard.components.IncompatibleSpecsIcon;
import research.ch.cern.unicos.wizard.components.ItemList;
import research.ch.cern.unicos.wizard.components.Label;
import research.ch.cern.unicos.wizard.components.LogicFileFilter;
import research.ch.cern.unicos.wizard.components.LogicFileTable;
import research.ch.cern.unicos.wizard.components.MasterObjectTable;
import research.ch.cern.unicos.wizard.components.RadioButton;
import research.ch.cern.unicos.wizard.components.RadioButtonGroup;
import research.ch.cern.unicos.wizard.components.ResourcesComboBox;
import research.ch.cern.unicos.wizard.components.Select;
import research.ch.cern.unicos.wizard.components.SelectAllCheckBox;
import research.ch.cern.unicos.wizard.components.SpecsFileChooser;
import research.ch.cern.unicos.wizard.components.SpecsVersion;
import research.ch.cern.unicos.wizard.components.TextField;
import research.ch.cern.unicos.wizard.components.TypesToProcessTable;
import research.ch.cern.unicos.wizard.descriptors.WizardPanelDescriptor;
import research.ch.cern.unicos.wizard.utilities.TemplateRenderer;

/**
 * A short example plug-in: a wizard of two panels that together use each component type, on the
 * project folder given as argument.
 */
public class ExampleWizard extends AWizard
{
    /** The id of the first panel. */
    public static final String PROJECT_PANEL = "ProjectPanel";

    /** The id of the second panel. */
    public static final String GENERATION_PANEL = "GenerationPanel";

    /**
     * The plug-in's id: getId returns it, it names the plug-in node in PLUGIN, and start passes it
     * to the specs change listener.
     */
    private static final String PLUGIN_ID = "ExamplePlugin";
    private static final String APPLICATION = "/parameters/*[name='ApplicationData']/*[name='GeneralData']/*[name='";
    /**
     * The same kind of open prefix, under this plug-in's own node in the plug-in list.
     */
    private static final String PLUGIN = "/parameters/*[name='TechnicalData']/*[name='PluginsList']/*[name='" + PLUGIN_ID
        + "']/*[name='";

    /** Lists the device type definitions of the project; filled once rendered. */
    private ItemList definitions;

    /**
     * Creates the wizard and registers its panels.
     * 
     * @throws Exception when a panel cannot be rendered
     */
    public ExampleWizard() throws Exception
    {
        // wizardGUI already exists here, since the AWizard constructor runs before this body.
        wizardGUI.setTitle("Example Wizard");
        TemplateRenderer renderer = new TemplateRenderer();
        // The back id is null and the next id is GENERATION_PANEL, so the controller enables only
        // Next on this panel.
        wizardGUI.registerWizardPanel(PROJECT_PANEL, new WizardPanelDescriptor(
            renderer.render(PROJECT_PANEL, projectGroups()), "Project", "The specs file and the plug-in options.", null,
            GENERATION_PANEL));
        // generationGroups runs while this line's arguments are evaluated, and that call assigns
        // definitions.
        wizardGUI.registerWizardPanel(GENERATION_PANEL, new WizardPanelDescriptor(
            renderer.render(GENERATION_PANEL, generationGroups()), "Generation", "What the generation will process.",
            PROJECT_PANEL, null));
        // Must stay after the second registration, or definitions is still null. The keys of the
        // device type definitions map are passed as a Collection.
        definitions.setValue(new ArrayList<Object>(
            Component.getConfigMapper().getApplicationParametersMap("DeviceTypeDefinitions").keySet()));
    }

    @Override
    public String getId()
    {
        return PLUGIN_ID;
    }

    @Override
    public String getVersionId()
    {
        // Also shown in the version label of the first panel.
        return "1.2.0";
    }

    /** The groups of the first panel. */
    private List<Group> projectGroups()
    {
        // The specs file chooser and the specs version share one xPath, so both read the same
        // configuration node.
        SpecsFileChooser specsFile = at(new SpecsFileChooser(), "Specs file:", APPLICATION + "InstancesConfigurationFileName']");
        specsFile.setShowRepairButton(true);
        specsFile.setValidationMessage("Please choose the specs file.");
        SpecsVersion specsVersion = at(new SpecsVersion(), "Specs version:", APPLICATION + "InstancesConfigurationFileName']");
        specsVersion.setValidationMessage("The specs file has no version.");
        specsFile.setLinkedComponents(Arrays.<Component>asList(specsVersion));
        // The icon goes through neither at nor an xPath. It only gets the plug-in id, the same id
        // start hands to the specs listener.
        IncompatibleSpecsIcon specsIcon = new IncompatibleSpecsIcon();
        specsIcon.setPluginId(PLUGIN_ID);
        ResourcesComboBox resources = at(new ResourcesComboBox(), "Resources:", PLUGIN + "ResourcesVersion']");
        Label version = at(new Label(), "Example plug-in v" + getVersionId(), null);

        TextField timeout = at(new TextField(), "Timeout (s):", PLUGIN + "Timeout']");
        // The element and attribute describe the bound node's type; the address field sets them
        // the same way with HexParameter, and host sets none.
        timeout.setLocationElement("IntegerParameter");
        timeout.setLocationAttribute("Value");
        timeout.setValidationMessage("Please enter the timeout.");
        TextField host = at(new TextField(), "Host:", PLUGIN + "Host']");
        host.setValidationMessage("Please enter the host.");
        TextField address = at(new TextField(), "Address (hex):", PLUGIN + "Address']");
        address.setLocationElement("HexParameter");
        address.setLocationAttribute("Value");
        Select protocol = at(new Select(), "Protocol:", PLUGIN + "Protocol']");
        // The linked map's keys must match these option strings exactly; "-" has no entry.
        protocol.setOptionList(Arrays.asList("-", "TCP", "Serial"));
        Map<String, List<Component>> linked = new HashMap<String, List<Component>>();
        linked.put("TCP", Arrays.<Component>asList(host));
        linked.put("Serial", Arrays.<Component>asList(address));
        protocol.setLinkedComponentsMap(linked);

        CheckBox verbose = at(new CheckBox(), "Verbose:", PLUGIN + "Verbose']");
        CheckBox backup = at(new CheckBox(), "Backup:", PLUGIN + "Backup']");
        // With a null xPath, Component's own loadData and canBeValidated skip this component, so
        // it writes nothing to the configuration.
        SelectAllCheckBox selectAll = at(new SelectAllCheckBox(), "    Select All:", null);

        FileChooser outputFolder = at(new FileChooser(), "Output folder:", APPLICATION + "OutputFolder']");
        outputFolder.setSelectFolders(true);
        // The folder is kept as a path that is not absolute.
        outputFolder.setSelectAbsolutePath(false);
        outputFolder.setShowClearButton(true);
        outputFolder.setShowOpenButton(true);
        RadioButton defaultFolder = at(new RadioButton(), "Default output folder", null);
        defaultFolder.setActionCommand("Default");
        RadioButton customFolder = at(new RadioButton(), "Custom output folder", null);
        customFolder.setActionCommand("Custom");
        // Both radio buttons share one command key; only their action commands, "Default" and
        // "Custom", tell them apart.
        customFolder.setCommandKey("OutputFolderMode");
        defaultFolder.setCommandKey("OutputFolderMode");
        customFolder.setLinkedComponents(Arrays.<Component>asList(outputFolder));

        // Grid cells: Specifications (0,0), Options (0,1), Flags (1,1) beside Options, and Output
        // (0,2) below them.
        return Arrays.asList(group(new Group(), "Specifications", "The specs file of the project.", 0, 0,
                                   specsFile, specsVersion, specsIcon, resources, version),
                             group(new Group(), "Options", "The plug-in options.", 0, 1, timeout, protocol, host, address),
                             group(new Group(), "Flags", "Select all sets every flag.", 1, 1, verbose, backup, selectAll),
                             group(new RadioButtonGroup(), "Output", "Where the generated files go.", 0, 2, defaultFolder,
                                   customFolder, outputFolder));
    }

    /** The groups of the second panel. */
    private List<Group> generationGroups()
    {
        TypesToProcessTable types = at(new TypesToProcessTable(), "Device types:", PLUGIN + "TypesToProcess']");
        types.setPluginId(PLUGIN_ID);
        // LogicFileTable casts the node at this xPath to a ParameterList, with one row per
        // parameter (description or name, value).
        LogicFileTable logicFiles = at(new LogicFileTable(), "Logic files:", PLUGIN + "LogicFiles']");
        LogicFileFilter filter = at(new LogicFileFilter(), "Show:", null);
        filter.setPluginId(PLUGIN_ID);
        // The filter drives the table's filtered objects; a null set shows every row.
        filter.setLogicFileTable(logicFiles);
        // The master table and the language select are bound to the same GenerationLanguage node.
        MasterObjectTable masterTable = at(new MasterObjectTable(), "Generated files:", PLUGIN + "GenerationLanguage']");
        GenerationLanguageSelect language = at(new GenerationLanguageSelect(), "Language:", PLUGIN + "GenerationLanguage']");
        language.setOptionList(Arrays.asList("SCL", "ST"));
        language.setMasterTable(masterTable);
        GenerationResult result = at(new GenerationResult(), "Last generation", null);
        result.setPluginId(PLUGIN_ID);
        // Kept in a field so the constructor can fill it once both panels are rendered.
        definitions = at(new ItemList(), "Device type definitions:", null);

        return Arrays.asList(group(new Group(), "Device types", "The device types to generate.", 0, 0, types),
                             group(new Group(), "Logic files", "The logic files of the sections and types.", 0, 1, filter,
                                   logicFiles),
                             group(new Group(), "Generated files", "The files that the generation writes.", 0, 2, language,
                                   masterTable, result, definitions));
    }

    /** Sets a component's label and xPath. */
    private static <T extends Component> T at(T component, String label, String xPath)
    {
        // The component is returned as its own type T, so callers go on to its setters without a
        // cast; the xPath may be null.
        component.setLabel(label);
        component.setXPath(xPath);
        return component;
    }

    /** Fills a group. */
    private static Group group(Group group, String label, String help, int gridX, int gridY, Component... components)
    {
        group.setLabel(label);
        group.setHelpText(help);
        group.setGridX(gridX);
        group.setGridY(gridY);
        // Arrays.asList is fixed-size, so the components are copied into a resizable ArrayList.
        group.setComponents(new ArrayList<Component>(Arrays.asList(components)));
        return group;
    }

    /**
     * Host part of the example: loads the project's configuration, hands it to the core and starts the
     * wizard.
     * 
     * @param args the project folder, holding ExampleApplication.xml
     * @throws Exception when the wizard cannot be built
     */
    public static void main(String[] args) throws Exception
    {
        // With no argument, the project folder is taken relative to the working directory.
        String projectFolder = args.length > 0 ? args[0] : "example/project";
        // Sets the core's configuration before the wizard is built, because the AWizard
        // constructor takes the components' shared mapper from the core. On Unix the default gives
        // example/project/ExampleApplication.xml.
        CoreManager.setXMLConfigMapper(new XMLConfigMapper(new File(projectFolder, "ExampleApplication.xml").getPath()));
        // start must come after construction, since the listener it creates looks up the icons of
        // the panels already registered.
        new ExampleWizard().start(PROJECT_PANEL);
    }
}

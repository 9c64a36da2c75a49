package research.ch.cern.unicos.wizard.utilities;

import research.ch.cern.unicos.wizard.components.CheckBox;
import research.ch.cern.unicos.wizard.components.FileChooser;
import research.ch.cern.unicos.wizard.components.GenerationResult;
import research.ch.cern.unicos.wizard.components.IncompatibleSpecsIcon;
import research.ch.cern.unicos.wizard.components.ItemList;
import research.ch.cern.unicos.wizard.components.Label;
import research.ch.cern.unicos.wizard.components.LogicFileFilter;
import research.ch.cern.unicos.wizard.components.LogicFileTable;
import research.ch.cern.unicos.wizard.components.MasterObjectTable;
import research.ch.cern.unicos.wizard.components.RadioButton;
import research.ch.cern.unicos.wizard.components.ResourcesComboBox;
import research.ch.cern.unicos.wizard.components.Select;
import research.ch.cern.unicos.wizard.components.SpecsFileChooser;
import research.ch.cern.unicos.wizard.components.SpecsVersion;
import research.ch.cern.unicos.wizard.components.TextField;
import research.ch.cern.unicos.wizard.components.TypesToProcessTable;

/**
 * Visitor that turns each type of wizard component into its Swing widgets.
 */
public interface IRendererVisitor
{
    /**
     * Renders a label.
     * 
     * @param component the component to render
     */
    void render(Label component);

    /**
     * Renders a text field.
     * 
     * @param component the component to render
     */
    void render(TextField component);

    /**
     * Renders a specs version field.
     * 
     * @param component the component to render
     */
    void render(SpecsVersion component);

    /**
     * Renders a combo box.
     * 
     * @param component the component to render
     */
    void render(Select component);

    /**
     * Renders a radio button.
     * 
     * @param component the component to render
     */
    void render(RadioButton component);

    /**
     * Renders a check box.
     * 
     * @param component the component to render
     */
    void render(CheckBox component);

    /**
     * Renders an item list.
     * 
     * @param component the component to render
     */
    void render(ItemList component);

    /**
     * Renders a file chooser.
     * 
     * @param component the component to render
     */
    void render(FileChooser component);

    /**
     * Renders a specs file chooser.
     * 
     * @param component the component to render
     */
    void render(SpecsFileChooser component);

    /**
     * Renders an incompatible specs icon.
     * 
     * @param component the component to render
     */
    void render(IncompatibleSpecsIcon component);

    /**
     * Renders a generation result icon.
     * 
     * @param component the component to render
     */
    void render(GenerationResult component);

    /**
     * Renders a types to process table.
     * 
     * @param component the component to render
     */
    void render(TypesToProcessTable component);

    /**
     * Renders a logic file filter.
     * 
     * @param component the component to render
     */
    void render(LogicFileFilter component);

    /**
     * Renders a logic file table.
     * 
     * @param component the component to render
     */
    void render(LogicFileTable component);

    /**
     * Renders a master object table.
     * 
     * @param component the component to render
     */
    void render(MasterObjectTable component);

    /**
     * Renders a resources combo box, loading the running wizard's resources.
     * 
     * @param component the component to render
     * @throws Exception when no resources are installed for the wizard
     */
    void render(ResourcesComboBox component) throws Exception;
}

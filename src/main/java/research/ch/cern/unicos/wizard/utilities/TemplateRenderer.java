/*
 * Builds the Swing form of a wizard panel from its template groups by double dispatch: the group
 * loop calls accept on each component, and accept calls back the render overload for that
 * component's own type. The current group, its group panel and the next free row are held in
 * fields between those calls. Each overload therefore only creates its widgets and hands them to
 * addRow, which places them on the group panel being built. Because of this shared state, one
 * instance renders one panel at a time.
 */
package research.ch.cern.unicos.wizard.utilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.IWizard;
import research.ch.cern.unicos.wizard.components.CheckBox;
import research.ch.cern.unicos.wizard.components.Component;
import research.ch.cern.unicos.wizard.components.FileChooser;
import research.ch.cern.unicos.wizard.components.GenerationResult;
import research.ch.cern.unicos.wizard.components.Group;
import research.ch.cern.unicos.wizard.components.IncompatibleSpecsIcon;
import research.ch.cern.unicos.wizard.components.ItemList;
import research.ch.cern.unicos.wizard.components.Label;
import research.ch.cern.unicos.wizard.components.LogicFileFilter;
import research.ch.cern.unicos.wizard.components.LogicFileFilterModel;
import research.ch.cern.unicos.wizard.components.LogicFileTable;
import research.ch.cern.unicos.wizard.components.MasterObjectTable;
import research.ch.cern.unicos.wizard.components.RadioButton;
import research.ch.cern.unicos.wizard.components.RadioButtonGroup;
import research.ch.cern.unicos.wizard.components.ResourcesComboBox;
import research.ch.cern.unicos.wizard.components.Select;
import research.ch.cern.unicos.wizard.components.SpecsFileChooser;
import research.ch.cern.unicos.wizard.components.SpecsVersion;
import research.ch.cern.unicos.wizard.components.TextField;
import research.ch.cern.unicos.wizard.components.TypesToProcessModel;
import research.ch.cern.unicos.wizard.components.TypesToProcessTable;
import research.ch.cern.unicos.wizard.components.WizardGroupPanel;
import research.ch.cern.unicos.wizard.components.WizardPanel;

/**
 * Turns the groups of components of a panel template into a {@link WizardPanel}: one
 * {@link WizardGroupPanel} a group, placed by the group's grid values, holding one row for each
 * component (its label, its widget and its buttons). Each component listens to its widget, and
 * validity flows from the components to their group panel and from the group panels to the panel.
 */
public class TemplateRenderer implements IRendererVisitor
{
    /** The group being rendered. */
    private Group group;

    /** The panel of the group being rendered. */
    private WizardGroupPanel groupPanel;

    /** The next free row of the group panel. */
    private int row;

    /**
     * Renders the groups of a panel.
     * 
     * @param panelType the type of the panel
     * @param groups the groups of components
     * @return the panel
     * @throws Exception when a component cannot be rendered
     */
    public WizardPanel render(Object panelType, List<Group> groups) throws Exception
    {
        WizardPanel panel = new WizardPanel(panelType);
        panel.setLayout(new GridBagLayout());
        for (Group g : groups)
        {
            // These three fields must be set before any accept call below, since every render
            // overload reads them; row restarts at 0 because each group panel has its own grid.
            group = g;
            groupPanel = new WizardGroupPanel(g.getLabel(), g.getHelpText());
            groupPanel.setLayout(new GridBagLayout());
            row = 0;
            // A group without components still gets an empty group panel on the panel.
            if (g.getComponents() != null)
            {
                for (Component component : g.getComponents())
                {
                    groupPanel.addComponent(component);
                    // Dispatches to the matching render overload below, which creates the widgets
                    // and adds their row.
                    component.accept(this);
                    // Validity travels in two hops: a component's dataValid change reaches its
                    // group panel, and the group panel's own dataValid change, registered below,
                    // reaches the panel.
                    component.addPropertyChangeListener("dataValid", groupPanel);
                }
            }
            groupPanel.addPropertyChangeListener("dataValid", panel);
            // The group's grid values place its panel, always anchored top-left with a 2-pixel
            // margin.
            panel.add(groupPanel, new GridBagConstraints(g.getGridX(), g.getGridY(), g.getGridWidth(),
                g.getGridHeight(), g.getWeightX(), g.getWeightY(), GridBagConstraints.NORTHWEST, g.getFillMode(),
                new Insets(2, 2, 2, 2), 0, 0));
        }
        return panel;
    }

    @Override
    public void render(Label component)
    {
        JLabel label = new JLabel(component.getLabel());
        component.setSwingComponent(label);
        addRow(label);
    }

    @Override
    public void render(TextField component)
    {
        JTextField field = new JTextField();
        field.setEditable(component.getEditable());
        addRow(textLabel(component), widget(component, field));
        // Registered only after widget() has handed the field to the component.
        component.addDocumentListener(component);
    }

    @Override
    public void render(SpecsVersion component)
    {
        JTextField field = new JTextField();
        field.setEditable(false);
        // The field is read-only; the Refresh button sends the command "Refresh" to the component.
        addRow(textLabel(component), widget(component, field), button("Refresh", "Refresh", component));
        component.addDocumentListener(component);
    }

    @Override
    public void render(Select component)
    {
        List<String> options = component.getOptionList();
        // The options are copied into a new Vector; a null option list gives an empty box.
        JComboBox<String> box = new JComboBox<String>(options == null ? new Vector<String>() : new Vector<String>(options));
        addRow(textLabel(component), widget(component, box));
        component.addActionListener(component);
    }

    @Override
    public void render(RadioButton component)
    {
        JRadioButton button = new JRadioButton(component.getLabel());
        button.setActionCommand(component.getActionCommand());
        // A mnemonic of -1 means none.
        if (component.getMnemonic() != -1)
            button.setMnemonic(component.getMnemonic());
        // A button without its own ButtonGroup joins the one of an enclosing RadioButtonGroup,
        // which makes those buttons mutually exclusive; in a plain group it joins none.
        if (component.getButtonGroup() == null && group instanceof RadioButtonGroup)
            component.setButtonGroup(((RadioButtonGroup) group).getButtonGroup());
        if (component.getButtonGroup() != null)
            component.getButtonGroup().add(button);
        addRow(widget(component, button));
        button.addChangeListener(component);
        component.addActionListener(component);
        // A selection changes the validity of the group of the button, whose own validity may not change.
        final WizardGroupPanel buttonGroupPanel = groupPanel;
        // propertyChange is called directly rather than through firePropertyChange, so the event
        // arrives even when the old and new validity are equal.
        button.addActionListener(e -> buttonGroupPanel.propertyChange(
            new PropertyChangeEvent(component, "dataValid", null, component.getDataValid())));
    }

    @Override
    public void render(CheckBox component)
    {
        JCheckBox box = new JCheckBox();
        addRow(textLabel(component), widget(component, box));
        box.addItemListener(component);
    }

    @Override
    public void render(ItemList component)
    {
        JList<Object> list = new JList<Object>();
        // The list is handed over directly, not through widget(), so the component's width is not
        // applied; the scroll pane sets the size.
        component.setSwingComponent(list);
        addRow(textLabel(component), scroll(list));
    }

    @Override
    public void render(FileChooser component)
    {
        renderFileChooser(component);
    }

    @Override
    public void render(SpecsFileChooser component)
    {
        JButton repair = null;
        // Without the Repair button, renderFileChooser gets a single null extra button, which
        // buttons() skips.
        if (component.getShowRepairButton())
        {
            repair = button("Repair", "Repair", component);
            repair.setMnemonic(component.getRepairMnemonic());
            repair.setToolTipText(component.getRepairTooltipText());
        }
        renderFileChooser(component, repair);
    }

    @Override
    public void render(IncompatibleSpecsIcon component)
    {
        JLabel label = new JLabel();
        component.setSwingComponent(label);
        // Starts hidden; SpecsChangeListenerTest expects the specs change listener to show it.
        label.setVisible(false);
        addRow(label);
    }

    @Override
    public void render(GenerationResult component)
    {
        JLabel label = new JLabel(component.getLabel());
        component.setSwingComponent(label);
        label.setVisible(false);
        addRow(label);
    }

    @Override
    public void render(TypesToProcessTable component)
    {
        JTable table = new JTable(new TypesToProcessModel());
        component.setSwingComponent(table);
        table.getSelectionModel().addListSelectionListener(component);
        // The three buttons stack in the third column; each action command is the string the
        // component tests.
        addRow(textLabel(component), scroll(table), buttons(button("Select All", "SelectAll", component),
            button("Reload Specs.", "Reload Specs.", component), button("Edit Specs.", "Edit Specs.", component)));
    }

    @Override
    public void render(LogicFileFilter component)
    {
        JTable table = new JTable(new LogicFileFilterModel());
        component.setSwingComponent(table);
        table.getSelectionModel().addListSelectionListener(component);
        addRow(textLabel(component), scroll(table), buttons(button("Select All", "SelectAll", component)));
    }

    @Override
    public void render(LogicFileTable component)
    {
        renderTable(component, "Object", "Logic File");
    }

    @Override
    public void render(MasterObjectTable component)
    {
        // The three columns match the three values of each row that MasterObjectTable.loadData
        // adds to this DefaultTableModel.
        renderTable(component, "Object", "Device Type", "Generated File");
    }

    @Override
    public void render(ResourcesComboBox component) throws Exception
    {
        JComboBox<String> box = new JComboBox<String>();
        addRow(textLabel(component), widget(component, box));
        IWizard wizard = AWizard.getWizardManager();
        // The box is filled after widget() has handed it over, using the running wizard's id and
        // version; the component becomes an action listener only once the box is filled.
        component.loadResources(wizard.getId(), wizard.getVersionId());
        component.addActionListener(component);
    }

    /** Renders the text field and the buttons of a file chooser. */
    private void renderFileChooser(FileChooser component, JButton... extraButtons)
    {
        JTextField field = new JTextField();
        field.setEditable(false);
        // Each button is created only when the component asks for it; the ones left null are
        // skipped by buttons().
        JButton browse = null, clear = null, open = null;
        if (component.getShowBrowseButton())
        {
            browse = button("Browse...", "Browse", component);
            browse.setMnemonic(component.getBrowseMnemonic());
            browse.setToolTipText(component.getBrowseTooltipText());
        }
        if (component.getShowClearButton())
            clear = button("Clear", "Clear", component);
        if (component.getShowOpenButton())
            open = button("Open", "OpenFolder", component);
        JComponent label = textLabel(component);
        // The return value is not needed here: it is the same field that goes into the row below.
        widget(component, field);
        component.addDocumentListener(component);
        // Only the first extra button is used; the row always gets a button panel, empty when no
        // button is shown.
        addRow(label, field, buttons(browse, clear, open, extraButtons.length > 0 ? extraButtons[0] : null));
    }

    /** Renders a read-only table with the given columns. */
    private void renderTable(Component component, String... columns)
    {
        JTable table = new JTable(new DefaultTableModel(columns, 0));
        // With no default editor for Object columns, and DefaultTableModel reporting Object for
        // every column, no cell can be edited.
        table.setDefaultEditor(Object.class, null);
        component.setSwingComponent(table);
        addRow(textLabel(component), scroll(table));
    }

    /** Puts a list or a table in a scroll pane of a few rows. */
    private JScrollPane scroll(JComponent view)
    {
        JScrollPane pane = new JScrollPane(view);
        // GridBagLayout falls back to minimum sizes when space is short; the equal minimum keeps
        // the pane at 320 by 90 pixels then.
        pane.setPreferredSize(new Dimension(320, 90));
        pane.setMinimumSize(pane.getPreferredSize());
        return pane;
    }

    /** Creates the text label of a component. */
    private JLabel textLabel(Component component)
    {
        // A null label becomes an empty JLabel, so every such row still has its first column.
        JLabel label = new JLabel(component.getLabel() == null ? "" : component.getLabel());
        component.setTextLabel(label);
        return label;
    }

    /** Hands the widget to its component, with the component's width when it has one. */
    private JComponent widget(Component component, JComponent widget)
    {
        // A positive width replaces only the preferred width and keeps the widget's height: width
        // 200 on a field 20 pixels high gives 200 by 20. Zero or less leaves the default size.
        if (component.getWidth() > 0)
            widget.setPreferredSize(new Dimension(component.getWidth(), widget.getPreferredSize().height));
        component.setSwingComponent(widget);
        return widget;
    }

    /** Creates a button with the action command that its component tests. */
    private JButton button(String text, String actionCommand, Component listener)
    {
        JButton button = new JButton(text);
        button.setActionCommand(actionCommand);
        button.addActionListener(listener);
        return button;
    }

    /** Stacks the given buttons, skipping the nulls. */
    private JPanel buttons(JButton... buttons)
    {
        // Zero rows and one column stack the buttons vertically, one row per button.
        JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
        for (JButton button : buttons)
        {
            if (button != null)
                panel.add(button);
        }
        return panel;
    }

    /** Adds a row to the group panel, the second part taking the free width. */
    private void addRow(JComponent... parts)
    {
        for (int i = 0; i < parts.length; i++)
        {
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.gridx = i;
            constraints.gridy = row;
            constraints.insets = new Insets(2, 4, 2, 4);
            constraints.anchor = GridBagConstraints.WEST;
            // Only the second part takes extra width and stretches: in addRow(label, field,
            // buttons) the field grows while label and buttons keep their preferred widths.
            // One-part rows never stretch.
            if (i == 1)
            {
                constraints.weightx = 1;
                constraints.fill = GridBagConstraints.HORIZONTAL;
            }
            groupPanel.add(parts[i], constraints);
        }
        row++;
    }
}

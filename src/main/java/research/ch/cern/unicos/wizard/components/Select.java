package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;

import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Put the <code>JComboBox</code> in component.
 */
public class Select extends Component
{
  // Option list for the JComboBox.
  private List<String>                      optionList;

  /**
   * Last effective selection, used to resolve the "-" placeholder.
   */
  private Object                            previousValue     = null;

  // Action command for this component.
  private String                            actionCommand;

  // Command key for report.
  private String                            commandKey;

  // Map of lists of components which are linked to different values (key) of the combo box.
  // For example all the widget components linked to the "DI" value.
  private Map<String, List<Component> > linkedComponentsMap;

  /**
   * Constructor.
   */
  public Select()
  {
    // Default width for the combo box.
    setWidth(100);
  }

  /**
   * Accept the template renderer.
   * 
   * @param v
   *          renderer visitor
   */
  @Override
  public void accept(IRendererVisitor v)
  {
    v.render(this);
  }

  /**
   * Action performed.
   * 
   * @param e
   *          action event
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    JComboBox comboBox = (JComboBox) swingComponent;
    String selection = comboBox.getSelectedItem().toString();
    // "-" acts as a placeholder: it resolves to the previous selection, or to the second option
    // when none exists yet, e.g. options "-", "DI", "AI" resolve to "DI".
    if ("-".equals(selection) && previousValue != null)
    {
      selection = previousValue.toString();
    }
    // If "-" is selected and there is no previous value, use the next option
    else if ("-".equals(selection) && comboBox.getItemCount() > 1)
    {
      selection = ((JComboBox) swingComponent).getItemAt(1).toString();
    }

    enableLinkedComponents(selection);

    // Stores the resolved value, never "-", so later placeholder selections fall back to a real
    // option.
    previousValue = selection;

    // Ensure we clean the validation panel correctly
    validateData();

  }

  /**
   * It iterates over the linked components and shows/hides all the components linked to the given selection.
   * 
   * @param selection
   *          The option selected in the combo box.
   */
  private void enableLinkedComponents(String selection)
  {
    // Selections with no entry in the map leave all linked components as they were.
    if (linkedComponentsMap == null || !linkedComponentsMap.containsKey(selection))
      return;

    // Loop over all the entries for the comboBox
    Set<String> keys = linkedComponentsMap.keySet();

    // Loop over the entries not selected
    for (String key : keys)
    {
      // Do not go over the selected entry
      if (key.equals(selection))
      {
        continue;
      }

      // Get the components for the key entry and hide them
      List<Component> components = linkedComponentsMap.get(key);
      for (Component component : components)
      {
        component.setVisible(false);
        component.validateData();
      }
    }

    // Loop over the selected entry
    for (String key : keys)
    {
      // Do not go over the non selected entries
      if (!key.equals(selection))
      {
        continue;
      }

      // Get the components for the selected key entry and show them
      List<Component> components = linkedComponentsMap.get(key);
      for (Component component : components)
      {
        component.setVisible(true);
        component.validateData();
      }
    }
  }

  /**
   * Get the list of options for this combo box.
   * 
   * @return list of options
   */
  public List<String> getOptionList()
  {
    return optionList;
  }

  /**
   * Set the list of options for this combo box.
   * 
   * @param aList
   */
  public void setOptionList(List<String> aList)
  {
    optionList = aList;
  }

  /**
   * Add action listener to the combo box.
   * 
   * @param l
   *          action listener
   */
  @Override
  public void addActionListener(ActionListener l)
  {
    ((JComboBox) swingComponent).addActionListener(l);
  }

  /**
   * Get the command key for report.
   * 
   * @return command key
   */
  public String getCommandKey()
  {
    return commandKey;
  }

  /**
   * Set the command key for report.
   * 
   * @param commandKey
   */
  public void setCommandKey(String commandKey)
  {
    this.commandKey = commandKey;
  }

  @Override
  protected Object getComponentData()
  {
    return ((JComboBox) swingComponent).getSelectedItem();
  }

  /**
   * Set value in the combo box of the component.
   * 
   * @param value
   *          to be set in the component
   */
  @Override
  public void setValue(Object value) throws Exception
  {
    // When an XPath is set the value goes to the configuration XML instead of the combo box.
    if (xPath != null && !xPath.equals(""))
    {
      setNodeValue(value);
    }
    else
    {
      JComboBox component = (JComboBox) swingComponent;

      component.setSelectedItem(value);

      // Checks that the item was accepted; setSelectedItem leaves the selection unchanged for
      // values not in the list.
      if (!value.equals(component.getSelectedItem()))
        throw new Exception("Wrong parameter value. " + label + " '" + value + "'");
    }
  }

  /**
   * Sets node value in XML.
   * 
   * @param value
   *          to be set in xml node.
   */
  @Override
  protected void setNodeValue(Object value)
  {
    configMapper.setNodeValue(xPath, value.toString());
  }

  @Override
  public void loadData()
  {
    if (xPath != null && !xPath.equals(""))
    {
      Object value = configMapper.getNodeValue(xPath);

      // if value null, leave default value in the selected combobox.
      // if value is an empty string, select first item.
      // else select the value in combobox.
      if (value != null && value.equals(""))
      {
        ((JComboBox) swingComponent).setSelectedIndex(0);
      }
      else if (value != null && swingComponent != null)
      {
        ((JComboBox) swingComponent).setSelectedItem(value.toString());
        // The xml load doesn't trigger the actionPerformed of the combobox,

        // so we need to check and enable or disable any linked components
        enableLinkedComponents(value.toString());

      }
    }
  }

  /**
   * Set enable or disable.
   * 
   * @param value
   *          for enable or disable
   */
  @Override
  public void setEnabled(boolean value)
  {
    super.setEnabled(value);

    JComboBox combo = (JComboBox) swingComponent;
    if (combo != null && combo.getItemCount() > 0)
    {
      // Enabling or disabling always resets the selection to the last item.
      int selectIndex = combo.getItemCount() - 1;
      combo.setSelectedIndex(selectIndex);
    }
  }

  /**
   * Clean the data into the component.
   */
  @Override
  public void clean()
  {
    // Resets to the "-" placeholder, which only takes effect if "-" is one of the options.
    if (swingComponent != null)
      ((JComboBox) swingComponent).setSelectedItem("-");
  }

  /**
   * Get the action command for this combo box.
   * 
   * @return action command
   */
  public String getActionCommand()
  {
    return actionCommand;
  }

  /**
   * Set the action command for this combo box.
   * 
   * @param actionCommand
   */
  public void setActionCommand(String actionCommand)
  {
    this.actionCommand = actionCommand;
  }

  /**
   * @return the linkedComponentsMap
   */
  public Map<String, List<Component> > getLinkedComponentsMap()
  {
    return linkedComponentsMap;
  }

  /**
   * @param linkedComponentsMap
   *          the linkedComponentsMap to set
   */
  public void setLinkedComponentsMap(Map<String, List<Component> > linkedComponentsMap)
  {
    this.linkedComponentsMap = linkedComponentsMap;
  }
}

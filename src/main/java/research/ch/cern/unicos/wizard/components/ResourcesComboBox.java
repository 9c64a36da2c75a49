package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ToolTipManager;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import research.ch.cern.unicos.resources.IResourcesManager;
import research.ch.cern.unicos.resources.ResourcesManager;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.utilities.ConvertToString;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Combo box used to select the different versions of installed plug-ins.
 */
public class ResourcesComboBox extends Component
{
  // Action command for action performed of this component.
  private String       actionCommand;

  /**
   * Keyed by version; two resources with the same version keep only the last one.
   */
  Map<String, UabResource>         items;

  /**
   * Tooltips are stored in the same order as the combo items, so index i in the list matches item
   * i.
   */
  List<String>         tooltips;

  // Command key for report.
  private String       commandKey;

  private boolean      showCompatibleResourcesOnly = true;

  public ResourcesComboBox()
  {
    actionCommand = "";
    items = new HashMap<>();
    tooltips = new ArrayList<>();
    // Long dismiss delay keeps ReadMe tooltips on screen long enough to read.
    ToolTipManager.sharedInstance().setDismissDelay(100000);
  }

  /**
   * Accept the template renderer.
   * 
   * @param v
   *          renderer visitor
   */
  @Override
  public void accept(IRendererVisitor v) throws Exception
  {
    v.render(this);
  }

  /**
   * Add action listener to the combobox.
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
   * Set action command for set action of this component.
   * 
   * @param command
   *          to be set
   */
  public void setActionCommand(String command)
  {
    actionCommand = command;
  }

  /**
   * Get action command.
   * 
   * @return action command for this component
   */
  public String getActionCommand()
  {
    return actionCommand;
  }

  /**
   * Load the installed resources (in plug-in Packages) for this component.
   * 
   * @param pluginId
   *          id of the plug-in to be searched for the resources
   * @param pluginVersion
   *          version of the plug-in
   * @throws Exception
   */
  public void loadResources(String pluginId, String pluginVersion) throws Exception
  {
    JComboBox combo = (JComboBox) swingComponent;
    combo.setRenderer(new MyComboBoxRenderer());

    // Only compatible resources for the given version are listed unless
    // showCompatibleResourcesOnly is false, in which case all versions of the plug-in are listed.
    IResourcesManager resourcesManagement = ResourcesManager.getInstance();
    List<UabResource> resources = showCompatibleResourcesOnly ? resourcesManagement.getCompatibleComponentResources(pluginId, pluginVersion) : 
      resourcesManagement.getAllComponentResources(pluginId);
    

    // Check resources where installed for that plug-in
    if (resources.size() == 0)
      throw new Exception("There aren't installed resources for the plug-in: " + pluginId + " version: " + pluginVersion + ".");

    // Add the resources to the map, so we can search them later using the version key
    for (UabResource resource : resources)
    {
      items.put(resource.getVersion(), resource);
    }

    // Create a list using the keys (versions), and order it
    List<String> versions = new ArrayList<>(items.keySet());
    // Versions sort by their numbers, so "9.0" comes before "10.0".
    Collections.sort(versions, Comparator.comparing(ModuleDescriptor.Version::parse));

    // Iterate over the versions
    for (String version : versions)
    {
      combo.addItem(version);

      // Get the resource information in order to include the ReadMe.txt
      UabResource resource = items.get(version);

      // Include the ReadMe.txt as tooltip information
      File file = new File(resource.getResourceFile());
      if (file.exists())
      {
        // Looks for ReadMe.txt first and falls back to ReadMe.html; without either, or if the file
        // is missing, a fixed placeholder keeps the tooltip list aligned with the items.
        JarFile jar = new JarFile(file);
        ZipEntry entry = jar.getEntry("ReadMe.txt");
        if (entry == null)
          entry = jar.getEntry("ReadMe.html");
        if (entry != null)
        {
          InputStream is = jar.getInputStream(entry);
          String tooltip = ConvertToString.getString(is);
          tooltips.add(tooltip);
          jar.close();
          // Skips the placeholder so exactly one tooltip is added per version.
          continue;
        }
        jar.close();
      }

      tooltips.add("No description available");
    }

    // Selects the last sorted entry, e.g. with versions 1.0, 1.1 and 1.2 index 2 is selected.
    int selectIndex = combo.getItemCount() - 1;
    combo.setSelectedIndex(selectIndex);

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
    // Enabling or disabling re-selects the last item; an empty combo marks the data invalid
    // instead.
    if (combo != null && combo.getItemCount() > 0)
    {
      int selectIndex = combo.getItemCount() - 1;
      combo.setSelectedIndex(selectIndex);
    }
    else
      setDataValid(false);

  }

  /**
   * Set the item for this combo box.
   * 
   * @param value
   *          to set.
   */
  @Override
  public void setValue(Object value) throws Exception
  {
    JComboBox component = (JComboBox) swingComponent;

    component.setSelectedItem(value);

    // setSelectedItem ignores values not in the list, so a mismatch after the call means the value
    // was not an option.
    if (!value.equals(component.getSelectedItem()))
      throw new Exception("Wrong parameter value. " + label + " '" + value + "'");
  }

  /**
   * Get command key.
   * 
   * @return command key
   */
  public String getCommandKey()
  {
    return commandKey;
  }

  /**
   * Set command key.
   * 
   * @param commandKey
   */
  public void setCommandKey(String commandKey)
  {
    this.commandKey = commandKey;
  }

  /**
   * Returns the showCompatibleResourcesOnly
   * 
   * @return the showCompatibleResourcesOnly
   */
  public boolean getShowCompatibleResourcesOnly()
  {
    return showCompatibleResourcesOnly;
  }

  /**
   * Sets the showCompatibleResourcesOnly
   * 
   * @param showCompatibleResourcesOnly
   *          the showCompatibleResourcesOnly to set
   */
  public void setShowCompatibleResourcesOnly(boolean showCompatibleResourcesOnly)
  {
    this.showCompatibleResourcesOnly = showCompatibleResourcesOnly;
  }

  class MyComboBoxRenderer extends BasicComboBoxRenderer
  {
    private static final long serialVersionUID = -7271004433158158397L;

    @Override
    public java.awt.Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
        // Index is -1 when rendering the closed combo's own display, which has no entry in
        // tooltips.
        if (-1 < index)
        {
          list.setToolTipText(tooltips.get(index));
        }
      }
      else
      {
        setBackground(list.getBackground());
        setForeground(list.getForeground());
      }
      setFont(list.getFont());
      setText((value == null) ? "" : value.toString());

      return this;
    }

  }

}

package research.ch.cern.unicos.wizard.components;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import research.ch.cern.unicos.parametershandling.PathParameter;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.DeviceTypeFactory;
import research.ch.cern.unicos.utilities.IDeviceTypeFactory;
import research.ch.cern.unicos.utilities.IUNICOSMetaModel;
import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * The logic file filter allows to show only the logic files of the associated logic file
 * table that belong to the selected PCO sections and device types.
 */
public class LogicFileFilter extends Table implements ListSelectionListener {
  private String          pluginId;
  private LogicFileTable  logicFileTable;

  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * Sets the id of the generation plugin.
   * 
   * @param id
   *          the id of the generation plugin.
   */
  public void setPluginId(String id) {
    pluginId = id;
  }

  /**
   * Returns the id of the generation plugin.
   * 
   * @return the id of the generation plugin.
   */
  public String getPluginId() {
    return pluginId;
  }

  /**
   * Sets the associated logic file table
   * 
   * @param table
   *          the associated logic file table
   */
  public void setLogicFileTable(LogicFileTable table) {
    logicFileTable = table;
  }

  /**
   * Gets the associated logic file table
   * 
   * @return the associated logic file table
   */
  public LogicFileTable getLogicFileTable() {
    return logicFileTable;
  }

  /**
   * The filter is applied explicitly here, in addition to the listener path in valueChanged().
   */
  @Override
  public void selectAll() {
    super.selectAll();
    applyFilter();
  }

  /*
   * This method gets the filtered device types from the table, removes the old filter
   * and apply the new one.
   */
  private void applyFilter() {
    // Values come from column 0 of the selected rows, and duplicates collapse in the set. An empty
    // selection passes an empty set. logicFileTable must be set.
    Set<String> filterObjects = new HashSet<String>();
    int[] selectedRows = ((JTable)swingComponent).getSelectedRows();
    LogicFileFilterModel model = (LogicFileFilterModel)((JTable)swingComponent).getModel();

    for (int row : selectedRows) {
      String filterObject = model.getValueAt(row, 0).toString();
      filterObjects.add(filterObject);
    }

    logicFileTable.setFilteredObjects(filterObjects);
  }

  @Override
  public void loadData() {
    XMLConfigMapper config = getConfigMapper();

    if (config == null) {
      return;
    }

    // The shared config mapper is held for the whole read so these lookups form one consistent
    // snapshot against other users of the mapper.
    synchronized (config) {
      ArrayList<String> data = new ArrayList<String>();
      // from the plugin Id select the PCOSections
      LinkedHashMap<String, Object> sections = config.getTechnicalParametersMap(pluginId + ":PCOSections");

      Iterator<String> itr = sections.keySet().iterator();
      // our scope is to add the description as filter label - not the PCOsection
      while (itr.hasNext()) {
        String key = itr.next();
        // Each section key is looked up under the plugin's PCOSections node. The node found must
        // be a PathParameter.
        PathParameter param = (PathParameter) config.getNode("//*[name='" + pluginId + "']/*[name='PCOSections']" +
            "/*[name='" + key +"']");
        data.add(param.getDescription());
      }

      // now get all the DeviceTypes
      LinkedHashMap<String, Object> devices = config.getApplicationParametersMap("DeviceTypeDefinitions"); 
      itr = devices.keySet().iterator();
      
      // get the AttributeName of the custom logic, if attribute do not exists we couldn't add the device 
      String logicSections = config.getApplicationParameter("FieldsDefinition:CustomLogicSections");
      String dependentLogic = config.getApplicationParameter("FieldsDefinition:DependentLogicSubField");
      String dependentLogicPath = logicSections + ":" + dependentLogic;
      
      // A failure stops adding device types, but the sections and types collected so far are still
      // loaded.
      try { 
        IDeviceTypeFactory deviceTypes = DeviceTypeFactory.getInstance();
        while (itr.hasNext()) {
          String deviceTypeName = itr.next();
          IUNICOSMetaModel deviceTypeDefinition = deviceTypes.getDeviceType(deviceTypeName);
          String family = deviceTypeDefinition.getInformation().getObjectTypeFamily();
          // Only field and control object families qualify, and only those whose specification has
          // the "<logicSections>:<dependentLogic>" attribute.
          if (family != null 
              && 
             (family.equalsIgnoreCase("FieldObjectFamily")
              || family.equalsIgnoreCase("ControlObjectFamily")
              )
             )
          {
            if (deviceTypeDefinition.doesSpecificationAttributeExist(dependentLogicPath))
            {
              String objectName = deviceTypeDefinition.getInformation().getName();
              data.add(objectName);
            }
          }
        }
      }
      catch (Exception e) 
      {
        UABLogger.getLogger("UABLogger").log(Level.SEVERE,
                                             "Exception loading the logic filter data: " + e.getMessage());
      }
      
      LogicFileFilterModel model = ((LogicFileFilterModel)((JTable)swingComponent).getModel());
      model.setData(data);
      selectAll();
    }

    ((JTable)swingComponent).revalidate();
  }

  @Override
  public void clean() {
    LogicFileFilterModel model = (LogicFileFilterModel)((JTable)swingComponent).getModel();
    // This empties the model only. The filter already applied to logicFileTable is left as it is.
    model.setData(new ArrayList<String>());
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate events during a drag are skipped, so the filter is applied once per finished
    // change.
    if(e.getValueIsAdjusting()) {
      return;
    }
    applyFilter();
  }
}

package research.ch.cern.unicos.wizard.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/*
 * Table Model for use with the Types To Process Table This model contains the Device Type field with corresponding instances count taken from the Specs
 * file
 */
public class TypesToProcessModel extends AbstractTableModel {

  private static final long serialVersionUID = -7949374031849907711L;

  private String columnNames[] = { "Device Type", "Instances" };

  /**
   * A HashMap has no order, so getValueAt sorts the keys on every call to get stable rows.
   */
  Map<String, Integer> typesToProcess = null;

  public TypesToProcessModel() {
    super();
    typesToProcess = new HashMap<String, Integer>();
  }

  // Sets up the model
  public void setTypesToProcess(List<String> list) {
    // Sort the list alphabetically.
    Collections.sort(list);

    typesToProcess.clear();
    for (String type : list) {
      typesToProcess.put(type, 0);
    }
  }

  // Sets up the device type instances
  public void setDeviceTypeInstances(String device, Integer instances) {
    // Counts for types not set by setTypesToProcess are ignored, so no rows are ever added here.
    if (typesToProcess != null && typesToProcess.containsKey(device)) {
      typesToProcess.put(device, instances);
    }
  }

  public int getColumnCount() {
    return columnNames.length;
  }

  public int getRowCount() {
    if (typesToProcess != null) {
      return typesToProcess.size();
    }
    else {
      return 0;
    }

  }

  public String getColumnName(int columnIndex) {
    if (columnIndex >= columnNames.length) {
      return "";
    }
    else {
      return columnNames[columnIndex];
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // Out-of-range indexes return an empty string instead of throwing; negative indexes are not
    // caught.
    if ((columnIndex >= columnNames.length) || (rowIndex >= typesToProcess.size())) {
      return "";
    }
    else {
      List<String> keyList = new ArrayList<String>(typesToProcess.keySet());
      Collections.sort(keyList);
      if (columnIndex == 0) {
        return keyList.get(rowIndex);
      }
      else {
        if (typesToProcess.containsKey(keyList.get(rowIndex))) {
          return typesToProcess.get(keyList.get(rowIndex));
        }
        else {
          return 0;
        }
      }
    }
  }
}

package research.ch.cern.unicos.wizard.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import research.ch.cern.unicos.parametershandling.AParameter;
import research.ch.cern.unicos.parametershandling.ParameterList;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Table of the logic files of a generation plugin: one row (object, logic file) for each parameter
 * of the list at its xPath. A {@link LogicFileFilter} chooses the objects whose rows are shown.
 */
public class LogicFileTable extends Table {

  private List<String[]> rows = new ArrayList<String[]>();

  /**
   * The objects whose rows are shown, null for every row.
   */
  private Set<String>    filteredObjects;

  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  @Override
  public void loadData() {
    if (xPath == null || xPath.equals("") || swingComponent == null) {
      return;
    }
    // The rows are rebuilt from the configuration on every load.
    rows.clear();
    // The node must be a ParameterList whose items are AParameter, or a ClassCastException
    // follows.
    ParameterList list = (ParameterList) configMapper.getNode(xPath);
    for (Object item : list.getItems()) {
      AParameter param = (AParameter) item;
      // The description is preferred over the name. This object text is what the filter set is
      // matched against.
      String object = param.getDescription() != null ? param.getDescription() : param.getName();
      rows.add(new String[] { object, param.getValue() });
    }
    // The current filter is reapplied, so a reload keeps the rows it chose.
    setFilteredObjects(filteredObjects);
  }

  /**
   * Shows only the rows whose object is in the given set.
   * 
   * @param objects
   *          the objects to show, null to show every row
   */
  public void setFilteredObjects(Set<String> objects) {
    filteredObjects = objects;
    DefaultTableModel model = (DefaultTableModel) ((JTable) swingComponent).getModel();
    // The table is emptied first. An empty set then shows no rows, while null shows them all.
    model.setRowCount(0);
    for (String[] row : rows) {
      if (objects == null || objects.contains(row[0])) {
        model.addRow(row);
      }
    }
  }
}

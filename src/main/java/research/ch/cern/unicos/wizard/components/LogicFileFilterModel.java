package research.ch.cern.unicos.wizard.components;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One-column table model holding the PCO sections and device types that filter the logic files.
 */
public class LogicFileFilterModel extends AbstractTableModel {

  private static final long serialVersionUID = 4436516446925520155L;

  private List<String>      data             = new ArrayList<String>();

  /**
   * Replaces the rows of the model.
   * 
   * @param data
   *          the new rows
   */
  public void setData(List<String> data) {
    // The list is copied, so later changes by the caller do not reach the model. A null list
    // throws.
    this.data = new ArrayList<String>(data);
    fireTableDataChanged();
  }

  @Override
  public int getColumnCount() {
    return 1;
  }

  @Override
  public int getRowCount() {
    return data.size();
  }

  @Override
  public String getColumnName(int columnIndex) {
    return "Filter";
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The model has a single column, so columnIndex is ignored.
    return data.get(rowIndex);
  }
}

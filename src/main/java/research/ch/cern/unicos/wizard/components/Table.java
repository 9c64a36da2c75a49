/*
 * Toggles row selection on the wrapped JTable: a "SelectAll" action selects every row, or clears
 * the selection when every row is already selected.
 */
package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public abstract class Table extends Component {

  protected void selectAll() {
    JTable table = ((JTable)swingComponent);
    if(table == null){
      return;
    }
    TableModel model = table.getModel();
    int rows = model.getRowCount();
    int selectedRows = table.getSelectedRowCount();
    
    if(rows == 0){
      return;
    } 
    
    try {
      // With 5 rows and 5 selected, the selection is cleared; with 3 of 5 selected, rows 0 to 4
      // are selected.
      if(selectedRows == rows){
        table.getSelectionModel().removeSelectionInterval(0, rows-1);
      }
      else{
        table.setRowSelectionInterval(0, rows -1);
      }      
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  public void actionPerformed(ActionEvent e) {
    if(e.getActionCommand().equals("SelectAll")) {
      selectAll();
    }
    return;
  }
}

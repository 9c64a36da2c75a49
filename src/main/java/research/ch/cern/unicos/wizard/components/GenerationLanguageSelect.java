package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;

import javax.swing.JComboBox;

/**
 * This class represents the combo box of generation languages supported by a
 * generation plugin. When a generation language is changed, a refresh of the table that
 * shows all the objects' expected generated files is requested.
 */
public class GenerationLanguageSelect extends Select {
  private MasterObjectTable masterTable = null;

  /**
   * Sets the master table associated with this combo box of generation languages.
   * 
   * @param table
   *          instance of {@link MasterObjectTable}, it's the table that shows all the
   *          objects' generated files
   */
  public void setMasterTable(MasterObjectTable table) {
    masterTable = table;
  }

  /**
   * Returns the master object table.
   * 
   * @return instance of {@link MasterObjectTable}, this is the table which shows all the
   *         objects' generated files
   */
  public MasterObjectTable getMasterTable() {
    return masterTable;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Without a master table the new selection is not stored either.
    if(masterTable != null) {
      Object newValue = ((JComboBox)swingComponent).getSelectedItem();
      // The language is stored before the table reloads, so the reload uses the new value.
      setNodeValue(newValue);
      // request a refresh of the generation files table (MasterObjectTable),
      // because the language has been changed
      masterTable.loadData(true);
    }
  }

}

package research.ch.cern.unicos.wizard.components;

import java.util.logging.Level;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Table of the files that the generation will write: one row (object, device type, generated file) for
 * each instance of the specs file, the file named after the instance and the generation language at
 * its xPath.
 */
public class MasterObjectTable extends Table {

  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  @Override
  public void loadData() {
    loadData(true);
  }

  /**
   * Reloads the rows from the specs file.
   * 
   * @param disableValidation
   *          true if the validation results must not be shown while loading
   */
  public void loadData(boolean disableValidation) {
    // Nothing to fill until the renderer has set the table.
    if (swingComponent == null) {
      return;
    }
    if (disableValidation) {
      Component.setShowValidationResult(false);
    }
    DefaultTableModel model = (DefaultTableModel) ((JTable) swingComponent).getModel();
    // Rows are rebuilt from scratch, so a reload never duplicates them, and a failed load leaves
    // the table empty.
    model.setRowCount(0);
    try {
      String specsPath = AbsolutePathBuilder.getApplicationPathParameter("GeneralData:InstancesConfigurationFileName");
      String language = configMapper.getNodeValue(xPath);
      // An unset or empty specs path, or no language at the xPath, leaves the table empty instead
      // of failing.
      if (specsPath != null && !specsPath.equals("") && language != null) {
        for (IDeviceType type : new XMLInstancesFacade(specsPath).getAllDeviceTypes()) {
          for (String instance : type.getAllDeviceTypeInstances()) {
            // The file name is the instance plus the lower-cased language, e.g. instance "A1" with
            // language "XYZ" gives "A1.xyz".
            model.addRow(new Object[] { instance, type.getDeviceTypeName(), instance + "." + language.toLowerCase() });
          }
        }
      }
    }
    catch (Exception e) {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Exception loading the master object table: " + e.getMessage(),
          UserReportGenerator.type.DATA);
    }
    // Validation display is switched back on here even after a logged exception.
    Component.setShowValidationResult(true);
  }
}

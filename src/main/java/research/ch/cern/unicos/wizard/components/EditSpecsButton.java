package research.ch.cern.unicos.wizard.components;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JOptionPane;

import research.ch.cern.unicos.utilities.AbsolutePathBuilder;

/**
 * Opens the application's specs file in the editor of the desktop.
 */
public class EditSpecsButton {

  /**
   * Opens the application's specs file with the desktop's default application, or shows an error.
   */
  public static void editSpecsFile() {
    try {
      // The parameter key has the form "Section:Name".
      String specsPath = AbsolutePathBuilder.getApplicationPathParameter("GeneralData:InstancesConfigurationFileName");
      // Desktop.getDesktop throws where the desktop is unsupported, and open throws when the file
      // is missing or has no associated application. Both are caught below.
      Desktop.getDesktop().open(new File(specsPath));
    }
    catch (Exception e) {
      // If no wizard frame is set yet, the parent is null and JOptionPane uses its default frame.
      JOptionPane.showMessageDialog(Component.wizardFrame, "The specs file can not be opened: " + e.getMessage(), "Error",
          JOptionPane.ERROR_MESSAGE);
    }
  }
}

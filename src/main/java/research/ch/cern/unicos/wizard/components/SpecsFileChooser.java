package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import research.ch.cern.unicos.resources.ResourcesManager;
import research.ch.cern.unicos.resources.ResourcesPackageConfig;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.StreamCopier;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;
import research.ch.cern.unicos.utilities.upgrade.SpecFileUpgrade;
import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.AWizardModel;
import research.ch.cern.unicos.wizard.IWizard;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

// Class derived from FileChooser class so that original functionality 
// is kept while we add the functionality related to Specs File Upgrade.
public class SpecsFileChooser extends FileChooser {

  /**
   * Components whose loadData is rerun after every browse; null means none are reloaded.
   */
  private List<Component> linkedComponents = null;

  // Additional properties to control the display of the repair button
  private boolean showRepairButton;
  protected int repairMnemonic = KeyEvent.VK_R;
  protected String repairTooltipText = "Alt-R";

  /**
   * The browse button is forced on and the clear button off here, and their setters are ignored,
   * so these values hold for the life of the component.
   */
  public SpecsFileChooser() {
    super();
    showBrowseButton = true;
    showClearButton = false;
    // New property
    showRepairButton = false;

    // These properties are fixed for this component; their setters are overridden to ignore any change.
    selectAbsolutePath = false;
    selectFolders = false;
  }

  /*
   *  IRenderer implementation
   */
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  // Added code to respond to the actions performed over the btnRepair button.
  public void actionPerformed(ActionEvent e) {
    // Only the "Repair" command is handled here; every other command, such as the browse action,
    // falls through to FileChooser.
    String actionCommand = e.getActionCommand();

    if (actionCommand.equals("Repair")) {
      try {
        // Stop if no specifications file is selected or if it is locked.
        if (isSpecsFileLocked()) {
          return;
        }

        // Get the absolute path of the selected specs file
        String specsFilePath = getSelectedAbsolutePath();
        // Get the version of the Wizard
        IWizard wizardPlugin = AWizard.getWizardManager();
        // The plugin and specs versions decide the path: compatible versions get an in-place
        // repair, incompatible ones are offered an upgrade instead.
        String pluginVersion = wizardPlugin.getVersionId();
        // Get the version of the spec file.
        XMLInstancesFacade instances = new XMLInstancesFacade(specsFilePath);
        String specsVersion = instances.getResourcesVersion();

        // Check compatibility between the versions.
        boolean areSpecsCompatible = ResourcesManager.checkCompatibility(pluginVersion, specsVersion);

        if (areSpecsCompatible) {
          // The specs are compatible, so only a repair is needed.
          repairSpecs(specsFilePath);
        }
        else {
          // We need to upgrade these specs
          upgradeSpecs(specsVersion, pluginVersion);
        }
      }
      catch (Exception ex) {
        // Any failure reading the specs version or starting the work is logged as SEVERE and the
        // repair is silently skipped; no dialog is shown here.
        UABLogger.getLogger("UABLogger").log(Level.SEVERE,
            "Exception getting the specs version: " + ex.getMessage(), UserReportGenerator.type.DATA);
      }

    }
    else {
      super.actionPerformed(e);
    }
  }

  // Override the method to deal with the new component parts.
  public void setValue(Object value) {
    ((JTextField) swingComponent).setText(value.toString());

    // The tooltip shows the resolved absolute path even though the text field holds the relative
    // value.
    File file = new File(getSelectedAbsolutePath());
    ((JTextField) swingComponent).setToolTipText(file.getAbsolutePath());
    // Only when rememberLastPath is set is the value stored in preferences under the label and
    // copied into nodeValue; otherwise nodeValue is left untouched.
    if (rememberLastPath) {
      pref.put(label, value.toString());
      nodeValue = value.toString();
    }
  }

  /**
   * Checks if the selected specification file is locked by another process or not. If it is locked, the user will be warned about the problem and the
   * method will return true.
   *
   * @return true if the specification file is locked by another process, and false if it is not
   */
  private boolean isSpecsFileLocked() {

    // Get the absolute path of the selected specs file
    String specsFilePath = getSelectedAbsolutePath();

    // The emptiness check uses nodeValue, not the text field, so a value typed without
    // rememberLastPath set can still count as "no file selected".
    try {
      // Check first if there is a file selected
      if ((this.nodeValue == null) || ("".equals(this.nodeValue.trim()))) {
        JOptionPane.showMessageDialog(wizardFrame, "Please choose the specs file before executing the repair.", "Error", JOptionPane.ERROR_MESSAGE);
        // No file selected, the operation can not continue
        return true;
      }
      // Check if the selected file is locked or not
      if (XMLInstancesFacade.isFileLocked(specsFilePath)) {
        JOptionPane.showMessageDialog(wizardFrame,
            "The specs file is locked by another process.\n" + "Please close the file before executing the specs repair.", "Error",
            JOptionPane.ERROR_MESSAGE);
        // The file is locked!
        return true;
      }

      // Ok to continue with the repair/upgrade operation
      return false;
    }
    catch (IOException e) {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Exception while checking if the specifications file is locked.",
          UserReportGenerator.type.DATA);
      // An IOException while probing the lock is treated like a locked file: the caller stops and
      // nothing is repaired or upgraded.
      UABLogger.getLogger("UABLogger").log(Level.INFO, "The specs repair operation can not be completed.", UserReportGenerator.type.DATA); //$NON-NLS-1$

      // The file is locked, or we could not check that.
      return true;
    }
  }

  /**
   * Upgrades the specifications
   *
   * @param specsVersion
   * @param pluginVersion
   */
  private void upgradeSpecs(String specsVersion, String pluginVersion) {
    // The specification file is not compatible, warn the user
    int retValue = JOptionPane.showConfirmDialog(wizardFrame,
        "The selected specifications file (v" + specsVersion + ") is not compatible\n" +
            "with the wizard v" + pluginVersion + ".\n Do you want to " +
            "upgrade the specifications file?",
        "Incompatible Specs File", JOptionPane.YES_NO_OPTION);

    // Anything but an explicit Yes, including closing the dialog, cancels the upgrade.
    if (retValue != JOptionPane.YES_OPTION) {
      // Cancel the execution, the user prefers not to execute the upgrade.
      return;
    }

    IWizard wizardPlugin = AWizard.getWizardManager();
    final AWizardModel model = (AWizardModel) wizardPlugin.getWizardModel();

    try {
      // Get the resources version used by the project.
      final String projectFolder = configMapper.getConfigResource().getFile().getParent();
      String resourcesVersion = ResourcesPackageConfig.getInstance(projectFolder).getResourcesVersion();

      final String specsFilePath = getSelectedAbsolutePath();
      // Get the resource of the wizard's component for this version
      final UabResource appResource = ResourcesManager.getInstance().getComponentResource(wizardPlugin.getId(), wizardPlugin.getVersionId(), resourcesVersion);
      // With no matching resources package there is nothing to upgrade to, so the method stops
      // before saving the XML or starting a thread.
      if (appResource == null) {
        UABLogger.getLogger("UABLogger").log(Level.SEVERE,
            "The resources package version " + resourcesVersion + " doesn't exist. The specs upgrade can't continue.");
        return;
      }

      // Before starting the repair/upgrade make sure that the XML document is properly saved on disk 
      Component.getConfigMapper().saveXML();

      // Start the upgrade inside a different thread to prevent a locked GUI
      Thread thread = new Thread(new Runnable() {
        // Runs off the event thread; failures restore the original specs file and mark the model
        // result false, while success only hides the dialog.
        public void run() {
          try {
            // Show the next step.
            model.setUpgradeDialogSteps(1);
            model.setUpgradeDialogDescText("Upgrading the specifications file ...");

            // Call the upgrade functionality
            SpecFileUpgrade.upgrade(projectFolder, appResource);

            // Hide the progress dialog
            model.setUpgradeDialogVisible(false);
            UABLogger.getLogger("UABLogger").log(Level.FINE, "The specifications upgrade has been completed successfully",
                UserReportGenerator.type.DATA);
          }
          catch (Exception e) {
            String severeMessage = "An error occurred during the specs upgrade: " + e.getMessage();
            UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(e, severeMessage);
            // Since an exception occurred, restore the original specification file
            SpecFileUpgrade.restoreOriginalSpecs(specsFilePath);
            // Mark the upgrade as failed in the model
            model.setUpgradeDialogResult(false);
          }
        }
      });
      // The thread is started before the progress dialog is made visible; if that dialog is modal,
      // showing it first would block this call and the work would never start.
      thread.start();

      // Since the thread has started, we can show the progress bar.
      model.setUpgradeDialogVisible(true);

    }
    catch (Exception e) {
      // Reached only for failures before the thread starts, such as reading the resources version
      // or saving the XML; the specs file is not restored here because it was not touched yet.
      String severeMessage = "An error occurred during the specs file upgrade: " + e.getMessage();
      UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(e, severeMessage);
      // Mark the upgrade as failed in the model
      model.setUpgradeDialogResult(false);
    }
  }

  /**
   * Repair the specifications
   *
   * @param specsFilePath
   */
  private void repairSpecs(final String specsFilePath) {
    // Confirm the repair action to continue
    int returnValue = JOptionPane.showConfirmDialog(wizardFrame, "Do you want to repair the specifications file?", "Confirm", JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE);

    // Anything but an explicit Yes cancels the repair.
    if (returnValue != JOptionPane.YES_OPTION) {
      // Cancel the repair, it has not been allowed by the user
      return;
    }

    // Get the information related to the Wizard's plugin
    IWizard wizardPlugin = AWizard.getWizardManager();
    // Plugin id and version are read on the event thread and captured as finals for the worker
    // thread.
    final String componentId = wizardPlugin.getId();
    final String componentVersion = wizardPlugin.getVersionId();
    // Get the model in order to take advantage of the mechanism defined in the Wizard's framework
    final AWizardModel model = (AWizardModel) wizardPlugin.getWizardModel();

    // Same pattern as upgradeSpecs: work in a background thread, restore the original file on any
    // exception.
    Thread thread = new Thread(new Runnable() {
      public void run() {
        try {
          // Show the next step.
          model.setSpecsRepairDialogSteps(1);
          model.setSpecsRepairDialogDescText("Repairing the specifications file ...");

          // Do the repair
          SpecFileUpgrade.repair(componentId, componentVersion, specsFilePath);

          // Hide the progress dialog
          model.setSpecsRepairDialogVisible(false);

        }
        catch (Exception e) {
          // Show the message of the exception
          String severeMessage = "An error occurred during the specs repair: " + e.getMessage();
          UABLogger.getLogger("UABLogger").showSevereErrorWithStackTrace(e, severeMessage);
          // Since an exception occurred, restore the original specification file
          SpecFileUpgrade.restoreOriginalSpecs(specsFilePath);
          // Mark the repair as failed in the model
          model.setSpecsRepairDialogResult(false);
        }
      }
    });

    // Start first, then show the progress dialog, so a modal dialog cannot block the launch.
    thread.start();
    // Since the thread has started, we can show the progress bar.
    model.setSpecsRepairDialogVisible(true);
  }

  /**
   * Ignored so that the selectFolders attribute always stays false.
   */
  public void setSelectFolders(boolean value) {
    // Do nothing
  }

  /**
   * Ignored so that the browse button setting can not be changed.
   */
  public void setShowBrowseButton(boolean value) {
    // Do nothing
  }

  /**
   * Ignored so that the clear button setting can not be changed.
   */
  public void setShowClearButton(boolean value) {
    // Do nothing
  }

  /**
   * Ignored so that the selectAbsolutePath attribute always stays false.
   */
  public void setSelectAbsolutePath(boolean value) {
    // Do nothing
  }

  /**
   * Ignored so that no rootPathComponent is ever used.
   */
  public void setRootPathComponent(FileChooser root) {
    // Do nothing
  }

  /**
   * Loads the node value from the XPath associated to this component and displays it.
   */
  public void loadData() {
    // Without an XPath there is no node to read, so the field keeps its current text and
    // dataLoaded stays unchanged.
    if ((xPath == null) || xPath.equals("")) //$NON-NLS-1$
    {
      return; // xpath must be set
    }
    nodeValue = configMapper.getNodeValue(xPath);
    dataLoaded = true;
    // Just set the value if it's not null or blank; otherwise clear it.
    if ((nodeValue != null) && !nodeValue.trim().equals("")) //$NON-NLS-1$
    {
      setValue(nodeValue);
    }
    else {
      // Set a blank first and then clear the field.
      setValue(" "); //$NON-NLS-1$
      // Setting a space before the empty string makes sure the text actually changes, so document
      // listeners fire and validation reruns even when the field was already empty.
      setValue(""); //$NON-NLS-1$
    }
  }

  /**
   * Override the method to provide the extra behaviour desired.
   * 
   * Browse was selected, so open up the file browser. If the selected file is in a child directory of the default path, then the filename saved will be
   * relative to the default path. Otherwise the file is copied into the default path first.
   */
  protected void browse() {
    try {
      // The file dialog opens in the root path, and selected files are stored relative to it.
      String basePath = getRootAbsolutePath(true);
      URI basePathURI = new File(basePath).getCanonicalFile().toURI();

      jFileChooser = new JFileChooser(basePath);
      int returnVal = jFileChooser.showDialog(null, title);
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        String selectedFilePath = jFileChooser.getSelectedFile().getAbsolutePath();
        URI selectedFileURI = new File(selectedFilePath).getCanonicalFile().toURI();
        // A plain substring test on URI strings decides whether the file lies inside the base
        // folder; for example file:/p/specs.xml contains file:/p/.
        if (selectedFileURI.toString().contains(basePathURI.toString())) {
          if (this.basePath == null) {
            nodeValue = basePathURI.relativize(selectedFileURI).getPath();
          }
          else {
            // With a component basePath set, the stored value is relative to the root without it,
            // the folder above it.
            basePath = getRootAbsolutePath(false);
            basePathURI = new File(basePath).getCanonicalFile().toURI();
            nodeValue = basePathURI.relativize(selectedFileURI).getPath();
          }
        }
        else {
          // The selected file is outside the base folder.
          // We implement a copy to the base folder and then relativize the new copied file.
          File input = null;
          File output = null;
          try {
            input = new File(selectedFilePath);
            // The copy keeps the file name and is written straight into basePath by string
            // concatenation, so basePath is expected to end with a separator; an existing file of
            // that name is overwritten.
            output = new File(basePath + input.getName());
            FileInputStream inputStream = new FileInputStream(input);
            FileOutputStream outputStream = new FileOutputStream(output);
            // Copy the bits from input stream to output stream
            boolean ret = StreamCopier.copy(inputStream, outputStream);
            // make sure the copy went fine before proceeding.
            if (ret) {
              UABLogger.getLogger("UABLogger").log(Level.WARNING,
                  "The selected specs file was copied to the project folder: " + output.getAbsolutePath(),
                  UserReportGenerator.type.PROGRAM);
              selectedFilePath = output.getAbsolutePath();
              selectedFileURI = new File(selectedFilePath).getCanonicalFile().toURI();
              // Take into account the basePath that might or not be set setup in the component.
              if (this.basePath == null) {
                nodeValue = basePathURI.relativize(selectedFileURI).getPath();
              }
              else {
                basePath = getRootAbsolutePath(false);
                basePathURI = new File(basePath).getCanonicalFile().toURI();
                nodeValue = basePathURI.relativize(selectedFileURI).getPath();
              }
            }
          }
          catch (FileNotFoundException e) {
            UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The selected specs file doesn\'t exist: " + input.getAbsolutePath(),
                UserReportGenerator.type.PROGRAM);
          }
          catch (IOException e) {
            UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Error while copying the specs file to the project folder: " + e.getMessage(),
                UserReportGenerator.type.PROGRAM);
          }
        }
        // If the copy failed, nodeValue keeps its previous value and that is shown again.
        setValue(nodeValue);
      }
      // Linked components are reloaded even when the dialog was cancelled.
      loadLinkedComponents();
    }
    catch (Exception e)// path is normally wrong
    {
      // Any unexpected failure clears both the field and nodeValue, then revalidates so the border
      // shows the field as invalid.
      UABLogger.getLogger("UABLogger").log(Level.SEVERE, "The selected specs file path is wrong: " + e.getMessage());
      ((JTextField) swingComponent).setText(""); // $NON-NLS-1$
      nodeValue = ""; //$NON-NLS-1$
      validateData(); // modify the borders
    }
  }

  /**
   * @return the linkedComponents
   */
  public List<Component> getLinkedComponents() {
    return linkedComponents;
  }

  /**
   * @param components
   *          the linkedComponents to set
   */
  public void setLinkedComponents(List<Component> components) {
    this.linkedComponents = components;
  }
  
  private void loadLinkedComponents() {
    // Null means no linked components; an empty list also reloads nothing.
    if (linkedComponents==null){
      return;
    }
    for (Component c : linkedComponents) {
      c.loadData();
    }
  }

  // New getters and setters to access the properties which must be set from outside.

  /**
   * @return the showRepairButton
   */
  public boolean getShowRepairButton() {
    return showRepairButton;
  }

  /**
   * @param showRepairButton
   *          the showRepairButton to set
   */
  public void setShowRepairButton(boolean showRepairButton) {
    this.showRepairButton = showRepairButton;
  }

  
  /**
   * @return the repairMnemonic
   */
  public int getRepairMnemonic() {
    return repairMnemonic;
  }

  /**
   * @return the repairTooltipText
   */
  public String getRepairTooltipText() {
    return repairTooltipText;
  }
}

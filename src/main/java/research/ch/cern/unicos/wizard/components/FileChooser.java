package research.ch.cern.unicos.wizard.components;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.wizard.AWizard;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Specialized File Chooser Component
 */
public class FileChooser extends Component implements ActionListener, DocumentListener {
  /**
   * A File Chooser Swing Component
   */
  protected JFileChooser jFileChooser;

  /**
   * Indicate if the selection mode of the File Chooser components is Files Only or Folders Only
   */
  protected boolean      selectFolders       = false;

  /**
   * Indicate if the File Chooser component should store the selected path as absolute or relative
   */
  protected boolean      selectAbsolutePath  = true;

  /**
   * The title for the File Chooser dialog
   */
  protected String       title               = "";

  /**
   * The root component in the File Chooser Components hierarchy
   */
  protected FileChooser  rootPathComponent   = null;

  /**
   * Indicate whether or not to show the Browse button
   */
  protected boolean      showBrowseButton    = true;

  /**
   * Indicate whether or not to show the Clear button
   */
  protected boolean      showClearButton     = false;

  /**
   * Indicate whether or not to show the Open button
   */
  protected boolean      showOpenButton      = false;

  /**
   * Indicate the base path
   */
  protected String       basePath            = null;

  /**
   * Keep in memory the node value as we might use <code>oldValue</code> for other purposes.
   */
  protected String       nodeValue           = "";

  /**
   * Indicate if the data has been loaded in this component
   */
  protected boolean      dataLoaded          = false;

  /**
   * Indicates if the component data is saved to in user preferences
   */
  protected boolean      rememberLastPath    = false;

  /**
   * Persistent store for the path. This avoids storing the value in the application.xml (or equivalent) file.
   */
  protected Preferences  pref;

  /**
   * The key associated with the browse button. 
   */
  protected String       commandKey;

  /**
   * The mnemonic value associated with the browse button 
   */
  protected int          browseMnemonic      = KeyEvent.VK_B;//default is B
  
  /**
   * The tooltip text associated with the browse button
   */
  protected String       browseTooltipText   = "Alt-B";


  /**
   * Creates a new File Chooser component
   */
  public FileChooser() {
    title = "Select File";
    // The preferences node follows the package of the runtime class, so a subclass in another
    // package reads and writes a different node.
    pref = Preferences.userNodeForPackage(getClass());
  }

  /**
   * Creates a new File Chooser component
   */
  public FileChooser(String pathName) {
    title = "Select File";
    // pathName is resolved from the user root, so it names the same preferences node for every
    // class that passes it.
    pref = Preferences.userRoot().node(pathName);
  }


  /*
   * (non-Javadoc)
   * @see
   * research.ch.cern.unicos.wizard.components.Component#accept(research.ch.cern.unicos.wizard.utilities.IRendererVisitor
   * )
   */
  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * Sets whether the File Chooser component should display Files or Folders
   * 
   * @param value
   *          true if the File Chooser component displays folders; false if the File Chooser component displays files
   */
  public void setSelectFolders(boolean value) {
    selectFolders = value;
    // The title is passed to showDialog() in browse() as the approve button text, so it follows
    // the selection mode.
    if (value)
      title = "Select Folder";
    else
      title = "Select File";
  }

  /**
   * Returns whether the File Chooser component displays folders or files
   * 
   * @return true if the File Chooser component displays folders; false if the File Chooser component displays files
   */
  public boolean getSelectFolders() {
    return selectFolders;
  }

  /**
   * Sets whether the File Chooser Component should show the "Browse" button
   */
  public void setShowBrowseButton(boolean value) {
    showBrowseButton = value;
  }

  /**
   * Returns whether the File Chooser Component should show the "Browse" button
   */
  public boolean getShowBrowseButton() {
    return showBrowseButton;
  }

  /**
   * Sets whether the File Chooser Component should show the "Clear" button
   */
  public void setShowClearButton(boolean value) {
    showClearButton = value;
  }

  /**
   * Returns whether the File Chooser Component should show the "Clear" button
   */
  public boolean getShowClearButton() {
    return showClearButton;
  }

  /**
   * Sets whether the File Chooser component should save the file/folder absolute or relative path
   * 
   * @param value
   *          true if the File Chooser component should save the file/folder absolute path; false if the File Chooser
   *          component should save the file/folder relative path
   */
  public void setSelectAbsolutePath(boolean value) {
    selectAbsolutePath = value;
  }

  /**
   * Returns whether if the File Chooser component should store the selected path as absolute or relative
   * 
   * @return True if the component stores the absolute path, otherwise returns false
   */
  public boolean getSelectAbsolutePath() {
    return selectAbsolutePath;
  }

  /**
   * Sets the top component of the File Chooser components hierarchy
   * 
   * @param root
   *          the top File Chooser Component
   */
  public void setRootPathComponent(FileChooser root) {
    // Only an instance of exactly FileChooser is accepted. A subclass instance is ignored and the
    // previous root is kept. root must not be null.
    if (root.getClass().equals(FileChooser.class))
      rootPathComponent = root;
  }

  public void setBasePath(String path) {
    basePath = path;
  }

  /**
   * Returns the base path
   * 
   * @return the base path
   */
  public String getBasePath() {
    return basePath;
  }

  /**
   * Returns the top component in the File Chooser components hierarchy
   * 
   * @return the top File Chooser component
   */
  public FileChooser getRootPathComponent() {
    return rootPathComponent;
  }

  /**
   * Returns the selected path as absolute
   * 
   * @return the selected path as absolute
   */
  public String getSelectedAbsolutePath() {
    // For a relative setting the result is the root without basePath followed by nodeValue. For
    // example, root "/apps/x/" and nodeValue "data/a.xml" give "/apps/x/data/a.xml". browse()
    // stores relative paths from the part of the root before basePath, which is why basePath is
    // left out here.
    if (!dataLoaded)
      loadData();

    // If the path selected is absolute no need to do anything, just return it
    if (selectAbsolutePath)
      return nodeValue;

    // If the path selected is relative, it must be calculated
    return getRootAbsolutePath(false) + nodeValue;
  }

  /*
   * (non-Javadoc)
   * @see research.ch.cern.unicos.wizard.components.Component#loadData()
   */

  @Override
  public void loadData() {
    // Without an XPath nothing is read and dataLoaded stays false, so the next
    // getSelectedAbsolutePath() tries again.
    if(xPath == null || xPath.equals(""))
      return;

    // Retrieve the node value from the XML configuration
    nodeValue = configMapper.getNodeValue(xPath);
    // This must be set before the relative branch below. That branch calls
    // getSelectedAbsolutePath(), which calls loadData() again while dataLoaded is false.
    dataLoaded = true;

    // Set the data in the Swing component
    if(nodeValue != null && !nodeValue.trim().equals("")) {
      // Set the nodeValue as selected
      if(selectAbsolutePath) {
        // If the path must be selected as "absolute", just set result value
        setValue(nodeValue);
      } else {
        // Build the absolute path given the nodeValue
        File file = new File(getSelectedAbsolutePath());
        // In the relative case the field shows the resolved absolute path, while nodeValue keeps
        // the stored relative form.
        if(swingComponent != null) {
          setValue(file.getAbsolutePath());
        }
      }
    }
    else {
      // Set and clear the text so that the document listeners are notified
      setValue(" ");
      // Going through " " produces an insert and a remove event even when the field already holds
      // "". nodeValue keeps what the mapper returned, possibly null, unless rememberLastPath makes
      // setValue() replace it with "".
      setValue("");
    }

  }

  /**
   * Loads the specified data to the Swing component.
   * <p>
   * This method does not validate the data, children components are therefore not notified of any change.
   * 
   * @param value
   *          the value to load to the Swing component
   */
  protected void loadData(String value) {
    // Unlike loadData(), this leaves dataLoaded unchanged and runs no validation. The caller
    // decides when to validate.
    nodeValue = value;

    // Set the nodeValue as selected
    if(selectAbsolutePath) {
      // If the path must be selected as "absolute", just set result value
      setValue(value);
    } else {
      // Build the absolute path given the nodeValue
      File file = new File(getSelectedAbsolutePath());
      if(swingComponent != null) {
        setValue(file.getAbsolutePath());
      }
    }

    oldValue = "";
  }

  /*
   * (non-Javadoc)
   * @see research.ch.cern.unicos.wizard.components.Component#getComponentData()
   */
  @Override
  protected Object getComponentData() {
    return nodeValue;
  }

  /**
   * Returns the File Chooser Component Root Absolute Path. If the path saved by the component is not absolute, then the
   * root absolute path is by default the path of the UnicosApplication.xml file, if not, it is the absolute path of
   * another File Chooser component
   * 
   * @return the File Chooser Root Absolute Path
   */
  protected String getRootAbsolutePath(boolean appendBasePath) {
    // The result ends with File.separator. The exception is a failed lookup of the configuration
    // file without basePath appended, where it is "".
    String absolutePath = "";
    // Get the absolute path of the component
    if(!selectAbsolutePath) {
      // If the component does not have an associated rootPathComponent its root absolute path will be the absolute
      // path of the
      // UnicosApplication.xml file, if not will be the path of the selected file in the rootPathComponent.
      if(rootPathComponent != null) {
        // This resolves through the root component, which may itself be relative to its own root.
        // The chain of roots must end, or this recursion never returns.
        absolutePath = rootPathComponent.getSelectedAbsolutePath() + File.separator;
      } else {
        try {
          // With no root component, relative paths are resolved against the folder holding the
          // configuration resource. For example, "/apps/x/UnicosApplication.xml" gives "/apps/x/".
          absolutePath = getConfigMapper().getConfigResource().getFile().getParent() + File.separator;
        } catch(IOException e1) {
          UABLogger.getLogger("UABLogger").log(Level.SEVERE,
                                               "Error trying to get the path of the UnicosApplication.xml file",
                                               UserReportGenerator.type.DATA);
        }
        // If the optional variable basePath is not null the value will be included in the root path
        if(basePath != null && appendBasePath)
          absolutePath += basePath + File.separator;
      }
    } else {
      // If the component stores absolute path, the root Absolute path will be within the nodeValue
      absolutePath = nodeValue + File.separator;
    }
    return absolutePath;
  }

  /*
   * (non-Javadoc)
   * @see
   * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    // These strings must match the action commands given to the buttons. Any other command is
    // ignored.
    if(actionCommand.equals("Browse")) {
      browse();
    } else if(actionCommand.equals("Clear")) {
      clear();
    } else if (actionCommand.equals("OpenFolder")) {
      open();
    }
  }


  /**
   * Called when the "Browse" button is clicked. Shows the File Chooser dialog, and then if the user selects a file or
   * folder it stores the path according to the selectAbsolutePath property. If the selected file does not satisfies
   * the root base path conditions the results will be saved as "".
   */
  protected void browse() {

    try {
      // Get the root path to open the JFileChooser in
      String basePath = getRootAbsolutePath(true);

      // The local basePath shadows the field, which is reached below as this.basePath. The
      // canonical form resolves "." and ".." so it can be compared with the canonical selected
      // file.
      URI basePathURI = new File(basePath).getCanonicalFile().toURI();

      // The dialog opens in the root folder, including basePath.
      jFileChooser = new JFileChooser(basePath);

      if(selectFolders) {
        jFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      }

      // Show the Dialog and wait for the selected file
      JFrame parentFrame = AWizard.getWizardManager().getWizardGUI().getFrame();

      // showDialog() blocks until the dialog is closed. title is used as the approve button text.
      int returnVal = jFileChooser.showDialog(parentFrame, title);

      // If a file was selected
      if(returnVal == JFileChooser.APPROVE_OPTION) {
        if(selectAbsolutePath) {
          // If the path must be selected as "absolute", just set result value
          nodeValue = jFileChooser.getSelectedFile().getAbsolutePath();
          setValue(nodeValue);
        } else {
          // Check if the selected path is part of the allowed path, this process is made up of the following steps:
          // Get absolute path of the selected file
          // Create a URI from the selected file
          // Create a URI from the root base path
          String selectedFilePath = jFileChooser.getSelectedFile().getAbsolutePath();
          URI selectedFileURI = new File(selectedFilePath).getCanonicalFile().toURI();
          // For example, base "file:/apps/x/data/" accepts "file:/apps/x/data/a.xml", and
          // relativize() then gives "a.xml".
          if(selectedFileURI.toString().contains(basePathURI.toString())) {

            // Get the selected file path relative to the base path and save it
            if(this.basePath == null) {
              // relativize() gives a path with no leading separator, which
              // getSelectedAbsolutePath() appends directly after the root's trailing separator.
              nodeValue = basePathURI.relativize(selectedFileURI).getPath();

            } else {
              // The root path includes the base path, so the relative path is computed from the root
              // path without it, getRootAbsolutePath(false), which getSelectedAbsolutePath() adds back.
              basePath = getRootAbsolutePath(false);
              // For example, root "/apps/x/data/" with this.basePath "data" gives "/apps/x/", so
              // the stored value is "data/a.xml".
              basePathURI = new File(basePath).getCanonicalFile().toURI();

              nodeValue = basePathURI.relativize(selectedFileURI).getPath();
            }
          } else {
            // If the selected path is not a child of the specified root path an error is shown
            selectedFilePath = "";
            nodeValue = "";

            String message = "";
            if(selectFolders) {
              message = "The selected folder must be a child of: \n'" + basePath + "'";
            } else {
              message = "The selected file must be a child of: \n'" + basePath + "'";
            }
            JOptionPane.showMessageDialog(parentFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
          }

          // The field shows the absolute path, or "" after a rejection, while nodeValue holds the
          // relative form.
          setValue(selectedFilePath);
        }
      }
    } catch(Exception e) {
      // Any failure, such as canonicalisation or finding the wizard frame, empties both the field
      // and nodeValue and re-validates.
      UABLogger.getLogger("UABLogger").log(Level.SEVERE,
                                           "The selected specs file path is wrong: " + e.getMessage());
      ((JTextField)swingComponent).setText("");
      nodeValue = "";
      validateData();
    }
  }

  /**
   * Clears the component text field
   */
  protected void clear() {
    // Without a Swing component nothing is cleared, nodeValue included.
    if(swingComponent != null) {
      nodeValue = "";
      setValue("");
    }
  }

  /**
   * The field text only guards against an empty selection. The path opened is resolved from
   * nodeValue through getSelectedAbsolutePath(). A Desktop that is unsupported on this platform
   * throws, and the error is reported by the catch below.
   */
  protected void open()  { 
    try {
      Desktop desktop = Desktop.getDesktop();
      String fileName = ((JTextField)swingComponent).getText();
      if(fileName.equals(""))
      {
        String message = "Please select a file.";
        JOptionPane.showMessageDialog(wizardFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      File file = new File(getSelectedAbsolutePath()); 
      if(!file.exists())
      {
        String message = "The selected file/directory doesn't exist.";
        JOptionPane.showMessageDialog(wizardFrame, message, "Error", JOptionPane.ERROR_MESSAGE);
        return;
      }
      desktop.open(file);
    } 
    catch (Exception e)  
    {
      e.printStackTrace();
      JOptionPane.showMessageDialog(wizardFrame, "Exception opening the selected file or folder", "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /*
  * (non-Javadoc)
  * @see research.ch.cern.unicos.wizard.components.Component#setSwingComponent(javax.swing.JComponent)
  */
  @Override
  public void setSwingComponent(JComponent component) {
    // With rememberLastPath, the path last stored under label is loaded as soon as the field
    // exists, replacing any earlier value. It is "" when nothing was stored.
    swingComponent = component;
    if(this.rememberLastPath){
      String lastPath = pref.get(label, "");
      loadData(lastPath);
      validateData();
    }
  }

  /*
  * (non-Javadoc)
  * @see research.ch.cern.unicos.wizard.components.Component#setValue(java.lang.Object)
  */
  @Override
  public void setValue(Object value) {
    ((JTextField)swingComponent).setText(value.toString());
    ((JTextField)swingComponent).setToolTipText(value.toString());
    // An absolute or blank value, including the transient " " from loadData(), is copied into
    // nodeValue; a relative nodeValue keeps its form while the field shows it resolved. nodeValue
    // is then written to preferences under label. value must not be null.
    if(this.rememberLastPath){
      if(selectAbsolutePath || value.toString().trim().equals(""))
        nodeValue = value.toString();
      pref.put(label, nodeValue);
    }
  }

  /*
  * (non-Javadoc)
  * @see research.ch.cern.unicos.wizard.components.Component#addDocumentListener(javax.swing.event.DocumentListener)
  */
  @Override
  public void addDocumentListener(DocumentListener listener) {
    // A listener added before setSwingComponent() is not registered.
    if(swingComponent != null) {
      ((JTextField)swingComponent).getDocument().addDocumentListener(listener);
      // If the component data is saved on the user preferences, the text is
      // set again so that the new listener is notified of the stored path
      if(this.rememberLastPath){
        String text = ((JTextField)swingComponent).getText();
        ((JTextField)swingComponent).setText(text);
      }
    }
  }

  /*
  * (non-Javadoc)
  * @see
  * research.ch.cern.unicos.wizard.components.Component#removeDocumentListener(javax.swing.event.DocumentListener)
  */
  @Override
  public void removeDocumentListener(DocumentListener listener) {
    if(swingComponent != null) {
      ((JTextField)swingComponent).getDocument().removeDocumentListener(listener);
    }
  }

  /*
  * (non-Javadoc)
  * @see
  * javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
  */
  @Override
  public void changedUpdate(DocumentEvent e) {
    // Every document change re-validates, including the intermediate " " set by loadData().
    validateData();
  }

  /*
  * (non-Javadoc)
  * @see
  * javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
  */
  @Override
  public void insertUpdate(DocumentEvent e) {
    validateData();
  }

  /*
  * (non-Javadoc)
  * @see
  * javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
  */
  @Override
  public void removeUpdate(DocumentEvent e) {
    validateData();
  }
  
  
  public boolean getRememberLastPath() {
    return rememberLastPath;
  }

  /**
   * This must be set before setSwingComponent() for the stored path to be restored.
   */
  public void setRememberLastPath(boolean rememberLastPath) {
    this.rememberLastPath = rememberLastPath;
  }

  /**
   * Gets the key associated with the browse button.
   * @return the key associated with the browse button
   */
  public String getCommandKey() {
    return commandKey;
  }

  /**
   * Sets the key associated with the browse button.
   * @param commandKey
   */
  public void setCommandKey(String commandKey) {
    this.commandKey = commandKey;
  }
  
  /**
   * Gets the tooltip text associated with with the browse button.
   * @return Tooltip to be displayed with the browse button
   */
  public String getBrowseTooltipText() {
    return browseTooltipText;
  }
  
  /**
   * Sets the tooltip text associated with the browse button.
   * @param browseTooltipText
   */
  public void setBrowseTooltipText(String browseTooltipText) {
    this.browseTooltipText = browseTooltipText;
  }
  
  /**
   * Gets the mnemonic associated with the browse button.
   * @return The mnemonic value associated with the button
   */
  public int getBrowseMnemonic() {
    return browseMnemonic;
  }
  
  /**
   * Sets the mnemonic associated with the browse button.
   * @param browseKeyEvent
   */
  public void setBrowseMnemonic(int browseKeyEvent) {
    this.browseMnemonic = browseKeyEvent;
  }
  
  /**
   * Gets whether the File Chooser Component should show the "Open" button
   */
  public boolean getShowOpenButton()
  {
    return showOpenButton;
  }
  
  public void setShowOpenButton( boolean showOpenFolderButton )
  {
    this.showOpenButton = showOpenFolderButton;
  }
}

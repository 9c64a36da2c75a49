package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

public class SpecsVersion extends TextField implements ActionListener{

  // Default constructor.
  public SpecsVersion() {
    super();
    // Calls the parent setter directly because this class overrides setEditable to ignore changes;
    // the field is always read-only.
    super.setEditable(false);

  }


  /*
   * IRenderer implementation
   */
  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * This method will load the specs file indicated in the XPath associated to this component and will extract the version number that it contains.
   */
  @Override
  public void loadData() {
    // Nothing to load if xPath is not set.
    if ((this.xPath == null) || this.xPath.equals("")) {
      return;
    }

    // Get the path to the specs file which stores the version number for this component.
    Object value = configMapper.getNodeValue(xPath);
    // Read the version if a path is set; otherwise clear the displayed value. Without a Swing
    // component there is nothing to show.
    if (((value != null) && !value.equals("")) && (this.swingComponent != null)) {

      try {
       // Get the absolute path of the specification file
       String specsPath = AbsolutePathBuilder.getAbsolutePath(value.toString());
       
       // Create an XMLInstancesFacade object that we can work with to access the information contained in the spec file.
       XMLInstancesFacade instances = new XMLInstancesFacade(specsPath);

       // Get the version of the specs file
       String specsVersion = instances.getProjectDocumentation().getSpecsVersion();
       
       // Modify the value displayed by the TextField component.
       ((JTextField) swingComponent).setText(specsVersion);
       // Only validates after a successful read; if reading fails, the exception is swallowed and
       // the previous text and validity stay.
       validateData();
      }
      catch (Exception e) {
        // do nothing, the specs file could not be read.
      }
    }
    else if (this.swingComponent != null) {
      ((JTextField) swingComponent).setText("");
      // An empty path clears the field, which validateData then marks invalid.
      validateData();
    }
  }

  /**
   * Overwrite this method to make sure that, apart from checking that the String displayed is not empty, we also check that is a valid float value.
   */
  @Override
  public void validateData() {
    String version = ((JTextField) swingComponent).getText();
    try {
      // If getValidationResult() is null or contains an empty string, then the partner of
      // this component should be able to use it in conjunction with this component to decide
      // whether or not given valid data (e.g. JDialog OK button can be enabled/disabled).

      if ((version == null) || (version.equals(""))) {
        this.setDataValid(false);
        this.setValidationResult(this.validationMessage);
        return;
      }

      // Only parseability as a float matters; the parsed value is discarded, so "1.2" passes while
      // "1.2.3" fails.
      Float.parseFloat(version);
      this.setDataValid(true);
      this.setValidationResult("");

    }
    catch (NumberFormatException e) {
      this.setDataValid(false);
      this.setValidationResult("The version number must be a float number.");
    }
  }
  
  /**
   * Override this method in order to prevent this component from modifying the node value at all.
   */
  @Override
  protected void setNodeValue(Object value){
    //Do nothing!
  }
  
  
  /**
   * Ensure that the editable property can not be edited externally.
   */
  public void setEditable(boolean value){
    // Do nothing!
  }

  // Implementation of the ActionListener method to listen to the actions on the Refresh button
  @Override
  public void actionPerformed(ActionEvent e) {
    // Any command other than "Refresh" is ignored.
    if (e.getActionCommand().equals("Refresh")) {
      // Get the information from the specs file.
      this.loadData();
    }
  }
}

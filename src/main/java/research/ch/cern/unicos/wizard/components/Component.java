package research.ch.cern.unicos.wizard.components;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.border.Border;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import research.ch.cern.unicos.utilities.XMLConfigMapper;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Base class of every wizard GUI component. A component is bound to a node of the XML configuration
 * through its xPath, shows the node value in its Swing widget and writes it back once validated.
 */
public abstract class Component implements ActionListener {

  /**
   * The configuration shared by all the components.
   */
  protected static XMLConfigMapper configMapper;

  /**
   * The wizard frame, owner of the dialogs shown by the components.
   */
  protected static JFrame          wizardFrame;

  /**
   * When false, validation results are computed but not shown on the widgets.
   */
  private static boolean           showValidationResult = true;

  /**
   * XPath of the configuration node bound to this component.
   */
  protected String                 xPath;

  /**
   * The Swing widget of this component.
   */
  protected JComponent             swingComponent;

  /**
   * The component's label.
   */
  protected String                 label;

  /**
   * The value last written to (or read from) the configuration node.
   */
  protected Object                 oldValue;

  /**
   * Message shown when the data is not valid.
   */
  protected String                 validationMessage;

  /**
   * Null until the component is validated for the first time.
   */
  protected Boolean                dataValid;

  /**
   * Element type of the bound configuration node, e.g. "IntegerParameter".
   */
  protected String                 locationElement;

  /**
   * Attribute of the bound configuration node, e.g. "Value".
   */
  protected String                 locationAttribute;

  /**
   * The label shown beside the widget.
   */
  protected JLabel                 textLabel;

  /**
   * Only stored and returned here.
   */
  private int                      width;

  /**
   * This is captured on the first shown validation result, so the red border can be undone later.
   */
  private Border                   defaultBorder;

  private PropertyChangeSupport    propertyChangeSupport = new PropertyChangeSupport(this);

  /**
   * Accepts the template renderer.
   * 
   * @param visitor
   *          renderer visitor
   * @throws Exception
   *           when the component cannot be rendered
   */
  public abstract void accept(IRendererVisitor visitor) throws Exception;

  /**
   * Sets the configuration shared by all the components.
   * 
   * @param mapper
   *          the configuration mapper
   */
  public static void setConfigMapper(XMLConfigMapper mapper) {
    // The field is static, so setting it again replaces the mapper for every component.
    configMapper = mapper;
  }

  /**
   * Returns the configuration shared by all the components.
   * 
   * @return the configuration mapper
   */
  public static XMLConfigMapper getConfigMapper() {
    return configMapper;
  }

  /**
   * Sets the wizard frame.
   * 
   * @param frame
   *          the wizard frame
   */
  public static void setWizardFrame(JFrame frame) {
    wizardFrame = frame;
  }

  /**
   * Sets whether the validation results are shown on the widgets.
   * 
   * @param value
   *          false to compute the results without showing them
   */
  public static void setShowValidationResult(boolean value) {
    showValidationResult = value;
  }

  /**
   * Reads the node value, shows it in the widget and validates it.
   */
  public void loadData() {
    // With no xPath (null or "") or no widget, nothing is read and nothing is validated.
    if (xPath == null || xPath.equals("") || swingComponent == null) {
      return;
    }
    Object value = configMapper.getNodeValue(xPath);
    // oldValue is set before the widget is filled, so validateData below does not write back the
    // value just read.
    oldValue = value;
    // A null node value leaves the widget's content as it is. That content is then compared
    // against "" in validateData.
    if (value != null) {
      try {
        setValue(value);
      }
      catch (Exception e) {
        setValidationResult(e.getMessage());
      }
    }
    validateData();
  }

  /**
   * Clears the data shown by the component.
   */
  public void clean() {
    if (swingComponent instanceof JTextComponent) {
      ((JTextComponent) swingComponent).setText("");
    }
    else if (swingComponent instanceof AbstractButton) {
      ((AbstractButton) swingComponent).setSelected(false);
    }
  }

  /**
   * Shows the given value in the widget.
   * 
   * @param value
   *          the value to show
   * @throws Exception
   *           when the value cannot be shown
   */
  public void setValue(Object value) throws Exception {
    // Values go to the widget by its type. Other widget types ignore the value.
    if (swingComponent instanceof JTextComponent) {
      ((JTextComponent) swingComponent).setText(value.toString());
    }
    else if (swingComponent instanceof JComboBox) {
      ((JComboBox<?>) swingComponent).setSelectedItem(value);
    }
    else if (swingComponent instanceof AbstractButton) {
      ((AbstractButton) swingComponent).setSelected(Boolean.parseBoolean(value.toString()));
    }
    else if (swingComponent instanceof JList) {
      // A single value becomes a one-item list. List.of rejects null, but loadData passes only
      // non-null values.
      Collection<?> items = value instanceof Collection ? (Collection<?>) value : List.of(value);
      ((JList<Object>) swingComponent).setListData(new Vector<Object>(items));
    }
  }

  /**
   * Returns the data shown by the widget.
   * 
   * @return the data, null when the widget holds none
   */
  protected Object getComponentData() {
    if (swingComponent instanceof JTextComponent) {
      return ((JTextComponent) swingComponent).getText();
    }
    if (swingComponent instanceof JComboBox) {
      return ((JComboBox<?>) swingComponent).getSelectedItem();
    }
    if (swingComponent instanceof AbstractButton) {
      // The state is returned as a Boolean, whose text is never blank, so a button is always
      // valid.
      return ((AbstractButton) swingComponent).isSelected();
    }
    if (swingComponent instanceof JList) {
      ListModel<?> model = ((JList<?>) swingComponent).getModel();
      // The rows are copied into a new list, which later changes to the JList model do not alter.
      List<Object> items = new ArrayList<Object>();
      for (int i = 0; i < model.getSize(); i++) {
        items.add(model.getElementAt(i));
      }
      return items;
    }
    // For any other widget, validateData neither flags blank data nor writes.
    return null;
  }

  /**
   * Validates the data of the widget (blank data is invalid) and, when changed, writes it to the configuration. A
   * missing old value counts as blank.
   */
  public void validateData() {
    // A disabled or hidden widget yields null data. It is marked valid and nothing is written.
    Object data = canBeValidated() ? getComponentData() : null;
    // Whitespace-only data is blank. For example, "  " is invalid.
    boolean blank = data != null && data.toString().trim().equals("");
    setDataValid(!blank);
    setValidationResult(blank ? validationMessage : "");
    // Text forms are compared, and a null oldValue counts as "". For example, an Integer 5 against
    // "5" is unchanged, so nothing is written. Blank data that differs is still written.
    if (data != null && !data.toString().equals(Objects.toString(oldValue, ""))) {
      setNodeValue(data);
      oldValue = data;
    }
  }

  /**
   * Writes the given value to the configuration node.
   * 
   * @param value
   *          the value to write
   */
  protected void setNodeValue(Object value) {
    configMapper.setNodeValue(xPath, value);
  }

  /**
   * Returns whether the component can be validated: it has an xPath and a widget, enabled and visible.
   * 
   * @return true when the component can be validated
   */
  protected boolean canBeValidated() {
    return xPath != null && !xPath.equals("") && swingComponent != null && swingComponent.isEnabled()
        && swingComponent.isVisible();
  }

  /**
   * Sets the validity of the data, firing "dataValid" when it changes.
   * 
   * @param value
   *          the new validity
   */
  public void setDataValid(boolean value) {
    Boolean old = dataValid;
    dataValid = value;
    // The first call always fires, since old is null then.
    if (old == null || old.booleanValue() != value) {
      propertyChangeSupport.firePropertyChange("dataValid", old, Boolean.valueOf(value));
    }
  }

  /**
   * Returns whether the data is valid; a component not validated yet counts as valid.
   * 
   * @return false only when the last validation failed
   */
  public boolean getDataValid() {
    // A component that was never validated counts as valid.
    return dataValid == null || dataValid.booleanValue();
  }

  /**
   * Shows the validation result on the widget: a red border and the message as tooltip, or the plain
   * widget for an empty message.
   * 
   * @param message
   *          the validation message, empty when valid
   */
  protected void setValidationResult(String message) {
    // When results are hidden, the border and tooltip are left untouched.
    if (!showValidationResult || swingComponent == null) {
      return;
    }
    // This is captured only once, before any red border is set, so the restore returns to the
    // original border.
    if (defaultBorder == null) {
      defaultBorder = swingComponent.getBorder();
    }
    // A null message counts the same as an empty one.
    boolean valid = message == null || message.equals("");
    swingComponent.setBorder(valid ? defaultBorder : BorderFactory.createLineBorder(Color.RED));
    swingComponent.setToolTipText(valid ? null : message);
  }

  /**
   * Returns whether the widget is enabled.
   * 
   * @return true when enabled, or when there is no widget yet
   */
  public boolean getEnabled() {
    return swingComponent == null || swingComponent.isEnabled();
  }

  /**
   * Enables or disables the widget and its label.
   * 
   * @param value
   *          true to enable
   */
  public void setEnabled(boolean value) {
    if (swingComponent != null) {
      swingComponent.setEnabled(value);
    }
    if (textLabel != null) {
      textLabel.setEnabled(value);
    }
  }

  /**
   * Shows or hides the widget and its label.
   * 
   * @param value
   *          true to show
   */
  public void setVisible(boolean value) {
    if (swingComponent != null) {
      swingComponent.setVisible(value);
    }
    if (textLabel != null) {
      textLabel.setVisible(value);
    }
  }

  /**
   * Sets the Swing widget of this component.
   * 
   * @param component
   *          the widget
   */
  public void setSwingComponent(JComponent component) {
    swingComponent = component;
  }

  /**
   * Adds an action listener to the widget, when it has action events.
   * 
   * @param l
   *          the listener
   */
  public void addActionListener(ActionListener l) {
    // Widgets of other types, such as JList or JTable, get no listener and no error.
    if (swingComponent instanceof AbstractButton) {
      ((AbstractButton) swingComponent).addActionListener(l);
    }
    else if (swingComponent instanceof JComboBox) {
      ((JComboBox<?>) swingComponent).addActionListener(l);
    }
    else if (swingComponent instanceof JTextField) {
      ((JTextField) swingComponent).addActionListener(l);
    }
  }

  /**
   * Adds a document listener to the widget, when it is a text component.
   * 
   * @param l
   *          the listener
   */
  public void addDocumentListener(DocumentListener l) {
    if (swingComponent instanceof JTextComponent) {
      ((JTextComponent) swingComponent).getDocument().addDocumentListener(l);
    }
  }

  /**
   * Removes a document listener from the widget, when it is a text component.
   * 
   * @param l
   *          the listener
   */
  public void removeDocumentListener(DocumentListener l) {
    if (swingComponent instanceof JTextComponent) {
      ((JTextComponent) swingComponent).getDocument().removeDocumentListener(l);
    }
  }

  /**
   * Adds a listener for the given property, such as "dataValid".
   * 
   * @param propertyName
   *          the property
   * @param listener
   *          the listener
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }

  /**
   * Validates the data on every action of the widget.
   * 
   * @param e
   *          the action event
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    validateData();
  }

  /**
   * @return the label
   */
  public String getLabel() {
    return label;
  }

  /**
   * @param label
   *          the label to set
   */
  public void setLabel(String label) {
    this.label = label;
  }

  /**
   * @return the xPath
   */
  public String getXPath() {
    return xPath;
  }

  /**
   * @param xPath
   *          the xPath to set
   */
  public void setXPath(String xPath) {
    this.xPath = xPath;
  }

  /**
   * @return the width
   */
  public int getWidth() {
    return width;
  }

  /**
   * @param width
   *          the width to set
   */
  public void setWidth(int width) {
    this.width = width;
  }

  /**
   * @return the validation message
   */
  public String getValidationMessage() {
    return validationMessage;
  }

  /**
   * @param validationMessage
   *          the validation message to set
   */
  public void setValidationMessage(String validationMessage) {
    this.validationMessage = validationMessage;
  }

  /**
   * @return the location element
   */
  public String getLocationElement() {
    return locationElement;
  }

  /**
   * @param locationElement
   *          the location element to set
   */
  public void setLocationElement(String locationElement) {
    this.locationElement = locationElement;
  }

  /**
   * @return the location attribute
   */
  public String getLocationAttribute() {
    return locationAttribute;
  }

  /**
   * @param locationAttribute
   *          the location attribute to set
   */
  public void setLocationAttribute(String locationAttribute) {
    this.locationAttribute = locationAttribute;
  }

  /**
   * @return the text label
   */
  public JLabel getTextLabel() {
    return textLabel;
  }

  /**
   * @param textLabel
   *          the text label to set
   */
  public void setTextLabel(JLabel textLabel) {
    this.textLabel = textLabel;
  }
}

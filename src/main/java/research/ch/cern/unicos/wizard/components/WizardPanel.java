package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * WizardPanel extends the JPanel class to group WizardGroupPanels. This class contains the methods to manage the data
 * validation events.
 * 
 *
 */
public class WizardPanel extends
				JPanel implements
				PropertyChangeListener {
	private static final long serialVersionUID = -1246424242274826146L;

	/**
	 * Type of the panel. It is specified through a constructor parameter.
	 */
	private Object panelType;

	/**
	 * List with the children group panels.
	 */
	private List<WizardGroupPanel> groupList;

	/**
	 * Flag to store if the data of the components in the panel is valid.
	 */
	private boolean dataValid = false;

	/**
	 * A property change support object for handling property change events.
	 */
	private PropertyChangeSupport propertyChangeSupport = null;

	/**
	 * Public constructor.
	 * 
	 * @param panelType
	 *            Type of the panel.
	 */
	public WizardPanel(
	                   Object panelType) {
		this.panelType = panelType;

		propertyChangeSupport = new PropertyChangeSupport(this);
		groupList = new ArrayList<WizardGroupPanel>();
	}

	/**
	 * Public constructor.
	 */
	public WizardPanel() {
		panelType = null;

		propertyChangeSupport = new PropertyChangeSupport(this);
		groupList = new ArrayList<WizardGroupPanel>();
	}

	/**
	 * Adds a new WizardGroupPanel to the WizardPanel. It adds the group panel to the JPanel and also to the internal
	 * group panel list.
	 * 
	 * @param panel
	 *            WizardGroupPanel to add.
	 * @param constrains
	 *            LayoutType.
	 */
	public void add(
	                WizardGroupPanel panel,
	                Object constrains) {

		// Adds the new panel into the children group panel list.
		groupList.add(panel);

		// Calls the add method.
		super.add(panel, constrains);
	}

	/**
	 * This method calls the addActionListener method for each one of the WizardGroupPanels contained in the panel.
	 * 
	 * @param l
	 *            ActionListener to add.
	 */
	public void addActionListener(
	                              ActionListener l) {

		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).addActionListener(l);
		}
	}

	/**
	 * This method calls the addFocusListener method for each one of the WizardGroupPanels contained in the panel.
	 * 
	 * @param l
	 *            FocusListener to add.
	 */
	@Override
	public void addFocusListener(
	                             FocusListener l) {

		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).addFocusListener(l);
		}
	}

	/**
	 * Returns the panel type.
	 * 
	 * @return Object Panel type.
	 */
	public Object getPanelType() {
		return panelType;
	}

	/**
	 * This method calls the loadData method for each one of the WizardGroupPanels contained in the panel.
	 */
	public synchronized void loadData() {
		// By default, validation feedback is suppressed while data is loaded.
		loadData(true);
	}

	/**
	 * This method calls the loadData method for each one of the WizardGroupPanels contained in the panel.
	 * 
	 * @param disableValidation
	 *            true if the validation for each component must not be made.
	 */
	public synchronized void loadData(
	                                  boolean disableValidation) {
		// If the disableValidation is set to true, then the validation events
		// for the data components are disabled.
		if (disableValidation) {
			// The flag lives on the shared Component class, so it affects every component and not
			// just this panel. It is always switched back on after loading, even when
			// disableValidation was false.
			Component.setShowValidationResult(false);
		}

		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).loadData();
		}
		// After the group panels are loaded, the Validations are enabled again.
		Component.setShowValidationResult(true);
	}

	/**
	 * This method calls the clean method for each one of the WizardGroupPanels contained in the panel, so each of the
	 * components is initialised with their corresponding default value.
	 */
	public void clean() {
		// The validation of the data of the components is disabled while cleaning.
		Component.setShowValidationResult(false);
		// The components are cleaned.
		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).clean();
		}
		// The validation of the data of the components is enabled again.
		Component.setShowValidationResult(true);
	}

	/**
	 * Returns whether the data into the WizardPanel is valid or not.
	 * 
	 * @return boolean True if the data is valid.
	 */
	public boolean getDataValid() {
		return dataValid;
	}

	/**
	 * Sets the dataValid flag to the given value and fires a property change event if the value changes.
	 */
	protected void setDataValid(
	                            boolean value) {
		if (dataValid == value) {
			return;
		}

		dataValid = value;
		firePropertyChange("dataValid", !value, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void propertyChange(
	                           PropertyChangeEvent evt) {

		String propertyName = evt.getPropertyName();
		Object propertyValue = evt.getNewValue();

		// We are only interested in property DataValid.
		if ((propertyName == null) || (propertyName.equals("dataValid") == false)) {
			return;
		}

		boolean value = ((Boolean) propertyValue).booleanValue();
		if (dataValid == value) {
			return;
		}

		// Same rule as in WizardGroupPanel. The panel turns valid only when every group is valid,
		// and any false from a child invalidates it immediately.
		if (dataValid == false) {
			boolean dataValidNewValue = true;

			// In case of value true the panel will be true only if all its children components are true.
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).getDataValid() == false) {
					dataValidNewValue = false;
					break;
				}
			}

			setDataValid(dataValidNewValue);
		} else {
			setDataValid(false);
		}
	}

	/**
	 * This method calls the addDocumentListener method for each one of the WizardGroupPanels contained in the panel.
	 * 
	 * @param l
	 *            DocumentListener to add.
	 */
	public void addDocumentListener(
	                                DocumentListener l) {
		for (int i = 0; i < groupList.size(); i++) {
			groupList.get(i).addDocumentListener(l);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPropertyChangeListener(
	                                      String propertyName,
	                                      PropertyChangeListener p) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.addPropertyChangeListener(propertyName, p);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removePropertyChangeListener(
	                                         String propertyName,
	                                         PropertyChangeListener p) {
		if (propertyChangeSupport != null) {
			propertyChangeSupport.removePropertyChangeListener(propertyName, p);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void firePropertyChange(
	                               String propertyName,
	                               boolean oldValue,
	                               boolean newValue) {

		if (propertyChangeSupport != null) {
			propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
		}
	}

	/**
	 * Fills in the values in the wizard for the application.
	 * 
	 * @param key
	 *            command key of the components being set.
	 * @param value
	 *            value to be set in the different components.
	 * @throws Exception
	 *            on error.
	 */
	public void setComponentValue(
	                              String key,
	                              String value) throws Exception {
		List<Component> components = findComponentsByCommandKey(key);
		// An unknown key does nothing: when no components match, no value is set.
		if (components.size() > 0) {
			setComponentValue(components, value);
		}
	}

	/**
	 * Fills in in the values into the wizard for the application.
	 * 
	 * @param components
	 *            list of components.
	 * @param value
	 *            value to be set in the different components.
	 * @throws Exception
	 *            on error.
	 */
	private void setComponentValue(
	                               List<Component> components,
	                               String value) throws Exception {
		for (Component component : components) {

			// Only the radio button whose action command matches the value, ignoring case, is set
			// to true. The others are skipped so an earlier match is not overwritten. For any
			// other component type, only the first match receives the value.
			if (component instanceof RadioButton) {
				RadioButton button = (RadioButton) component;
				if (value.equalsIgnoreCase(button.getActionCommand())) {
					component.setValue(true);
					break;
				} else {
					// To avoid over-write the value.
					continue;
				}
			} else {
				component.setValue(value);
				break;
			}
		}
	}

	/**
	 * It finds a component by passing a command key.
	 * 
	 * @param key
	 *            Command key.
	 * @return List<Component>
	 */
	private List<Component> findComponentsByCommandKey(
	                                                   String key) {
		List<Component> components = new ArrayList<Component>();
		for (WizardGroupPanel panel : groupList) {
			components.addAll(panel.findComponentsByCommandKey(key));
		}

		return components;
	}

}

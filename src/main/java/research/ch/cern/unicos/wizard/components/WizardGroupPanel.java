package research.ch.cern.unicos.wizard.components;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * WizardGroupPanel class extends the JPanel class to group components.
 * 
 *
 */
public class WizardGroupPanel extends
				JPanel implements
				PropertyChangeListener {
	private static final long serialVersionUID = -9029715324511658431L;

	/**
	 * List with all the contained components of the panel.
	 */
	private List<Component> componentList;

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
	 * @param title
	 *            Title of the group panel.
	 * @param help
	 *            Message showed as a tooltip when the mouse cursor is over the help icon.
	 */
	public WizardGroupPanel(
	                        String title,
	                        String help) {

		propertyChangeSupport = new PropertyChangeSupport(this);
		componentList = new ArrayList<Component>();

		// Creates the group panel with a titled border.
		// the WizardTitledBorder displays an icon and a tooltip with the help text.
		if (title != null && title.length() > 0) {
			WizardTitledBorder border = new WizardTitledBorder(title, help, this);
			Font font = new Font("Tahoma", Font.PLAIN, 11);
			border.setTitleFont(font);

			setBorder(border);

		} else {
			setBorder(BorderFactory.createEmptyBorder());
		}
	}

	/**
	 * It finds a component by passing a command key.
	 * 
	 * @param key
	 *            Command key.
	 * @return List<Component>
	 */
	public List<Component> findComponentsByCommandKey(
	                                                  String key) {
		List<Component> components = new ArrayList<Component>();
		for (Component component : componentList) {
			try {
				// Reflection is used because not every component type declares getCommandKey.
				// Components without it, or with a null key, throw and are skipped by the empty
				// catch.
				Method method = component.getClass().getMethod("getCommandKey");
				Object commandKey = method.invoke(component);
				if (commandKey.equals(key)) {
					components.add(component);
				}
			} catch (Exception e) {
				// The component doesn't have the command key.
			}
		}

		return components;
	}

	/**
	 * Returns the list with all the components contained in the panel.
	 * 
	 * @return List<Component> List with all the components contained in the panel.
	 */
	public List<Component> getComponentList() {
		return componentList;
	}

	/**
	 * Adds a new component to the component list of the group panel.
	 * 
	 * @param component
	 *            Component to add.
	 */
	public void addComponent(
	                         Component component) {
		componentList.add(component);
	}

	/**
	 * This method calls the addActionListener method for each one of the components contained in the group panel.
	 * 
	 * @param l
	 *            ActionListener to add.
	 */
	public void addActionListener(
	                              ActionListener l) {

		for (int i = 0; i < componentList.size(); i++) {
			componentList.get(i).addActionListener(l);
		}
	}

	/**
	 * This method calls the loadData method for each one of the components contained in the group panel.
	 */
	public void loadData() {

		for (int i = 0; i < componentList.size(); i++) {
			componentList.get(i).loadData();
		}
	}

	/**
	 * This method calls the clean method for each one of the components contained in the group panel.
	 */
	public void clean() {
		for (int i = 0; i < componentList.size(); i++) {
			componentList.get(i).clean();
		}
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

		// A true from a child does not make the panel valid by itself. Every child is re-checked
		// and the panel becomes valid only if all pass. A false from a child makes the panel
		// invalid at once.
		if (dataValid == false) {
			boolean dataValidNewValue = true;

			// In case of value true the panel will be true only if all its children components are true.
			for (int i = 0; i < componentList.size(); i++) {
				Component component = componentList.get(i);

				// If the component is a RadioButton, the validation will be always true except if
				// there is not any button selected
				if (component instanceof RadioButton) {
					ButtonGroup buttonGroup = ((RadioButton) component).getButtonGroup();
					if (buttonGroup == null || buttonGroup.getSelection() == null) {
						dataValidNewValue = false;
						break;
					}
					continue;
				}

				// If the component is set no enabled, it is, in fact, not taken into
				// account while evaluating the changes of data validation
				if (component.getEnabled() == true && false == component.getDataValid()) {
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
	 * Sets the dataValid flag and fires a property change event if its value changes.
	 * 
	 * @param value
	 *            new value of the flag.
	 */
	public void setDataValid(
	                         boolean value) {

		if (value == dataValid) {
			return;
		}

		dataValid = value;
		// The event fires only on a real change, so listeners see each transition once. The old
		// value is always the opposite of the new one.
		firePropertyChange("dataValid", !value, value);
	}

	/**
	 * It returns whether the data into the group panel is valid or not.
	 * 
	 * @return boolean True if the data is valid.
	 */
	public boolean getDataValid() {
		return dataValid;
	}

	/**
	 * This method calls the validateData method for each one of the components contained in the group panel.
	 */
	public void validateData() {
		for (int i = 0; i < componentList.size(); i++) {
			Component component = componentList.get(i);
			// If the component is a RadioButton and no buttons selected, the validation is false
			if (component instanceof RadioButton) {
				ButtonGroup buttonGroup = ((RadioButton) component).getButtonGroup();
				// A radio group with no selection marks the panel invalid, and validateData is
				// then skipped for that component.
				if (buttonGroup == null || buttonGroup.getSelection() == null) {
					setDataValid(false);
					continue;
				}
			}

			component.validateData();
		}
	}

	/**
	 * This method calls the addDocumentListener method for each one of the components contained in the group
	 * panel.
	 */
	public void addDocumentListener(
	                                DocumentListener l) {
		for (int i = 0; i < componentList.size(); i++) {
			componentList.get(i).addDocumentListener(l);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addPropertyChangeListener(
	                                      String propertyName,
	                                      PropertyChangeListener p) {
		// These overrides can be reached before the constructor assigns propertyChangeSupport,
		// because the JPanel superclass constructor may call them. The null checks cover that
		// case.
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
}

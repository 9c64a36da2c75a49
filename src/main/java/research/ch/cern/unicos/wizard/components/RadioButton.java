package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Radio button component.
 * 
 */
public class RadioButton extends Component implements ChangeListener, PropertyChangeListener
{
	// Action command for action of this component.
	private String						actionCommand;
	// Command key for report.
	private String						commandKey;
	// List of components linked to this radio button.
	private List<Component>				linkedComponents	= null;
	// Previous state of radio button.
	private boolean						previousState;
	// Button group for which this radio button belongs.
	private ButtonGroup					buttonGroup;
	// Mnemonic character
	private int mnemonic = -1;

	/**
	 * Gets the mnemonic
	 * 
	 * @return the mnemonic
	 */
	public int getMnemonic()
	{
		return mnemonic;
	}

	/**
	 * Sets the mnemonic
	 * 
	 * @param mnemonic
	 *            the mnemonic to set
	 */
	public void setMnemonic(int mnemonic)
	{
		this.mnemonic = mnemonic;
	}

	/**
	 * The list starts empty rather than null so setLinkedComponents and propertyChange can iterate
	 * before any links are set.
	 */
	public RadioButton()
	{
		linkedComponents = new ArrayList<Component>();
	}

	/**
	 * Accept template renderer.
	 * 
	 * @param v
	 *            renderer visitor
	 */
	@Override
	public void accept(IRendererVisitor v)
	{
		v.render(this);
	}

	/**
	 * Add action listener.
	 * 
	 * @param l
	 *            to be added
	 */
	@Override
	public void addActionListener(ActionListener l)
	{
		((JRadioButton) swingComponent).addActionListener(l);
	}

	/**
	 * Method to set the action command.
	 * 
	 * @param command
	 *            to be set
	 */
	public void setActionCommand(String command)
	{
		actionCommand = command;
	}

	/**
	 * Method to get the action command.
	 * 
	 * @return action command
	 */
	public String getActionCommand()
	{
		return actionCommand;
	}

	/**
	 * Get the command key for report.
	 * 
	 * @return commandKey
	 */
	public String getCommandKey()
	{
		return commandKey;
	}

	/**
	 * Set the command key for report.
	 * 
	 * @param commandKey
	 */
	public void setCommandKey(String commandKey)
	{
		this.commandKey = commandKey;
	}

	/**
	 * Set linked components for this radio button.
	 * 
	 * @param l
	 *            list of components
	 */
	public void setLinkedComponents(List<Component> l)
	{
		// Each linked component reports "dataValid" changes back here, so this button's own
		// validity follows its linked components; calling this twice registers the listener twice
		// on components present in both lists.
		linkedComponents = l;
		for (Component c : linkedComponents)
		{
			c.addPropertyChangeListener("dataValid", this);
		}
	}

	/**
	 * Get linked components.
	 * 
	 * @return list of components linked to this radio button.
	 */
	public List<Component> getLinkedComponents()
	{
		return linkedComponents;
	}

	@Override
	public void clean()
	{
		if (swingComponent != null)
		{
			((JRadioButton) swingComponent).setSelected(false);
		}
	}

	/**
	 * Set the swing component for this radio button.
	 * 
	 * @param component
	 *            to be bind to this radio button
	 */
	@Override
	public void setSwingComponent(JComponent component)
	{
		swingComponent = component;
		// Records the initial selection so the first stateChanged only reacts to a real change,
		// not to the current state.
		previousState = ((JRadioButton) swingComponent).isSelected();
	}

	/**
	 * State changed event handler.
	 * 
	 * @param event
	 *            containing radio button state changed event
	 */
	@Override
	public void stateChanged(ChangeEvent event)
	{
		boolean selectedValue = ((JRadioButton) swingComponent).isSelected();
		// Change events also fire for rollover and press, so linked components are toggled only
		// when the selected state actually flips.
		if (previousState != selectedValue)
		{
			setLinkedComponentsEnabled(selectedValue);
			previousState = selectedValue;
		}
	}

	/**
	 * Set linked components enable/disable based on the value parameter.
	 * 
	 * @param value
	 *            enable/disable value for the linked components
	 */
	protected void setLinkedComponentsEnabled(boolean value)
	{
		// An empty or null list is a no-op; null entries inside the list are skipped.
		if (linkedComponents == null || linkedComponents.size() == 0)
			return;
		int size = linkedComponents.size();
		for (int i = 0; i < size; i++)
		{
			Component component = linkedComponents.get(i);
			if (component != null)
			{
				component.setEnabled(value);
			}
		}
	}

	/**
	 * Method to get the button group.
	 * 
	 * @return button group to which this button belongs.
	 */
	public ButtonGroup getButtonGroup()
	{
		return buttonGroup;
	}

	/**
	 * Method to set the button group.
	 * 
	 * @param buttonGroup
	 *            to which this button belongs
	 */
	public void setButtonGroup(ButtonGroup buttonGroup)
	{
		this.buttonGroup = buttonGroup;
	}

	/**
	 * Method to set value to radio button.
	 * 
	 * @param value
	 *            to be set
	 */
	@Override
	public void setValue(Object value)
	{
		// Only true selects the button; false is ignored because a button in a group is deselected
		// by selecting another one.
		if ((Boolean) value)
		{
			JRadioButton button = (JRadioButton) swingComponent;
			// doClick fires the action and change listeners, unlike setSelected, so linked
			// components are updated as if the user clicked.
			button.doClick();
		}
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String propertyName = evt.getPropertyName();
		Object propertyValue = evt.getNewValue();
		if (propertyName !=null && propertyName.equals("dataValid"))
		{
			boolean value = (Boolean)propertyValue;
			// Recomputes only when the reported value differs from this button's current validity.
			if (dataValid ==null || dataValid.booleanValue() != value)
			{
				// Going from invalid to valid requires every linked component to be valid; going
				// from valid to invalid needs no scan.
				if (dataValid==null || !dataValid)
				{
					boolean dataValidNewValue = true;
					for (int i=0;i<linkedComponents.size();i++)
					{
						Component component = linkedComponents.get(i);
						if (component instanceof RadioButton)
						{
							ButtonGroup buttonGroup = ((RadioButton)component).getButtonGroup();
							if (buttonGroup != null)
							{
								// A linked radio button counts as valid only when its group has
								// some selection; a button without a group is always invalid.
								if (buttonGroup.getSelection()==null)
								{
									dataValidNewValue = false;
									break;
								}
							}
							else
							{
								dataValidNewValue = false;
								break;
							}
						}
						else
							if (!component.getEnabled() || false == component.getDataValid())
							{
								dataValidNewValue = false;
								break;
							}
					}
					setDataValid(dataValidNewValue);
				}
				else
					setDataValid(false);
			}
		}
	}
}

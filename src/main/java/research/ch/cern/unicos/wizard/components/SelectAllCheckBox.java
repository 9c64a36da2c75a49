package research.ch.cern.unicos.wizard.components;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

/**
 * Select All checkbox component.
 * 
 * 
 */
public class SelectAllCheckBox extends CheckBox
{
	/**
	 * Action performed event handler.
	 * 
	 * @param e
	 *            action event
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Selection is propagated before the label is updated, so the label reflects the new
		// state.
		selectAll();
		// Label shows the action the next click will perform.
		String label = ((JCheckBox) swingComponent).isSelected() ? "Unselect All:" : "    Select All:";
		textLabel.setText(label);
	}

	/**
	 * Item state changed event handler.
	 * 
	 * @param e
	 *            item event
	 */
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		selectAll();
		String label = ((JCheckBox) swingComponent).isSelected() ? "Unselect All:" : "    Select All:";
		textLabel.setText(label);
		validateData();
	}

	/**
	 * Select/deselect all checkboxes in the same container.
	 */
	private void selectAll()
	{
		// Affects every checkbox in the same parent container, including this one.
		Container parent = this.swingComponent.getParent();
		boolean value = ((JCheckBox) swingComponent).isSelected();
		// Setting a checkbox's selection fires item events, so sibling handlers run for each
		// change.
		for (java.awt.Component component : parent.getComponents())
		{
			if (component instanceof JCheckBox)
			{
				((JCheckBox) component).setSelected(value);
			}
		}
	}
	
	/**
	 * Clean the component.
	 */
	@Override
	public void clean()
	{
		if ( swingComponent != null )
		 ((JCheckBox) swingComponent).setSelected(false);
	}
}

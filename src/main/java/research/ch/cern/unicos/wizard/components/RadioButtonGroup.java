/*
 * Gives each group its own Swing ButtonGroup, so radio buttons added to it select exclusively.
 */
package research.ch.cern.unicos.wizard.components;

import javax.swing.ButtonGroup;

public class RadioButtonGroup extends Group
{
	/**
	 * Created once per instance and never replaced, so every getter call returns this object.
	 */
	private ButtonGroup	buttonGroup	= new ButtonGroup();
	
	public RadioButtonGroup()
	{
		super();						
	}
	public ButtonGroup getButtonGroup()
	{
		return buttonGroup;
	}		
	
}

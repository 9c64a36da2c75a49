package research.ch.cern.unicos.wizard;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.swing.Icon;

import research.ch.cern.unicos.wizard.descriptors.IPanelDescriptor;
import research.ch.cern.unicos.wizard.descriptors.WizardPanelNotFoundException;

/**
 * Concrete implementation of the <code>IWizardModel</code> interface
 * 
 */
public class AWizardModel implements IWizardModel
{
  
  /** 
   * Identifies the currently displayed panel.
   */
  public static final String CURRENT_PANEL_DESCRIPTOR_PROPERTY = "currentPanelDescriptorProperty";
  
  /** 
   * Identifies the text of this model's 'Back' button.
   */
  public static final String BACK_BUTTON_TEXT_PROPERTY         = "backButtonTextProperty";
  
  /** 
   * Identifies the icon of this model's 'Back' button.
   */
  public static final String BACK_BUTTON_ICON_PROPERTY         = "backButtonIconProperty";
  
  /** 
   * Identifies the enabled state of this model's 'Back' button.
   */
  public static final String BACK_BUTTON_ENABLED_PROPERTY      = "backButtonEnabledProperty";
  
  /** 
   * Identifies the action of this model's 'Back' button.
   */
  public static final String BACK_BUTTON_ACTION_PROPERTY       = "backButtonActionProperty";
  
  /** 
   * Identifies the text of this model's 'Next'/'Finish' button.
   */
  public static final String NEXT_FINISH_BUTTON_TEXT_PROPERTY    = "nextButtonTextProperty";
  
  /** 
   * Identifies the icon of this model's 'Next' button.
   */
  public static final String NEXT_FINISH_BUTTON_ICON_PROPERTY    = "nextButtonIconProperty";
  
  /** 
   * Identifies the enabled state of this model's 'Next'/'Finish' button.
   */
  public static final String NEXT_FINISH_BUTTON_ENABLED_PROPERTY = "nextButtonEnabledProperty";
  
  /** 
   * Identifies the action of this model's 'Next' button.
   */
  public static final String NEXT_FINISH_BUTTON_ACTION_PROPERTY = "nextButtonActionProperty";
  
  /** 
   * Identifies the text of this model's 'Exit' button.
   */
  public static final String EXIT_BUTTON_TEXT_PROPERTY         = "exitButtonTextProperty";
  
  /** 
   * Identifies the icon of this model's 'Exit' button.
   */
  public static final String EXIT_BUTTON_ICON_PROPERTY         = "exitButtonIconProperty";  
  
  /** 
   * Identifies the enabled state of this model's 'Exit' button.
   */
  public static final String EXIT_BUTTON_ENABLED_PROPERTY      = "exitButtonEnabledProperty";
  
  /** 
   * Identifies the action of this model's 'Exit' button.
   */
  public static final String EXIT_BUTTON_ACTION_PROPERTY       = "exitButtonActionProperty";  
  
  /** 
   * Identifies the number of steps of this model's upgrade dialog.
   */
  public static final String UPGRADE_DIALOG_STEPS_PROPERTY      = "upgradeDialogStepsProperty";
  
  /** 
   * Identifies the visible state of this model's upgrade dialog.
   */
  public static final String UPGRADE_DIALOG_VISIBLE_PROPERTY      = "upgradeDialogVisibleProperty";  
  
  /** 
   * Identifies the description text of this model's upgrade dialog.
   */
  public static final String UPGRADE_DIALOG_DESC_TEXT_PROPERTY      = "upgradeDialogDescTextProperty";
  
  /** 
   * Identifies result of the upgrade dialog
   */
  public static final String UPGRADE_DIALOG_RESULT_PROPERTY      = "upgradeDialogResultProperty";
  
  /** 
   * Identifies the number of steps of this model's specsRepair dialog.
   */
  public static final String SPECS_REPAIR_DIALOG_STEPS_PROPERTY      = "specsRepairDialogStepsProperty";
  
  /** 
   * Identifies the visible state of this model's specsRepair dialog.
   */
  public static final String SPECS_REPAIR_DIALOG_VISIBLE_PROPERTY      = "specsRepairDialogVisibleProperty";  
  
  /** 
   * Identifies the description text of this model's specsRepair dialog.
   */
  public static final String SPECS_REPAIR_DIALOG_DESC_TEXT_PROPERTY      = "specsRepairDialogDescTextProperty";
  
  /** 
   * Identifies result of the specsRepair dialog
   */
  public static final String SPECS_REPAIR_DIALOG_RESULT_PROPERTY      = "specsRepairDialogResultProperty";
  
  /** 
   * Describes the currently visible panel.
   */
  protected IPanelDescriptor currentPanel = null;
  
  /** 
   * Maps key IDs for panels to <code>PanelDescriptor</code> objects which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, IPanelDescriptor>       panelHashmap;
  
  /** 
   * Maps key IDs for the buttons to the button texts which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, Object>                 buttonTextHashmap;
  
  /** 
   * Maps key IDs for the buttons to the button icons which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, Object>                 buttonIconHashmap;
  
  /** 
   * Maps key IDs for the buttons to the button enabled status which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, Object>                 buttonEnabledHashmap;
  
  /** 
   * Maps key IDs for the buttons to the button visible status which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, Object>                 buttonVisibleHashmap;
  
  /** 
   * Maps key IDs for the buttons to the button action which will be registered with this
   * <code>IWizardModel</code>.
   */
  protected HashMap<Object, Object>                 buttonActionHashmap;
  
  
  /**
   * Upgrade dialog status variable
   */
  protected Integer       upgradeDialogSteps  = 0;
  /**
   * Becomes null, not false, once setUpgradeDialogResult has run.
   */
  protected Boolean       upgradeDialogVisible  = false;
  protected String       upgradeDialogDescText  = "";
  /**
   * Null means no answer has been recorded since the dialog was last shown or hidden.
   */
  protected Boolean       upgradeDialogResult  = null;
  
  /**
   * Specification repair dialog status variable.
   */
  protected Integer       specsRepairDialogSteps  = 0;
  /**
   * Becomes null, not false, once setSpecsRepairDialogResult has run.
   */
  protected Boolean       specsRepairDialogVisible  = false;
  protected String       specsRepairDialogDescText  = "";
  /**
   * Null means no answer has been recorded since the dialog was last shown or hidden.
   */
  protected Boolean       specsRepairDialogResult  = null;
  
  /** 
   * Provides support for property change listeners to be notified when changing properties of this wizard model.  
   */
  protected PropertyChangeSupport   propertyChangeSupport;
  
  public AWizardModel()
  {
    // A LinkedHashMap keeps registration order, so getPanelDescriptorsByType lists panels in the
    // order they were first registered. Re-registering an id replaces its descriptor but keeps its
    // position.
    panelHashmap = new LinkedHashMap<Object, IPanelDescriptor>();
    // The button maps start empty, so each button getter returns null until its setter runs. The
    // enabled getters return null, not false.
    buttonTextHashmap = new HashMap<Object, Object>();
    buttonIconHashmap = new HashMap<Object, Object>();
    buttonEnabledHashmap = new HashMap<Object, Object>();
    buttonVisibleHashmap = new HashMap<Object, Object>();
    buttonActionHashmap = new HashMap<Object, Object>();
    propertyChangeSupport = new PropertyChangeSupport(this);
  }
  
  
  /**
   * Retrieves the object describing the currently displayed panel.
   * 
   * @return Object containing information about the currently displayed panel.
   */
  @Override
  public IPanelDescriptor getCurrentPanelDescriptor()
  {
    return currentPanel;
  }
  
  
  /**
   * Returns the panel descriptor for the panelID specified.
   * 
   * @return IPanelDescriptor A descriptor for initializing the panel specified.
   */
  @Override
  public IPanelDescriptor getPanelDescriptor(Object id)
  {
    // Returns null for an unregistered id, whereas setCurrentPanel throws.
    return panelHashmap.get(id);
  }
  
  
  /**
   * Returns the panel descriptors of the panels with the type specified.
   * 
   * @return collection of panel descriptors.
   */
  @Override
  public List<IPanelDescriptor> getPanelDescriptorsByType(Object type)
  {
    List<IPanelDescriptor> descriptors = new ArrayList<IPanelDescriptor>();
    
    for (IPanelDescriptor descriptor : panelHashmap.values()) {
      // type must not be null. A descriptor whose type is null never matches.
      if(type.equals(descriptor.getPanelType())){
      descriptors.add(descriptor);
      }
    }
    
    return descriptors;
  }
  
  /**
   * Registers a panel descriptor with this model for later access.
   */
  @Override
  public void registerPanel(Object id, IPanelDescriptor descriptor)
  {
    // Replaces any descriptor already registered under an equal id without firing an event.
    panelHashmap.put(id, descriptor);
  }
  
  
  /**
   * Changes the currently displayed panel.
   * 
   * @throws WizardPanelNotFoundException
   *             if the panel specified was not previously registered with this model.
   */
  @Override
  public boolean setCurrentPanel(Object id)
  {
    
    IPanelDescriptor nextPanel = panelHashmap.get(id);
    
    // Unknown ids end here, and so do ids registered with a null descriptor. The exception is
    // unchecked, since neither this method nor the interface declares it.
    if (nextPanel == null)
    {
      throw new WizardPanelNotFoundException();
    }
    
    IPanelDescriptor oldPanel = currentPanel;
    currentPanel = nextPanel;
    // Compared by reference, so selecting the panel already displayed fires nothing. On the first
    // call oldPanel is null and the event carries null as the old value.
    if (oldPanel != currentPanel)
    {
      firePropertyChange(CURRENT_PANEL_DESCRIPTOR_PROPERTY, oldPanel, currentPanel);
    }
    // Every path that does not throw returns true.
    return true;
  }

  
  /**
   * <p>
   * Adds the listener to this model's <em>PropertyChangeSupport object</em>. The listener will be notified whenever a
   * property of this wizard model changes.
   * </p>
   * 
   * @param listener
   *              The <code>PropertyChangeListener</code> to register with this wizard model.
   * 
   * @see java.beans.PropertyChangeSupport
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  
  /**
   * Removes the listener to this model's <em>PropertyChangeSupport object</em>. The listener will no longer be notified
   * when a property of this wizard model changes.
   * 
   * @param listener
   *              The <code>PropertyChangeListener</code> to remove from this wizard model.
   * 
   * @see java.beans.PropertyChangeSupport
   */
  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
  
  
  /**
   * Fires a <code>PropertyChangeEvent</code> with the specified <code>propertyName</code>, <code>oldValue</code>, and
   * <code>newValue</code>.
   * 
   * @param propertyName
   *              The property key
   * @param oldValue
   *              The value prior to firing this event
   * @param newValue
   *              The new value for the property, and the value <code>getXXX()</code> will return once this event has
   *              been fired.
   * 
   * @see java.beans.PropertyChangeSupport
   */
  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
  {
    // PropertyChangeSupport skips the event when old and new values are both non-null and equal.
    // Listeners run synchronously on the calling thread before this returns.
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Object getBackButtonText()
  {
    return buttonTextHashmap.get(BACK_BUTTON_TEXT_PROPERTY);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setBackButtonText(Object newText)
  {
    Object oldText = getBackButtonText();
    // newText must not be null, because calling equals on it throws NullPointerException. The
    // first call always fires, with null as the old text.
    if (!newText.equals(oldText))
    {
      buttonTextHashmap.put(BACK_BUTTON_TEXT_PROPERTY, newText);
      firePropertyChange(BACK_BUTTON_TEXT_PROPERTY, oldText, newText);
    }
  }
  
  
  /**
   * Returns the action associated with the 'Back' button.
   */
  public Object getBackButtonAction()
  {
    return buttonActionHashmap.get(BACK_BUTTON_ACTION_PROPERTY);
  }
  
  
  /**
   * Sets the action associated with the 'Back' button.
   */
  public void setBackButtonAction(Object newAction)
  {
	
    Object oldAction = getBackButtonAction();
    // A null action throws NullPointerException instead of clearing the entry.
    if (!newAction.equals(oldAction))
    {
      buttonActionHashmap.put(BACK_BUTTON_ACTION_PROPERTY, newAction);
      firePropertyChange(BACK_BUTTON_ACTION_PROPERTY, oldAction, newAction);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Object getNextFinishButtonText()
  {
    return buttonTextHashmap.get(NEXT_FINISH_BUTTON_TEXT_PROPERTY);
  }
  
  /**
   * Returns the action associated with the 'Next'/'Finish' button.
   */
  public Object getNextFinishButtonAction()
  {
    return buttonActionHashmap.get(NEXT_FINISH_BUTTON_ACTION_PROPERTY);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Icon getBackButtonIcon()
  {
    // The cast holds because only the Icon-typed setter writes this key.
    return (Icon) buttonIconHashmap.get(BACK_BUTTON_ICON_PROPERTY);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setBackButtonIcon(Icon newIcon)
  {
    
    Object oldIcon = getBackButtonIcon();
    // A null icon throws NullPointerException instead of clearing the entry.
    if (!newIcon.equals(oldIcon))
    {
      buttonIconHashmap.put(BACK_BUTTON_ICON_PROPERTY, newIcon);
      firePropertyChange(BACK_BUTTON_ICON_PROPERTY, oldIcon, newIcon);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Icon getNextFinishButtonIcon()
  {
    return (Icon) buttonIconHashmap.get(NEXT_FINISH_BUTTON_ICON_PROPERTY);
  }
  
  
  /**
   * Sets the icon of the 'Next'/'Finish' button.
   */
  public void setNextFinishButtonIcon(Icon newIcon)
  {
    Object oldIcon = getNextFinishButtonIcon();
    if (!newIcon.equals(oldIcon))
    {
      buttonIconHashmap.put(NEXT_FINISH_BUTTON_ICON_PROPERTY, newIcon);
      firePropertyChange(NEXT_FINISH_BUTTON_ICON_PROPERTY, oldIcon, newIcon);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setNextFinishButtonText(Object newText)
  {
    
    Object oldText = getNextFinishButtonText();
    // A null text throws NullPointerException. The first call fires with null as the old value.
    if (!newText.equals(oldText))
    {
      buttonTextHashmap.put(NEXT_FINISH_BUTTON_TEXT_PROPERTY, newText);
      firePropertyChange(NEXT_FINISH_BUTTON_TEXT_PROPERTY, oldText, newText);
    }
    
  }
  
  
  /**
   * Sets the action associated with the 'Next'/'Finish' button.
   */
  public void setNextFinishButtonAction(Object newAction)
  {
    
    Object oldAction = getNextFinishButtonAction();
    if (!newAction.equals(oldAction))
    {
      buttonActionHashmap.put(NEXT_FINISH_BUTTON_ACTION_PROPERTY, newAction);
      firePropertyChange(NEXT_FINISH_BUTTON_ACTION_PROPERTY, oldAction, newAction);
    }
    
  }

  /**
   * Returns the icon of the 'Exit' button.
   */
  public Icon getCancelButtonIcon()
  {
    return (Icon) buttonIconHashmap.get(EXIT_BUTTON_ICON_PROPERTY);
  }
  
  
  /**
   * Sets the icon of the 'Exit' button.
   */
  public void setCancelButtonIcon(Icon newIcon)
  {
    
    Icon oldIcon = getCancelButtonIcon();
    if (!newIcon.equals(oldIcon))
    {
      buttonIconHashmap.put(EXIT_BUTTON_ICON_PROPERTY, newIcon);
      firePropertyChange(EXIT_BUTTON_ICON_PROPERTY, oldIcon, newIcon);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Object getCancelButtonText()
  {
    return buttonTextHashmap.get(EXIT_BUTTON_TEXT_PROPERTY);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setCancelButtonText(Object newText)
  {
    Object oldText = getCancelButtonText();
    // A null text throws NullPointerException. The first call fires with null as the old value.
    if (!newText.equals(oldText))
    {
      buttonTextHashmap.put(EXIT_BUTTON_TEXT_PROPERTY, newText);
      firePropertyChange(EXIT_BUTTON_TEXT_PROPERTY, oldText, newText);
    }
  }
  
  
  /**
   * Returns the action associated with the 'Exit' button.
   */
  public Object getCancelButtonAction()
  {
    return buttonActionHashmap.get(EXIT_BUTTON_ACTION_PROPERTY);
  }
  
  
  /**
   * Sets the action associated with the 'Exit' button.
   */
  public void setCancelButtonAction(Object newAction)
  {
    Object oldAction = getCancelButtonAction();
    if (!newAction.equals(oldAction))
    {
      buttonActionHashmap.put(EXIT_BUTTON_ACTION_PROPERTY, newAction);
      firePropertyChange(EXIT_BUTTON_ACTION_PROPERTY, oldAction, newAction);
    }
  }
  
  
  /**
   * Returns the enabled status of the 'Exit' button.
   */
  public Boolean getCancelButtonEnabled()
  {
    return (Boolean) buttonEnabledHashmap.get(EXIT_BUTTON_ENABLED_PROPERTY);
  }
  
  
  /**
   * Sets the enabled status of the 'Exit' button.
   */
  public void setCancelButtonEnabled(Boolean newValue)
  {
    
    Boolean oldValue = getCancelButtonEnabled();
    // Compared with != on Boolean references. Unlike the text and icon setters, null is accepted:
    // it is stored and fired, which returns the button to its unset state.
    if (newValue != oldValue)
    {
      buttonEnabledHashmap.put(EXIT_BUTTON_ENABLED_PROPERTY, newValue);
      firePropertyChange(EXIT_BUTTON_ENABLED_PROPERTY, oldValue, newValue);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Boolean getBackButtonEnabled()
  {
    return (Boolean) buttonEnabledHashmap.get(BACK_BUTTON_ENABLED_PROPERTY);
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setBackButtonEnabled(Boolean newValue)
  {
    Boolean oldValue = getBackButtonEnabled();
    // Same comparison as the Exit setter, and null is stored like any other value.
    if (newValue != oldValue)
    {
      buttonEnabledHashmap.put(BACK_BUTTON_ENABLED_PROPERTY, newValue);
      firePropertyChange(BACK_BUTTON_ENABLED_PROPERTY, oldValue, newValue);
    }
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public Boolean getNextFinishButtonEnabled()
  {
    return (Boolean) buttonEnabledHashmap.get(NEXT_FINISH_BUTTON_ENABLED_PROPERTY);
  }
  
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void setNextFinishButtonEnabled(Boolean newValue)
  {
    Boolean oldValue = getNextFinishButtonEnabled();
    // Same comparison as the Exit setter, and null is stored like any other value.
    if (newValue != oldValue)
    {
      buttonEnabledHashmap.put(NEXT_FINISH_BUTTON_ENABLED_PROPERTY, newValue);
      firePropertyChange(NEXT_FINISH_BUTTON_ENABLED_PROPERTY, oldValue, newValue);
    }
  }

public Boolean getUpgradeDialogVisible() {
	return upgradeDialogVisible;
}


public void setUpgradeDialogVisible(boolean newValue) {
	  Boolean oldValue = getUpgradeDialogVisible();
	  // The null test has to come first. Comparing the primitive with the Boolean unboxes
	  // oldValue, and that throws NullPointerException when it is null. It is null after a result
	  // has been set, so the first show after an answer always fires.
	  if ((oldValue == null || newValue != oldValue)){
		      this.upgradeDialogVisible = newValue;
		      // Showing or hiding the dialog clears the previous answer, steps and text without an
		      // event. A later setter therefore fires even when it repeats the last run's value.
		      this.upgradeDialogResult = null;
		      this.upgradeDialogSteps = 0;
		      this.upgradeDialogDescText = null;
		      firePropertyChange( UPGRADE_DIALOG_VISIBLE_PROPERTY, oldValue, newValue );
	  }
}

/**
 * Unboxes the field. It starts at 0 and is only assigned from an int, so it is never null.
 */
public int getUpgradeSteps() {
	return upgradeDialogSteps;
}


public void setUpgradeDialogSteps(int newValue) {
	  int oldValue = getUpgradeSteps();
	    // Plain int comparison, so there is no null case, unlike the Boolean setters.
	    if ( newValue != oldValue )
	    {
		    this.upgradeDialogSteps = newValue;
		    firePropertyChange( UPGRADE_DIALOG_STEPS_PROPERTY, oldValue, newValue );
	    }
}


public String getUpgradeDialogDescText() {
	return upgradeDialogDescText;
}


public void setUpgradeDialogDescText(String newValue) {
    String oldValue = getUpgradeDialogDescText();
    if ( newValue != oldValue )
    {
      this.upgradeDialogDescText = newValue;
      firePropertyChange( UPGRADE_DIALOG_DESC_TEXT_PROPERTY, oldValue, newValue );
    }
	
}

public Boolean getUpgradeDialogResult() {
	return upgradeDialogResult;
}

public void setUpgradeDialogResult(boolean newValue) {
	  Boolean oldValue = getUpgradeDialogResult();
	  // The null test guards the unboxing, as in the visible setter. The result is null after
	  // every visibility change, so each fresh answer fires.
	  if ((oldValue == null || newValue != oldValue)){
		  this.upgradeDialogResult = newValue;
		  // Once an answer exists, visibility becomes null rather than false. Callers of
		  // getUpgradeDialogVisible must handle null, and the next setUpgradeDialogVisible fires
		  // whatever its value. The steps and text are cleared too, for the next run.
		  this.upgradeDialogVisible = null;
		  this.upgradeDialogSteps = 0;
		  this.upgradeDialogDescText = null;
		  firePropertyChange(UPGRADE_DIALOG_RESULT_PROPERTY, oldValue, newValue );
	  }
}


public Boolean getSpecsRepairDialogVisible() {
	return specsRepairDialogVisible;
}


public void setSpecsRepairDialogVisible(boolean newValue) {
	  Boolean oldValue = getSpecsRepairDialogVisible();
	  // Same order as the upgrade dialog: the null test must precede the unboxing comparison.
	  if ((oldValue == null || newValue != oldValue)){
		      this.specsRepairDialogVisible = newValue;
		      // Clears the previous answer, steps and text without an event, so the next run's fire.
		      this.specsRepairDialogResult = null;
		      this.specsRepairDialogSteps = 0;
		      this.specsRepairDialogDescText = null;
		      firePropertyChange( SPECS_REPAIR_DIALOG_VISIBLE_PROPERTY, oldValue, newValue );
	  }
}


public int getSpecsRepairSteps() {
	return specsRepairDialogSteps;
}


public void setSpecsRepairDialogSteps(int newValue) {
	  int oldValue = getSpecsRepairSteps();
	    if ( newValue != oldValue )
	    {
		    this.specsRepairDialogSteps = newValue;
		    firePropertyChange( SPECS_REPAIR_DIALOG_STEPS_PROPERTY, oldValue, newValue );
	    }
}


public String getSpecsRepairDialogDescText() {
	return specsRepairDialogDescText;
}


public void setSpecsRepairDialogDescText(String newValue) {
    String oldValue = getSpecsRepairDialogDescText();
    if ( newValue != oldValue )
    {
      this.specsRepairDialogDescText = newValue;
      firePropertyChange( SPECS_REPAIR_DIALOG_DESC_TEXT_PROPERTY, oldValue, newValue );
    }
	
}


public Boolean getSpecsRepairDialogResult() {
	return specsRepairDialogResult;
}

public void setSpecsRepairDialogResult(boolean newValue) {
	  Boolean oldValue = getSpecsRepairDialogResult();
	  if ((oldValue == null || newValue != oldValue)){
		  this.specsRepairDialogResult = newValue;
		  // Visibility becomes null, not false, once an answer is recorded; steps and text clear.
		  this.specsRepairDialogVisible = null;
		  this.specsRepairDialogSteps = 0;
		  this.specsRepairDialogDescText = null;
		  firePropertyChange(SPECS_REPAIR_DIALOG_RESULT_PROPERTY, oldValue, newValue );
	  }
}



}

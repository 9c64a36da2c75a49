package research.ch.cern.unicos.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import org.springframework.core.io.ClassPathResource;

import research.ch.cern.unicos.wizard.actions.WizardActionMap;
import research.ch.cern.unicos.wizard.descriptors.IPanelDescriptor;
import research.ch.cern.unicos.wizard.dialogs.UpgradeDialog;

/**
 * Wizard frame that shows one registered panel at a time, with a header, a card area and
 * Back/Next/Exit buttons. It listens to the model's property changes to update those buttons and
 * the upgrade dialog, and to its own frame's window events.
 */
public class AWizardGUI extends WindowAdapter implements IWizardGUI
{
	//
	// Finals
	//
	// Return Codes
	public static final int FINISH_RETURN_CODE=0;
	public static final int EXIT_RETURN_CODE=1;
	public static final int ERROR_RETURN_CODE=2;
    
	// Actions for manually processed buttons
	public static final String NEXT_BUTTON_ACTION_COMMAND="NextButtonActionCommand";
	public static final String BACK_BUTTON_ACTION_COMMAND="BackButtonActionCommand";
	public static final String EXIT_BUTTON_ACTION_COMMAND="ExitButtonActionCommand";
	
	// Default Button Text
	public static String BACK_TEXT   =   "   Back    ";
	public static String NEXT_TEXT   =   "   Next    ";
	public static String EXIT_TEXT   =   "   Exit    ";
	public static String CANCEL_TEXT =   " Cancel ";

	// Default Icons
	public static Icon BACK_ICON;
	public static Icon NEXT_ICON;
	public static Icon FINISH_ICON;
	public static Icon EXIT_ICON;
	public static Icon WIZARD_ICON;
	public static Icon CERN_ICON;
	public static Icon UAB_ICON;
	public static Icon UAB_PATTERN;

	/**
	 * Icons load in the order listed. If a resource cannot be resolved, getURL throws and every
	 * icon after it stays null. The constructors cast UAB_ICON to ImageIcon.
	 */
	static
	{
		try
		{
            BACK_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/backIcon.gif").getURL());
            NEXT_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/nextIcon.gif").getURL());
            EXIT_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/cancelIcon.gif").getURL());
            FINISH_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/finishIcon.gif").getURL());
            WIZARD_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/en-ice.png").getURL());
            UAB_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/uabIcon.jpg").getURL());
            CERN_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/cernIcon.png").getURL());
            UAB_PATTERN = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/uabPattern.jpg").getURL());
		}
		catch (MissingResourceException mre)
		{
			System.out.println(mre);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	//
	// Protected members
	//
    /** The model of data used by this dialog. */
    protected IWizardModel wizardModel;
    
    /** The controller for this wizard. */
    protected IWizardController wizardController;
    
    /** The wizardFrame to display */
    protected JFrame wizardFrame;
    
    /** The UpgradeDialog to display */
    protected UpgradeDialog upgradeDialog;
  
    /** The panel used for the header of the wizard. */
    protected JPanel headerPanel;
    protected JLabel headerLabel;
    protected JLabel headerIcon;
    protected JLabel headerDesc;
    protected JLabel headerDetail;
    protected JLabel cernIcon;

    /** The panel used for the body of the wizard.
     *  The wizard panels register with cardPanel
     *  so that they can be navigated via cardLayout.
     */
    protected JPanel cardPanel;
    protected CardLayout cardLayout;
    
    /** The panel used to contain the wizard control buttons.
     *  buttonBox is used to layout the buttons consistently.
     */
    protected JPanel buttonPanel;
    protected Box    buttonBox;
    
    /** The buttons used by the control buttonPanel. */
    protected JButton backButton;
    protected JButton nextButton;
    protected JButton exitButton;
    
    /** The return code of the wizard.
     *  This is set when the wizard is closed.
     */
    protected int returnCode;
	  

	//
	// Constructors
	//    
	/** Creates the wizard frame for the given model and controller.
     *  @param model The wizard model.
     *  @param controller The wizard controller.
     */
    public AWizardGUI(IWizardModel model,IWizardController controller)
    {
        wizardModel=model;
        wizardController=controller;
        // The controller gets this GUI before the frame and buttons are built, so it must not
        // touch components from within setWizardGui.
        wizardController.setWizardGui(this);
 
        wizardFrame=new JFrame();
        // Closing the window does nothing by itself. The close request goes to windowClosing,
        // which asks for confirmation through exit().
        wizardFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        wizardFrame.setIconImage(((ImageIcon)UAB_ICON).getImage());
        initComponents();
    }
    
    
    /** Creates the wizard frame for the given model and controller
     *  with the given size.
     *  @param model The wizard model.
     *  @param controller The wizard controller.
     *  @param width The width of the frame.
     *  @param height The height of the frame.
     */
    public AWizardGUI(IWizardModel model,IWizardController controller,int width,int height)
    {
        wizardModel=model;
        wizardController=controller;
        wizardController.setWizardGui(this);
 
        wizardFrame=new JFrame();
        wizardFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        wizardFrame.setIconImage(((ImageIcon)UAB_ICON).getImage());
        // Minimum, current and preferred size are all set to the same dimension, so pack() in
        // showDialog keeps the frame at this size instead of shrinking it to the content.
        wizardFrame.setMinimumSize(new Dimension(width, height));
        wizardFrame.setSize(new Dimension(width, height));
        wizardFrame.setPreferredSize(new Dimension(width, height));
        
        initComponents();
    }
    
    /** Returns the wizardFrame associated with the wizard dialog. */
    @Override
    public JFrame getFrame() { return wizardFrame; }
    
    /** Returns the dialog owner of the wizard. This is the wizardFrame owner. */
    @Override
    public Component getOwner() { return wizardFrame.getOwner(); }
    
    /** Sets the title of the wizard. */
    @Override
    public void setTitle(String title) { wizardFrame.setTitle(title); }
    
    /** Returns the title of the wizard. */
    @Override
    public String getTitle()  { return wizardFrame.getTitle(); }
    
    /** Pack, display the wizard, and return the return code.
     *  @return The current return code.
     */
    @Override
    public int showDialog() 
    {
    		// setVisible on a JFrame does not block. The value returned here is the return code at
    		// the moment the frame is shown, not the one set when it closes.
    		wizardFrame.pack();
    		wizardFrame.setVisible(true);
    		return returnCode;
    }
    
    
    /** Returns the model associated with the wizard dialog. */
    @Override
    public IWizardModel getModel() { return wizardModel; }
    
    /** Registers the provided wizard panel with this wizard. This
     *  will add the <CODE>Component</CODE> to the internal card panel
     *  using the specified identifier and register the panel with the model.
     *  @param id The id of the wizard panel.
     *  @param panel The descriptor class associated
     *  with the wizard panel.
     */
    @Override
    public void registerWizardPanel(Object id,IPanelDescriptor	panel)
    {
        // The id is the CardLayout name for the card, and setCurrentPanel shows the card by
        // id.toString(). CardLayout only accepts String constraints, so the id must be a String,
        // and it must be the same id the model is given.
        cardPanel.add(panel.getPanelComponent(),id);
        wizardModel.registerPanel(id,panel);
    }
    
    
    /** React to property changes from the model.
     *  @param evt The property change event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals("currentPanelDescriptorProperty") )
        {
            // On a panel change, the button rules are reapplied and the cursor is reset to the
            // default.
            wizardController.resetButtonsToPanelRules();
            wizardFrame.setCursor(Cursor.getDefaultCursor());
        }
        else if (evt.getPropertyName().equals("nextButtonTextProperty") )
            nextButton.setText(evt.getNewValue().toString());
        else if (evt.getPropertyName().equals("backButtonTextProperty") )
            backButton.setText(evt.getNewValue().toString());
        else if (evt.getPropertyName().equals("exitButtonTextProperty") )
            exitButton.setText(evt.getNewValue().toString());
        else if (evt.getPropertyName().equals("nextButtonEnabledProperty") )
        {
            nextButton.setEnabled((Boolean) evt.getNewValue());
        }
        else if (evt.getPropertyName().equals("backButtonEnabledProperty") )
            backButton.setEnabled((Boolean) evt.getNewValue());
        else if (evt.getPropertyName().equals("exitButtonEnabledProperty") )
            exitButton.setEnabled((Boolean) evt.getNewValue());
        else if (evt.getPropertyName().equals("nextButtonIconProperty") )
            nextButton.setIcon((Icon) evt.getNewValue() );
        else if (evt.getPropertyName().equals("backButtonIconProperty") )
            backButton.setIcon((Icon) evt.getNewValue() );
        else if (evt.getPropertyName().equals("exitButtonIconProperty") )
            exitButton.setIcon((Icon) evt.getNewValue() );
        else if (evt.getPropertyName().equals("nextButtonActionProperty") )
        {
            Action action = (Action) evt.getNewValue();
            // JButton.setAction copies the action's enabled state onto the button. Copying the
            // button's current state into the action first keeps the button as it was when only
            // the action is swapped.
            action.setEnabled(nextButton.isEnabled());
            nextButton.setAction(action);
        }
        else if (evt.getPropertyName().equals("backButtonActionProperty") )
        {
            Action action = (Action) evt.getNewValue();
            // Same as the next button: keep the back button's enabled state across the action
            // swap.
            action.setEnabled(backButton.isEnabled());
            backButton.setAction(action);
        }
        else if (evt.getPropertyName().equals("exitButtonActionProperty") )
        {
            Action action = (Action) evt.getNewValue();
            // Same as the next button: keep the exit button's enabled state across the action
            // swap.
            action.setEnabled(exitButton.isEnabled());
            exitButton.setAction(action);
        }else if(evt.getPropertyName().equals("upgradeDialogStepsProperty")||evt.getPropertyName().equals("specsRepairDialogStepsProperty"))
        {
        		// The new value must be a non-null Integer, because unboxing a null throws a
        		// NullPointerException. The upgrade and specs-repair properties share the same
        		// dialog.
        		int steps = (Integer)evt.getNewValue();
        		setUpgradeDialogSteps(steps);
        }else if(evt.getPropertyName().equals("upgradeDialogVisibleProperty"))
		{
        		// The mode is set before visibility, so the dialog is in upgrade mode when it
        		// appears. If there is no dialog, both calls do nothing.
        		setUpgradeDialogMode(UpgradeDialog.DialogMode.UPGRADE);
        		Boolean visible = (Boolean)evt.getNewValue();
        		setUpgradeDialogVisible(visible);
		}else if(evt.getPropertyName().equals("specsRepairDialogVisibleProperty"))
		{
        		// Same as the upgrade case, but the dialog is switched to repair mode before it is
        		// shown.
        		setUpgradeDialogMode(UpgradeDialog.DialogMode.REPAIR);
        		Boolean visible = (Boolean)evt.getNewValue();
        		setUpgradeDialogVisible(visible);
		}else if(evt.getPropertyName().equals("upgradeDialogDescTextProperty")||evt.getPropertyName().equals("specsRepairDialogDescTextProperty"))
        {
        	if(upgradeDialog != null){
        		// Each description text advances the dialog by one step. Events arriving without a
        		// dialog are dropped.
        		upgradeDialog.nextStep((String)evt.getNewValue());
        	}
        }else if(evt.getPropertyName().equals("upgradeDialogResultProperty"))
        {
        		Boolean result = (Boolean)evt.getNewValue();
	    		if (upgradeDialog != null){
	    			if (Boolean.FALSE == result){
	    				// A FALSE result keeps the dialog open with an error. Any other value
	    				// hides it.
	    				upgradeDialog.showUpgradeError();
	    			}else {
	    				setUpgradeDialogVisible(false);
	    			}
	    		}
        } else if(evt.getPropertyName().equals("specsRepairDialogResultProperty"))
        {
	    		Boolean result = (Boolean)evt.getNewValue();
	    		if (upgradeDialog != null){
	    			if (Boolean.FALSE == result){
	    				// A FALSE result shows the specs-repair error in the same dialog. Any
	    				// other value hides it.
	    				upgradeDialog.showSpecsRepairError();
	    			}else {
	    				setUpgradeDialogVisible(false);
	    			}
	    		}
        }
    }
    /** Sets the current panel form the model.
     *  @param id The id of the new panel.
     */
    @Override
    public void setCurrentPanel(Object id)
    {
      // A null id closes with ERROR_RETURN_CODE. close() ends the JVM through System.exit, so the
      // lines below never see a null id.
      if (id == null) close(ERROR_RETURN_CODE);

      // retrieve the current panel descriptor
      IPanelDescriptor oldPanelDescriptor = wizardModel.getCurrentPanelDescriptor();

      // Fire the hide panel event for the current panel.
      if (oldPanelDescriptor != null)
        oldPanelDescriptor.aboutToHidePanel();

      // Update the model
      getModel().setCurrentPanel(id);

      // Fire the display panel event for the new panel.
      getModel().getCurrentPanelDescriptor().aboutToDisplayPanel();

      // Update the header
      String panelTitle = getModel().getCurrentPanelDescriptor().getHeaderText();
      String panelDesc = getModel().getCurrentPanelDescriptor().getHeaderDesc();

      headerLabel.setText(panelTitle);
      headerDesc.setText(panelDesc);
      // A single space rather than an empty string keeps the detail label's line height, so the
      // header does not shrink when switching panels.
      headerDetail.setText(" ");

      // show the panel
      cardLayout.show(cardPanel,id.toString());  

      // Fire the display panel event for the new panel.
      wizardModel.getCurrentPanelDescriptor().displayingPanel();
    }
    
    
	/** Return the return code of this wizard. */
  @Override
	public int getReturnCode() { return returnCode; }
	
    
	/** Return the enabled state of the back button. */
	@Override
	public boolean getBackButtonEnabled()
	{
	    return wizardModel.getBackButtonEnabled();
	}
	
	
	/** Set the enabled state of the back button.
	 *  @param newValue the new enabled state of the back button.
	 */
	@Override
	public void setBackButtonEnabled(boolean newValue)
	{
	    // Enabled state lives in the model. The button changes when the model fires
	    // backButtonEnabledProperty back to propertyChange.
	    wizardModel.setBackButtonEnabled(new Boolean(newValue) );
	}
	
	protected void setUpgradeDialogSteps(int steps)
	{
		// Each upgrade-dialog helper does nothing while no dialog is set.
		if (upgradeDialog == null)
			return;

		upgradeDialog.setStepNumber(steps);
	}
	
	protected void setUpgradeDialogMode(UpgradeDialog.DialogMode mode)
	{
		if (upgradeDialog == null)
			return;
		
        upgradeDialog.setMode(mode);
	}
	
	/** Set the visibility of the upgrade dialog, if there is one.
	 *  @param value the new visibility of the upgrade dialog.
	 */
	protected void setUpgradeDialogVisible(Boolean value)
	{       
		if (upgradeDialog == null)
			return;
		
		upgradeDialog.setVisible(value);
	}
    
    /** Return the enabled state of the next/finish button. */
    @Override
    public boolean getNextFinishButtonEnabled()
    {
        return wizardModel.getNextFinishButtonEnabled();
    }
    
    
    /** Set the enabled state of the next/finish button.
     *  @param newValue the new enabled state of the next/finish button.
     */
    @Override
    public void setNextFinishButtonEnabled(boolean newValue)
    {
        // Enabled state lives in the model. The button changes when the model fires
        // nextButtonEnabledProperty back to propertyChange.
        wizardModel.setNextFinishButtonEnabled(new Boolean(newValue) );
    }
    
    

	/** Close the dialog and terminate the application. */
	protected void close(int code)
	{
      // The return code is stored before the frame is disposed, and the JVM exits with it.
      this.returnCode = code;
	    wizardFrame.dispose();
	    System.exit(code);
	}

	/* Close the dialog thru exit, after confirmation by the user. */
  @Override
	public void exit(int code)
	{
            // Only a YES answer closes. NO, or dismissing the dialog, leaves the wizard running.
            int out = JOptionPane.showConfirmDialog(getFrame(), "Exit wizard?", "Exit", JOptionPane.YES_NO_OPTION);
            
            if(out == JOptionPane.YES_OPTION) close(code);
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
			exit(AWizardGUI.EXIT_RETURN_CODE);
	}
	
	
	/** Initialize the layout of the dialog and controls. */
	protected void initComponents()
	{
	    // register this wizardFrame as a listener for property-change events
        wizardModel.addPropertyChangeListener(this);
        
        // The model listener is registered before the buttons and labels exist. The model must not
        // fire property changes until initComponents has returned, or propertyChange will reach
        // null components.
        wizardFrame.getContentPane().setLayout(new BorderLayout() );
		
		wizardFrame.addWindowListener(this);
		
		// Header
		headerPanel = new JPanel();
		headerPanel.setBackground(Color.WHITE);
		headerPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		headerLabel = new JLabel("", JLabel.CENTER);
		headerLabel.setFont(new Font("Tahoma", Font.BOLD, 13));
		headerLabel.setText("UNICOS Application Builder");
		
		headerDesc = new JLabel();
		headerDesc.setFont(new Font("Tahoma", Font.PLAIN, 12));
		headerDesc.setText(" "); 
		
		headerDetail = new JLabel();
		headerDetail.setFont(new Font("Tahoma", Font.ITALIC, 12)); 
		headerDetail.setText(" "); 
		
		headerIcon = new JLabel();
		headerIcon.setIcon(WIZARD_ICON);
		
		cernIcon = new JLabel();
		cernIcon.setHorizontalAlignment(SwingConstants.RIGHT);

		cernIcon.setIcon(CERN_ICON); 
		
		GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		headerPanel.setLayout(headerPanelLayout);
		headerPanelLayout.setHorizontalGroup(
			headerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(headerPanelLayout.createSequentialGroup()
					.addComponent(cernIcon)
					.addGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(headerPanelLayout.createSequentialGroup()
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(headerLabel))
						.addGroup(headerPanelLayout.createSequentialGroup()
							.addGap(18)
							.addGroup(headerPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(headerDetail)
								.addComponent(headerDesc))))
					.addPreferredGap(ComponentPlacement.RELATED, 226, Short.MAX_VALUE)
					.addComponent(headerIcon))
		);
		headerPanelLayout.setVerticalGroup(
			headerPanelLayout.createParallelGroup(Alignment.LEADING)
				.addComponent(headerIcon)
				.addGroup(headerPanelLayout.createParallelGroup(Alignment.TRAILING)
					.addGroup(Alignment.LEADING, headerPanelLayout.createSequentialGroup()
						.addGap(4)
						.addComponent(headerLabel)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(headerDesc)
						.addGap(4)
						.addComponent(headerDetail)
						.addContainerGap())
					.addComponent(cernIcon, Alignment.LEADING))
		);
					
		// Cards
		buttonPanel = new JPanel();
	    JSeparator separator = new JSeparator();
        buttonBox = new Box(BoxLayout.X_AXIS);
        
		cardPanel = new JPanel();
        cardPanel.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10) ) );
        cardLayout = new CardLayout();
        cardPanel.setLayout(cardLayout);
        
        // Buttons
        WizardActionMap actionMap = WizardActionMap.getInstance();
        
        backButton = new JButton(actionMap.get("backAction"));
        nextButton = new JButton(actionMap.get("nextAction"));
        exitButton = new JButton(actionMap.get("exitAction"));
        
        // The controller receives all three buttons' events. It tells them apart by these action
        // command strings, so the constants must match what it checks.
        backButton.setActionCommand(BACK_BUTTON_ACTION_COMMAND);
        nextButton.setActionCommand(NEXT_BUTTON_ACTION_COMMAND);
        exitButton.setActionCommand(EXIT_BUTTON_ACTION_COMMAND);

        backButton.addActionListener(wizardController);
        nextButton.addActionListener(wizardController);
        exitButton.addActionListener(wizardController);
		
        // We will use a box layout with struts to space out the buttons somewhat.
        buttonPanel.setLayout(new BorderLayout() );
        buttonPanel.add(separator,BorderLayout.NORTH);
        buttonBox.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10) ) );
        buttonBox.add(backButton);
        // The struts put 10 pixels between Back and Next, and 30 pixels before Exit.
        buttonBox.add(Box.createHorizontalStrut(10) );
        buttonBox.add(nextButton);
        buttonBox.add(Box.createHorizontalStrut(30) );
        buttonBox.add(exitButton);
        // EAST keeps the button row right-aligned whatever the frame width.
        buttonPanel.add(buttonBox,BorderLayout.EAST);
		
        // Add the panels to the wizardFrame
        wizardFrame.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
        wizardFrame.getContentPane().add(cardPanel,BorderLayout.CENTER);
        wizardFrame.getContentPane().add(headerPanel,BorderLayout.NORTH);
		
	    wizardFrame.setResizable(true); 

	    upgradeDialog = new UpgradeDialog(wizardFrame);
		
	}
}

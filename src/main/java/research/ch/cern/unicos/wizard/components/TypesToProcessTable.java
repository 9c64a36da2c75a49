package research.ch.cern.unicos.wizard.components;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import research.ch.cern.unicos.parametershandling.BooleanParameter;
import research.ch.cern.unicos.parametershandling.ParameterList;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;
import research.ch.cern.unicos.utilities.IDeviceType;
import research.ch.cern.unicos.utilities.XMLInstancesFacade;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * TypesToProcessTable
 *
 */
public class TypesToProcessTable extends
				Table
                            implements
				ListSelectionListener {

	private ArrayList<String> typesToProcessList;
	private String pluginId;
	private String applicationType = "";

	/**
	 * Registry shared by every instance, keyed by lower-cased pluginId followed by lower-cased
	 * applicationType, so lookups ignore case.
	 */
	private static Map<String, TypesToProcessTable> typesToProcessMap = new HashMap<String, TypesToProcessTable>();
	private boolean tableLoadOk = false;

	/**
	 * Constructor
	 */
	public TypesToProcessTable() {
		typesToProcessList = new ArrayList<String>();
	}

	/**
	 * @see research.ch.cern.unicos.wizard.components.Component#accept(research.ch.cern.unicos.wizard.utilities.IRendererVisitor)
	 */
	@Override
	public void accept(
	                   IRendererVisitor visitor) {
		visitor.render(this);
	}

	/**
	 * It gets the current TypesToProcessTable.
	 * 
	 * @param identifier
	 *            of the current TypesToProcessTable.
	 */
	public static TypesToProcessTable getTypesToProcessTable(
	                                                         String identifier) {
		// The identifier must already be the concatenation of plugin id and application type; a
		// null identifier throws here.
		if (typesToProcessMap.containsKey(identifier.toLowerCase())) {
			return typesToProcessMap.get(identifier.toLowerCase());
		}

		return null;
	}

	/**
	 * sets the plugin Id.
	 * 
	 * @param id
	 *            current pluginId.
	 */
	public void setPluginId(
	                        String id) {
		pluginId = id;
	}

	/**
	 * gets the plugin Id where the table is defined.
	 * 
	 * @return pluginId current pluginId.
	 */
	public String getPluginId() {
		return pluginId;
	}

	/**
	 * sets the application type.
	 * 
	 * @param applicationType
	 *            current application type.
	 */
	public void setApplicationType(
	                               String applicationType) {
		this.applicationType = applicationType;
	}

	/**
	 * gets the application name where the table is defined.
	 * 
	 * @return applicationType current application type.
	 */
	public String getApplicationType() {
		return applicationType;
	}

	/**
	 * @see research.ch.cern.unicos.wizard.components.Component#setSwingComponent(javax.swing.JComponent)
	 */
	@Override
	public void setSwingComponent(
	                              JComponent component) {
		swingComponent = component;

		// Registration happens only once the Swing component is attached, so pluginId must be set
		// before this call or toLowerCase throws. A later table with the same key replaces the
		// earlier one.
		typesToProcessMap.put(pluginId.toLowerCase()
		                      + applicationType.toLowerCase(), this);
	}

	/**
	 * @see research.ch.cern.unicos.wizard.components.Component#loadData()
	 */
	@Override
	public synchronized void loadData() {
		try {
			// Cleared first so that every early return below, and any exception, leaves the flag
			// false for reloadSpecs to report as a failed reload.
			tableLoadOk = false;
			//Get specs file name from the application parameters
			String specsFile = AbsolutePathBuilder
					.getApplicationPathParameter("GeneralData:InstancesConfigurationFileName");

			if (specsFile == null || specsFile.trim().length() == 0) {
				return;
			}

			// Without an xPath there is no parameter list to read, and without a Swing component
			// there is no table to fill, so nothing is loaded.
			if (xPath != null && xPath.length() != 0) {
				if (swingComponent == null)
					return;
			} else {
				return;
			}

			File specs = new File(specsFile);
			if (!specs.exists() || specs.isDirectory()) {
				return;
			}

			JTable table = (JTable) swingComponent;
			//get the device types vector
			Vector<IDeviceType> devicesVector = null;
			List<String> selectedTypes = new ArrayList<String>();

			XMLInstancesFacade instances = new XMLInstancesFacade(specsFile);
			if (instances != null) {
				devicesVector = instances.getAllDeviceTypes();
			}

			// Gets required parameter value and makes the corresponding selections.
			synchronized (configMapper) {
				ParameterList paramList = (ParameterList) configMapper.getNode(xPath);
				List<Object> list = paramList.getItems();
				// The list is rebuilt on each load, so types removed from the specs file drop out
				// of the selection.
				typesToProcessList.clear();
				for (int i = 0; i < list.size(); i++) {
					BooleanParameter param = (BooleanParameter) list.get(i);
					String typeName = param.getName();

					//if that type exists on the specs, I make the selection
					if (instances.getDeviceType(typeName) != null) {
						typesToProcessList.add(typeName);
						if (Boolean.parseBoolean(param.getValue())) {
							selectedTypes.add(typeName);
						}
					} else {
						//otherwise I disable it from the list
						String currentXPath = xPath + "/*[name='" + typeName + "']";
						configMapper.setNodeValue(currentXPath, Boolean.valueOf(false));

					}
				}
			}

			TypesToProcessModel model = (TypesToProcessModel) ((JTable) swingComponent)
					.getModel();

			model.setTypesToProcess(typesToProcessList);
			//loop for the info to reflect in the table
			if (devicesVector != null) {
				for (IDeviceType device : devicesVector) {
					String deviceName = device.getDeviceTypeName();
					Integer numInstances = device.getAllDeviceTypeInstances().size();

					model.setDeviceTypeInstances(deviceName, numInstances);
				}
			}

			// Clears any row selection left from the previous load. With zero rows the interval is
			// (0, -1).
			int rows = table.getModel().getRowCount();
			table.getSelectionModel().removeSelectionInterval(0, rows - 1);
			// Selects the rows of the types saved as true, so the configuration keeps its flags.
			for (int i = 0; i < rows; i++) {
				if (selectedTypes.contains(model.getValueAt(i, 0))) {
					table.addRowSelectionInterval(i, i);
				}
			}

			table.revalidate();
			table.repaint();

			// Reached only when every step above completed without an early return or exception.
			tableLoadOk = true;

		} catch (Exception e) {
			UABLogger
					.getLogger("UABLogger")
					.log(Level.SEVERE,
					     "Exception loading the data into the TypesToProcessTable: "
					             + e.getMessage(), UserReportGenerator.type.PROGRAM);
		}
	}

	/**
	 * This method returns always null.
	 * 
	 * @see research.ch.cern.unicos.wizard.components.Component#getComponentData()
	 */
	@Override
	public Object getComponentData() {
		// Not implemented for this component type.
		return null;
	}

	/**
	 * Method from the ListSelectionListener interface, to handle the code for the event generated while the rows are
	 * selected on the table.
	 * 
	 * @param e
	 *            the event.
	 */
	@Override
	public void valueChanged(
	                         ListSelectionEvent e) {

		// Only the final event of a selection gesture is handled, so the configuration is not
		// rewritten on every intermediate step.
		if (e.getValueIsAdjusting()) {
			return;
		}

		// Updates the types to process parameter value for the deselected ones.
		TypesToProcessModel model = (TypesToProcessModel) ((JTable) swingComponent)
				.getModel();
		// Every row is first reset to false and then only the selected rows are set to true. This
		// makes the configuration mirror the current selection exactly, including rows that were
		// just deselected.
		for (int i = 0; i < model.getRowCount(); i++) {
			String currentType = (String) model.getValueAt(i, 0);
			String currentXPath = xPath + "/*[name='" + currentType + "']";
			configMapper.setNodeValue(currentXPath, Boolean.valueOf(false));
		}

		// Updates the types to process parameter value for the selected ones.
		for (int index : ((JTable) swingComponent).getSelectedRows()) {
			// Selected indices are in view order. They are converted so that sorting or filtering
			// of the table does not map a selection onto the wrong type.
			index = ((JTable) swingComponent).convertRowIndexToModel(index);

			String currentType = (String) model.getValueAt(index, 0);
			String currentXPath = xPath + "/*[name='" + currentType + "']";
			configMapper.setNodeValue(currentXPath, Boolean.valueOf(true));
		}
	}

	/**
	 * It opens the specs file on the application default editor.
	 */
	private void editSpecsFile() {
		EditSpecsButton.editSpecsFile();
	}

	/**
	 * It reloads the specifications.
	 */
	private void reloadSpecs(
	                         JButton button) {
		String message;
		String title;
		int messageType;
		Level level;
		// The button stays disabled while loading so the reload cannot be triggered again until
		// the result dialog has been shown.
		button.setEnabled(false);
		loadData();

		if (tableLoadOk) {
			message = "The specs file has been reloaded.";
			title = "Information";
			messageType = JOptionPane.INFORMATION_MESSAGE;
			level = Level.INFO;
		} else {
			message = "Error reloading the specs file.";
			title = "Error";
			messageType = JOptionPane.ERROR_MESSAGE;
			level = Level.WARNING;
		}

		UABLogger.getLogger("UABLogger").log(level, message, UserReportGenerator.type.DATA);
		JOptionPane.showMessageDialog(wizardFrame, message, title, messageType);

		button.setEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void actionPerformed(
	                            ActionEvent e) {

		JButton source = (JButton) e.getSource();
		// A button is matched either by its action command or by its label, because the two ways
		// of identifying it are accepted interchangeably. The source is cast to JButton, so any
		// other event source throws here.
		if (("SelectAll".equals(e.getActionCommand()))
		        || ("Select All".equals(source.getText()))) {

			selectAll();
		} else if (("Reload Specs.".equals(e.getActionCommand()))
		        || ("Reload Specs.".equals(source.getText()))) {
			reloadSpecs(source);
		} else if ("Edit Specs.".equals(e.getActionCommand())) {
			editSpecsFile();
		}
	}
}

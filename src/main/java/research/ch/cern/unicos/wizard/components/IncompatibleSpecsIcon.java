package research.ch.cern.unicos.wizard.components;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.springframework.core.io.ClassPathResource;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Warning icon shown when the specs file has changed since the last generation. It is registered
 * the same way as GenerationResult.
 */
public class IncompatibleSpecsIcon extends Component {
  private String             pluginId;
  private String             applicationType          = "";
  private static Icon         icon;
  /**
   * The key is pluginId + applicationType in lower case. A later icon with the same key replaces
   * the earlier one.
   */
  private static Map<String, IncompatibleSpecsIcon> incompatibleSpecsIconMap = new HashMap<String, IncompatibleSpecsIcon>();

  static {
    try {
      // If loading fails, icon stays null and the label carries only its tooltip.
      icon = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/warning_small.png").getURL());
    } catch(MissingResourceException mre) {
      UABLogger.getLogger("UABLogger").log(Level.WARNING,
                                           "Unable to load the Icon resource: " + mre.getKey(),
                                           UserReportGenerator.type.ACCESS);
    } catch(IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Creates a new incompatible specifications icon
   */
  public IncompatibleSpecsIcon() {
    // The "" defaults let setSwingComponent() build a key when no id or type was set. A null
    // passed to either setter makes that call throw.
    this.pluginId = "";
    this.applicationType = "";
  }

  /*
   * (non-Javadoc)
   * @see
   * research.ch.cern.unicos.wizard.components.Component#accept(research.ch.cern.unicos.wizard.utilities.IRendererVisitor
   * )
   */
  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * Sets the id of the associated generation plugin
   * 
   * @param id
   *          the id of the generation plugin
   */
  public void setPluginId(String id) {
    this.pluginId = id;
  }

  /**
   * Returns the id of the associated generation plugin
   * 
   * @return the id of the generation plugin
   */
  public String getPluginId() {
    return this.pluginId;
  }
  
  /**
   * Sets the application type (empty string when the application type is not applicable)
   * @param applicationType the application type
   */
  public void setApplicationType(String applicationType) {
    this.applicationType = applicationType;
  }

  /**
   * Returns the application type (empty string when the application type is not applicable)
   * @return the application type
   */
  public String getApplicationType() {
    return this.applicationType;
  }

  /**
   * Returns the incompatible specs icon identified by the given argument
   * 
   * @param identifier
   *          the incompatible specs icon id
   */
  public static IncompatibleSpecsIcon getIncompatibleSpecsIcon(String identifier) {
    if(incompatibleSpecsIconMap.containsKey(identifier.toLowerCase())) {
      return incompatibleSpecsIconMap.get(identifier.toLowerCase());
    } else {
      return null;
    }
  }

  /*
   * (non-Javadoc)
   * @see
   * research.ch.cern.unicos.wizard.components.Component#setSwingComponent(javax.swing.JComponent)
   */
  @Override
  public void setSwingComponent(JComponent label) {
    swingComponent = label;
    ((JLabel)swingComponent).setIcon(icon);
    ((JLabel)swingComponent).setToolTipText("The specs file has been modified since the last generation and the output files may be incompatible.");

    // The key uses the id and type at the time the label is attached. Later setter calls do not
    // re-register the icon.
    incompatibleSpecsIconMap.put(pluginId.toLowerCase() + applicationType.toLowerCase(), this);
  }

  /*
   * (non-Javadoc)
   * @see research.ch.cern.unicos.wizard.components.Component#setVisible(boolean)
   */
  @Override
  public void setVisible(boolean value) {
    // Ignored until the label exists.
    if(swingComponent == null)
      return;
    
    swingComponent.setVisible(value);
  }

}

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

import research.ch.cern.unicos.plugins.interfaces.AGenerationPlugin;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Status icon for one generation plugin run. Each instance is registered under its plugin id and
 * application type so that code elsewhere can find it by name.
 */
public class GenerationResult extends Component {

  static Icon                                SUCCESS_ICON;
  static Icon                                FAILURE_ICON;
  private String                             pluginId;
  private String                             applicationType           = "";
  /**
   * Shared by all instances. The key is pluginId + applicationType in lower case, e.g. "Gen" and
   * "S7" give "gens7". A later component with the same key replaces the earlier one.
   */
  private static Map<String, GenerationResult> generationResultMap = new HashMap<String, GenerationResult>();

  static {
    // If an icon cannot be loaded its field stays null, and setResult() then shows the label
    // without that icon.
    try {
      SUCCESS_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/valid_small.gif")
          .getURL());
      FAILURE_ICON = new ImageIcon(new ClassPathResource("/research/ch/cern/unicos/wizard/icons/nvalid_small.gif")
          .getURL());
    } catch(MissingResourceException mre) {
      UABLogger.getLogger("UABLogger").log(Level.WARNING,
                                           "Unable to load the Icon resource: " + mre.getKey(),
                                           UserReportGenerator.type.ACCESS);
    } catch(IOException e) {
      e.printStackTrace();
    }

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
    pluginId = id;
  }

  /**
   * Returns the id of the associated generation plugin
   * 
   * @return the id of the generation plugin
   */
  public String getPluginId() {
    return pluginId;
  }

  /**
   * Sets the application type (empty string when the application type is not applicable)
   * 
   * @param applicationType
   *          the application type
   */
  public void setApplicationType(String applicationType) {
    this.applicationType = applicationType;
  }

  /**
   * Returns the application type (empty string when the application type is not applicable)
   * 
   * @return the application type
   */
  public String getApplicationType() {
    return applicationType;
  }

  /*
   * (non-Javadoc)
   * @see research.ch.cern.unicos.wizard.components.Component#setSwingComponent(javax.swing.JComponent)
   */
  @Override
  public void setSwingComponent(JComponent component) {
    swingComponent = component;
    // pluginId must be set before this call, because a null id throws here. The key uses the
    // values current at this call.
    generationResultMap.put(pluginId.toLowerCase() + applicationType.toLowerCase(), this);
  }

  /**
   * Returns the generation result identified by the given argument
   * 
   * @param identifier
   *          the generation result id
   */
  public static GenerationResult getGenerationResult(String identifier) {
    // The identifier is lower-cased, so callers may pass pluginId + applicationType in any case.
    // An unknown identifier gives null.
    if(generationResultMap.containsKey(identifier.toLowerCase())) {
      return generationResultMap.get(identifier.toLowerCase());
    } else {
      return null;
    }
  }

  /**
   * Sets the result of the generation plugin execution: failure or success
   * 
   * @param status
   *          the result of the generation execution: failure or success
   */
  public void setResult(AGenerationPlugin.ExitStatus status) {
    JLabel label = ((JLabel)swingComponent);

    // Does nothing before the label exists or for a null status.
    if(label == null || status == null) {
      return;
    }

    // Any other status leaves the icon and tooltip unchanged, but the label is still made visible.
    switch(status) {
      case SUCCESS:
        label.setIcon(SUCCESS_ICON);
        label.setToolTipText("The generation result is SUCCESS");
        break;
      case FAILURE:
        label.setIcon(FAILURE_ICON);
        label.setToolTipText("The generation result is FAILURE");
        break;
    }

    label.setVisible(true);
  }

  /**
   * Clears the generation result
   */
  public void clearResult() {
    JLabel label = ((JLabel)swingComponent);

    if(label == null) {
      return;
    }

    label.setVisible(false);
  }

  @Override
  public void loadData() {
    // Loading data hides any result left from a previous run.
    clearResult();
  }

}

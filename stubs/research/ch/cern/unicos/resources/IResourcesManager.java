/* Stand-in for the host application's core: looks up installed resources packages. */
package research.ch.cern.unicos.resources;

import java.util.List;
import research.ch.cern.unicos.updates.registry.UabResource;

/** Looks up installed resources packages. */
public interface IResourcesManager {
  /**
   * @param pluginId the plug-in id
   * @return every installed package of the plug-in
   */
  List<UabResource> getAllComponentResources(String pluginId);

  /**
   * @param pluginId the plug-in id
   * @param pluginVersion the plug-in version
   * @return the installed packages compatible with that version
   */
  List<UabResource> getCompatibleComponentResources(String pluginId, String pluginVersion);

  /**
   * @param pluginId the plug-in id
   * @param pluginVersion the plug-in version
   * @param resourcesVersion the wanted package version
   * @return the installed package of exactly that version when compatible, else null
   */
  UabResource getComponentResource(String pluginId, String pluginVersion, String resourcesVersion);
}

/* Stand-in for the host application's core: finds resources packages (<pluginId>-<version>.jar) in the folder of the uab.resources property. */
package research.ch.cern.unicos.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import research.ch.cern.unicos.updates.registry.UabResource;

/** Finds installed resources packages in the folder named by the system property uab.resources. */
public final class ResourcesManager implements IResourcesManager {
  private static final ResourcesManager INSTANCE = new ResourcesManager();

  private ResourcesManager() {
  }

  /** @return the manager */
  public static ResourcesManager getInstance() {
    return INSTANCE;
  }

  /**
   * Tells whether two versions share the major number (the text before the first dot).
   * @param pluginVersion a version
   * @param otherVersion another version
   * @return true when both are non-null with the same major number
   */
  public static boolean checkCompatibility(String pluginVersion, String otherVersion) {
    if (pluginVersion == null || otherVersion == null) {
      return false;
    }
    return pluginVersion.split("\\.", -1)[0].equals(otherVersion.split("\\.", -1)[0]);
  }

  @Override
  public List<UabResource> getAllComponentResources(String pluginId) {
    List<UabResource> list = new ArrayList<>();
    String folder = System.getProperty("uab.resources");
    File[] files = folder == null ? null : new File(folder).listFiles();
    if (files == null) {
      return list;
    }
    Arrays.sort(files);
    String prefix = pluginId + "-";
    for (File f : files) {
      String n = f.getName();
      if (f.isFile() && n.startsWith(prefix) && n.endsWith(".jar")
          && n.length() > prefix.length() + 4) {
        list.add(new UabResource(n.substring(prefix.length(), n.length() - 4), f.getAbsolutePath()));
      }
    }
    return list;
  }

  @Override
  public List<UabResource> getCompatibleComponentResources(String pluginId, String pluginVersion) {
    List<UabResource> list = new ArrayList<>();
    for (UabResource r : getAllComponentResources(pluginId)) {
      if (checkCompatibility(pluginVersion, r.getVersion())) {
        list.add(r);
      }
    }
    return list;
  }

  @Override
  public UabResource getComponentResource(String pluginId, String pluginVersion,
      String resourcesVersion) {
    for (UabResource r : getCompatibleComponentResources(pluginId, pluginVersion)) {
      if (r.getVersion().equals(resourcesVersion)) {
        return r;
      }
    }
    return null;
  }
}

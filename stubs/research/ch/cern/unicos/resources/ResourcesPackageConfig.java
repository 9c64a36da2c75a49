/* Stand-in for the host application's core: reads a project's ResourcesPackage.properties. */
package research.ch.cern.unicos.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The resources package settings of a project folder. */
public final class ResourcesPackageConfig {
  private final File file;

  private ResourcesPackageConfig(File file) {
    this.file = file;
  }

  /**
   * @param projectFolder the project folder
   * @return the settings of that folder's ResourcesPackage.properties
   */
  public static ResourcesPackageConfig getInstance(String projectFolder) {
    return new ResourcesPackageConfig(new File(projectFolder, "ResourcesPackage.properties"));
  }

  /** @return the resourcesVersion key, or null when the file or key is absent */
  public String getResourcesVersion() {
    if (!file.isFile()) {
      return null;
    }
    Properties p = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      p.load(in);
    } catch (IOException e) {
      return null;
    }
    return p.getProperty("resourcesVersion");
  }
}

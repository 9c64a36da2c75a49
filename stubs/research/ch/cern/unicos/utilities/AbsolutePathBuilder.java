/* Stand-in for the host application's core: resolves paths relative to the configuration file's folder. */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import research.ch.cern.unicos.core.CoreManager;

/** Builds absolute paths. */
public final class AbsolutePathBuilder {
  private AbsolutePathBuilder() {
  }

  private static XMLConfigMapper mapper() {
    return CoreManager.getITechnicalParameters().getXMLConfigMapper();
  }

  /**
   * Reads an application parameter and makes it absolute.
   * @param path colon-separated parameter path
   * @return the absolute path, or null
   */
  public static String getApplicationPathParameter(String path) {
    return getAbsolutePath(mapper().getApplicationParameter(path));
  }

  /**
   * Makes a path absolute against the configuration file's folder.
   * @param path the path (null and "" are returned as is)
   * @return the absolute path
   */
  public static String getAbsolutePath(String path) {
    if (path == null || path.isEmpty() || new File(path).isAbsolute()) {
      return path;
    }
    try {
      File dir = mapper().getConfigResource().getFile().getParentFile();
      return new File(dir, path).getAbsolutePath();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}

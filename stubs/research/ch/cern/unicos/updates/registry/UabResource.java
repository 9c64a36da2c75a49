/* Stand-in for the host application's core: an installed resources package. */
package research.ch.cern.unicos.updates.registry;

/** An installed resources package (a jar of a given version). */
public class UabResource {
  private final String version;
  private final String resourceFile;

  /**
   * Creates it.
   * @param version the package version
   * @param resourceFile the jar's absolute path
   */
  public UabResource(String version, String resourceFile) {
    this.version = version;
    this.resourceFile = resourceFile;
  }

  /** @return the package version */
  public String getVersion() {
    return version;
  }

  /** @return the jar's absolute path */
  public String getResourceFile() {
    return resourceFile;
  }
}

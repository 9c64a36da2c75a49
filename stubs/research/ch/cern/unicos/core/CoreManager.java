/* Stand-in for the host application's core: holds the current configuration mapper. */
package research.ch.cern.unicos.core;

import research.ch.cern.unicos.utilities.XMLConfigMapper;

/** Entry point to the host core. */
public final class CoreManager {
  private static volatile XMLConfigMapper mapper;

  private CoreManager() {
  }

  /**
   * Sets the configuration mapper handed out by {@link #getITechnicalParameters()}.
   * @param mapper the mapper
   */
  public static void setXMLConfigMapper(XMLConfigMapper mapper) {
    CoreManager.mapper = mapper;
  }

  /** @return the technical parameters giving the current mapper */
  public static ITechnicalParameters getITechnicalParameters() {
    return () -> mapper;
  }
}

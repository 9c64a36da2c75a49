/* Stand-in for the host application's core: gives access to the configuration mapper. */
package research.ch.cern.unicos.core;

import research.ch.cern.unicos.utilities.XMLConfigMapper;

/** Access to the technical parameters. */
public interface ITechnicalParameters {
  /** @return the configuration mapper */
  XMLConfigMapper getXMLConfigMapper();
}

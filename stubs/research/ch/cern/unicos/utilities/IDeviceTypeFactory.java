/* Stand-in for the host application's core: gives device type definitions by name. */
package research.ch.cern.unicos.utilities;

/** Gives device type definitions. */
public interface IDeviceTypeFactory {
  /**
   * Reads a device type definition.
   * @param name the device type name
   * @return the definition
   * @throws Exception when there is no definition or it cannot be read
   */
  IUNICOSMetaModel getDeviceType(String name) throws Exception;
}

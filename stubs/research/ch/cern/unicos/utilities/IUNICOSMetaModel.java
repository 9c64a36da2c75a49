/* Stand-in for the host application's core: a device type definition. */
package research.ch.cern.unicos.utilities;

/** A device type definition. */
public interface IUNICOSMetaModel {
  /** @return the definition's general information */
  Information getInformation();

  /**
   * Tells whether an attribute with that path is defined.
   * @param path the attribute path, e.g. "LogicDeviceDefinitions:CustomLogicParameters:Parameter1"
   * @return true when some Attribute element has that path
   */
  boolean doesSpecificationAttributeExist(String path);

  /** General information of a device type definition. */
  interface Information {
    /** @return the device type name */
    String getName();

    /** @return the object type family */
    String getObjectTypeFamily();
  }
}

/* Stand-in for the host application's core: a device type of a specs file with its instances. */
package research.ch.cern.unicos.utilities;

import java.util.List;

/** A device type in a specs file. */
public interface IDeviceType {
  /** @return the device type name */
  String getDeviceTypeName();

  /** @return the instance names */
  List<String> getAllDeviceTypeInstances();
}

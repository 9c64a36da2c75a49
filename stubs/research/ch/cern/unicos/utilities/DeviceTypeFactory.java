/* Stand-in for the host application's core: reads device type definition files named in the configuration. */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.FileNotFoundException;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Reads device type definitions from the files of the DeviceTypeDefinitions parameters. */
public final class DeviceTypeFactory implements IDeviceTypeFactory {
  private static final DeviceTypeFactory INSTANCE = new DeviceTypeFactory();

  private DeviceTypeFactory() {
  }

  /** @return the factory */
  public static DeviceTypeFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public IUNICOSMetaModel getDeviceType(String name) throws Exception {
    String path = AbsolutePathBuilder.getApplicationPathParameter("DeviceTypeDefinitions:" + name);
    if (path == null || path.isEmpty()) {
      throw new FileNotFoundException("No device type definition for " + name);
    }
    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
        .getDocumentElement();
    String typeName = text(root, "Name");
    String family = text(root, "ObjectTypeFamily");
    NodeList attributes = root.getElementsByTagName("Attribute");
    IUNICOSMetaModel.Information info = new IUNICOSMetaModel.Information() {
      @Override
      public String getName() {
        return typeName;
      }

      @Override
      public String getObjectTypeFamily() {
        return family;
      }
    };
    return new IUNICOSMetaModel() {
      @Override
      public Information getInformation() {
        return info;
      }

      @Override
      public boolean doesSpecificationAttributeExist(String attributePath) {
        for (int i = 0; i < attributes.getLength(); i++) {
          if (((Element) attributes.item(i)).getAttribute("path").equals(attributePath)) {
            return true;
          }
        }
        return false;
      }
    };
  }

  private static String text(Element root, String tag) {
    NodeList info = root.getElementsByTagName("Information");
    Element parent = info.getLength() > 0 ? (Element) info.item(0) : root;
    NodeList list = parent.getElementsByTagName(tag);
    return list.getLength() > 0 ? list.item(0).getTextContent().trim() : null;
  }
}

/* Stand-in for the host application's core: reads and writes the XML configuration file through XPath. */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.util.LinkedHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import research.ch.cern.unicos.parametershandling.AParameter;

/** The configuration file loaded into a DOM. */
public class XMLConfigMapper {
  private final File file;
  private final Document doc;

  /**
   * Loads a configuration file.
   * @param file the file path
   * @throws RuntimeException when the file cannot be parsed
   */
  public XMLConfigMapper(String file) {
    this.file = new File(file);
    try {
      doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(this.file);
    } catch (Exception e) {
      throw new RuntimeException("Cannot parse the configuration file " + file, e);
    }
  }

  private Element findElement(String xPath) {
    try {
      NodeList nodes = (NodeList) XPathFactory.newInstance().newXPath()
          .evaluate(xPath, doc, XPathConstants.NODESET);
      for (int i = 0; i < nodes.getLength(); i++) {
        if (nodes.item(i) instanceof Element) {
          return (Element) nodes.item(i);
        }
      }
      return null;
    } catch (XPathExpressionException e) {
      throw new RuntimeException("Invalid XPath " + xPath, e);
    }
  }

  /**
   * Finds a parameter.
   * @param xPath an XPath 1.0 expression
   * @return the first matching parameter, wrapped, or null
   */
  public Object getNode(String xPath) {
    Element e = findElement(xPath);
    return e == null ? null : AParameter.wrap(e);
  }

  /**
   * Reads a parameter value.
   * @param xPath an XPath 1.0 expression
   * @return the value text, or null
   */
  public String getNodeValue(String xPath) {
    Element e = findElement(xPath);
    Element v = e == null ? null : AParameter.child(e, "value");
    return v == null ? null : v.getTextContent();
  }

  /**
   * Sets a parameter value, creating the value element when needed.
   * @param xPath an XPath 1.0 expression
   * @param value the new value
   */
  public void setNodeValue(String xPath, Object value) {
    Element e = findElement(xPath);
    if (e == null) {
      return;
    }
    Element v = AParameter.child(e, "value");
    if (v == null) {
      v = doc.createElement("value");
      Element name = AParameter.child(e, "name");
      Node next = name == null ? null : name.getNextSibling();
      e.insertBefore(v, next);
    }
    v.setTextContent(String.valueOf(value));
  }

  private static String path(String root, String path) {
    String[] parts = path.split(":");
    StringBuilder sb = new StringBuilder("/parameters/*[name='" + root + "']");
    for (int i = 0; i < parts.length; i++) {
      sb.append(i == 0 ? "//" : "/").append("*[name='").append(parts[i]).append("']");
    }
    return sb.toString();
  }

  private LinkedHashMap<String, Object> map(String xPath) {
    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
    Element list = findElement(xPath);
    if (list == null) {
      return map;
    }
    for (Node n = list.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        AParameter p = AParameter.wrap((Element) n);
        if (p != null) {
          map.put(p.getName(), p.getValue());
        }
      }
    }
    return map;
  }

  /**
   * Reads an application parameter.
   * @param path colon-separated names, e.g. "GeneralData:InstancesConfigurationFileName"
   * @return the value, or null
   */
  public String getApplicationParameter(String path) {
    return getNodeValue(path("ApplicationData", path));
  }

  /**
   * Reads a technical parameter.
   * @param path colon-separated names, e.g. "Plugin:Section:Name"
   * @return the value, or null
   */
  public String getTechnicalParameter(String path) {
    return getNodeValue(path("TechnicalData", path));
  }

  /**
   * Reads the parameters of an application parameter list.
   * @param path colon-separated names of the list
   * @return name to value, in document order; empty when the list is absent
   */
  public LinkedHashMap<String, Object> getApplicationParametersMap(String path) {
    return map(path("ApplicationData", path));
  }

  /**
   * Reads the parameters of a technical parameter list.
   * @param path colon-separated names of the list
   * @return name to value, in document order; empty when the list is absent
   */
  public LinkedHashMap<String, Object> getTechnicalParametersMap(String path) {
    return map(path("TechnicalData", path));
  }

  /** @return the configuration file as a resource */
  public Resource getConfigResource() {
    return new FileSystemResource(file);
  }

  /** Writes the DOM back to the configuration file (UTF-8). */
  public void saveXML() {
    try {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      t.transform(new DOMSource(doc), new StreamResult(file));
    } catch (Exception e) {
      throw new RuntimeException("Cannot save the configuration file " + file, e);
    }
  }
}

/* Stand-in for the host application's core: reads a specs (instances) file. */
package research.ch.cern.unicos.utilities;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A parsed specs file. */
public class XMLInstancesFacade {
  private final Element root;

  /**
   * Parses a specs file.
   * @param path the file path
   * @throws Exception when the file cannot be parsed
   */
  public XMLInstancesFacade(String path) throws Exception {
    root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path))
        .getDocumentElement();
  }

  private static List<Element> children(Element e, String tag) {
    List<Element> list = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
        list.add((Element) n);
      }
    }
    return list;
  }

  private static String attr(Element e, String name) {
    String v = e.getAttribute(name);
    return v.isEmpty() ? null : v;
  }

  /** @return the root's resourcesVersion attribute, or null when absent or empty */
  public String getResourcesVersion() {
    return attr(root, "resourcesVersion");
  }

  /** @return the project documentation, or null when absent */
  public ProjectDocumentation getProjectDocumentation() {
    List<Element> docs = children(root, "ProjectDocumentation");
    return docs.isEmpty() ? null : new ProjectDocumentation(attr(docs.get(0), "specsVersion"));
  }

  /** @return all device types, in document order */
  public Vector<IDeviceType> getAllDeviceTypes() {
    Vector<IDeviceType> types = new Vector<>();
    for (Element e : children(root, "DeviceType")) {
      types.add(new DeviceType(e));
    }
    return types;
  }

  /**
   * Finds a device type.
   * @param name the device type name
   * @return the device type, or null when absent
   */
  public IDeviceType getDeviceType(String name) {
    for (IDeviceType t : getAllDeviceTypes()) {
      if (t.getDeviceTypeName().equals(name)) {
        return t;
      }
    }
    return null;
  }

  /**
   * Tells whether another holder has a lock on the file.
   * @param path the file path
   * @return true when an exclusive lock cannot be taken
   * @throws IOException when the file cannot be opened
   */
  public static boolean isFileLocked(String path) throws IOException {
    try (RandomAccessFile raf = new RandomAccessFile(path, "rw");
        FileChannel channel = raf.getChannel()) {
      FileLock lock = channel.tryLock();
      if (lock == null) {
        return true;
      }
      lock.release();
      return false;
    } catch (OverlappingFileLockException e) {
      return true;
    }
  }

  /** The project documentation element of a specs file. */
  public static class ProjectDocumentation {
    private final String specsVersion;

    /**
     * Creates it.
     * @param specsVersion the specs version
     */
    public ProjectDocumentation(String specsVersion) {
      this.specsVersion = specsVersion;
    }

    /** @return the specsVersion attribute, or null */
    public String getSpecsVersion() {
      return specsVersion;
    }
  }

  private static final class DeviceType implements IDeviceType {
    private final String name;
    private final List<String> instances = new ArrayList<>();

    DeviceType(Element e) {
      name = e.getAttribute("name");
      for (Element i : children(e, "Instance")) {
        instances.add(i.getAttribute("name"));
      }
    }

    @Override
    public String getDeviceTypeName() {
      return name;
    }

    @Override
    public List<String> getAllDeviceTypeInstances() {
      return instances;
    }
  }
}

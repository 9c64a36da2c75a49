/* Stand-in for the host application's core: upgrades and repairs a specs file's resourcesVersion, with a .bak copy. */
package research.ch.cern.unicos.utilities.upgrade;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import research.ch.cern.unicos.core.CoreManager;
import research.ch.cern.unicos.updates.registry.UabResource;
import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.utilities.AbsolutePathBuilder;

/** Upgrades and repairs specs files. */
public final class SpecFileUpgrade {
  private SpecFileUpgrade() {
  }

  /**
   * Sets the project's specs file resourcesVersion to the resource's version (after a .bak copy).
   * @param projectFolder the project folder
   * @param resource the resources package to upgrade to
   * @throws Exception when the file cannot be copied, parsed or written
   */
  public static void upgrade(String projectFolder, UabResource resource) throws Exception {
    String specs = AbsolutePathBuilder.getAbsolutePath(CoreManager.getITechnicalParameters()
        .getXMLConfigMapper().getApplicationParameter("GeneralData:InstancesConfigurationFileName"));
    backup(specs);
    Document doc = parse(specs);
    doc.getDocumentElement().setAttribute("resourcesVersion", resource.getVersion());
    write(doc, specs);
  }

  /**
   * Fills a missing or empty root resourcesVersion with the plug-in version (after a .bak copy).
   * @param pluginId the plug-in id
   * @param pluginVersion the plug-in version
   * @param specsPath the specs file
   * @throws Exception when the file cannot be copied, parsed or written
   */
  public static void repair(String pluginId, String pluginVersion, String specsPath)
      throws Exception {
    backup(specsPath);
    Document doc = parse(specsPath);
    Element root = doc.getDocumentElement();
    if (root.getAttribute("resourcesVersion").isEmpty()) {
      root.setAttribute("resourcesVersion", pluginVersion);
    }
    write(doc, specsPath);
  }

  /**
   * Copies path.bak back over path; failures are logged.
   * @param path the specs file
   */
  public static void restoreOriginalSpecs(String path) {
    try {
      Files.copy(Paths.get(path + ".bak"), Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      UABLogger.getLogger("UABLogger").log(Level.SEVERE,
          "Cannot restore the original specs file " + path + ": " + e.getMessage());
    }
  }

  private static void backup(String path) throws IOException {
    Files.copy(Paths.get(path), Paths.get(path + ".bak"), StandardCopyOption.REPLACE_EXISTING);
  }

  private static Document parse(String path) throws Exception {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
  }

  private static void write(Document doc, String path) throws Exception {
    Transformer t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(doc), new StreamResult(new File(path)));
  }
}

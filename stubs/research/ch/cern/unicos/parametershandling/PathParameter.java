/* Stand-in for the host application's core: a path configuration parameter. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;

/** A path configuration parameter. */
public class PathParameter extends AParameter {
  /**
   * Wraps an element.
   * @param element the parameter element
   */
  public PathParameter(Element element) {
    super(element);
  }
}

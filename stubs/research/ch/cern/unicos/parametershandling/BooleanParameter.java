/* Stand-in for the host application's core: a boolean configuration parameter. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;

/** A boolean configuration parameter. */
public class BooleanParameter extends AParameter {
  /**
   * Wraps an element.
   * @param element the parameter element
   */
  public BooleanParameter(Element element) {
    super(element);
  }
}

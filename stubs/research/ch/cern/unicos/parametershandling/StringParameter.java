/* Stand-in for the host application's core: a string configuration parameter. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;

/** A string configuration parameter. */
public class StringParameter extends AParameter {
  /**
   * Wraps an element.
   * @param element the parameter element
   */
  public StringParameter(Element element) {
    super(element);
  }
}

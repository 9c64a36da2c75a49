/* Stand-in for the host application's core: a class name configuration parameter with a default. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;

/** A class name configuration parameter. */
public class ClassParameter extends AParameter {
  /**
   * Wraps an element.
   * @param element the parameter element
   */
  public ClassParameter(Element element) {
    super(element);
  }

  /** @return the default value, or null */
  public String getDefaultValue() {
    return text("default");
  }
}

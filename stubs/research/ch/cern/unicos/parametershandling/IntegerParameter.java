/* Stand-in for the host application's core: an integer configuration parameter with bounds. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;

/** An integer configuration parameter (also used for positive and hex ones). */
public class IntegerParameter extends AParameter {
  /**
   * Wraps an element.
   * @param element the parameter element
   */
  public IntegerParameter(Element element) {
    super(element);
  }

  /** @return the minimum value text, or null */
  public String getMinValue() {
    return text("minValue");
  }

  /** @return the maximum value text, or null */
  public String getMaxValue() {
    return text("maxValue");
  }
}

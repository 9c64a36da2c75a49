/* Stand-in for the host application's core: base of the configuration parameter wrappers over DOM elements. */
package research.ch.cern.unicos.parametershandling;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A configuration parameter backed by a DOM element. */
public abstract class AParameter {
  /** The wrapped element. */
  protected final Element element;

  /**
   * Wraps an element.
   * @param element the parameter element
   */
  protected AParameter(Element element) {
    this.element = element;
  }

  /**
   * Wraps an element in the parameter class named like its tag.
   * @param e the parameter element
   * @return the wrapper, or null for an unknown tag
   */
  public static AParameter wrap(Element e) {
    switch (e.getTagName()) {
      case "ParameterList": return new ParameterList(e);
      case "BooleanParameter": return new BooleanParameter(e);
      case "PathParameter": return new PathParameter(e);
      case "ClassParameter": return new ClassParameter(e);
      case "StringParameter": return new StringParameter(e);
      case "IntegerParameter":
      case "PositiveIntegerParameter":
      case "HexParameter": return new IntegerParameter(e);
      default: return null;
    }
  }

  /**
   * Returns the first child element with the given tag.
   * @param e the parent
   * @param tag the tag name
   * @return the child, or null
   */
  public static Element child(Element e, String tag) {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element && tag.equals(((Element) n).getTagName())) {
        return (Element) n;
      }
    }
    return null;
  }

  /**
   * Returns the text of a child element of this parameter.
   * @param tag the tag name
   * @return the text, or null when absent
   */
  protected String text(String tag) {
    Element c = child(element, tag);
    return c == null ? null : c.getTextContent();
  }

  /** @return the parameter name */
  public String getName() {
    return text("name");
  }

  /** @return the parameter value, or null */
  public String getValue() {
    return text("value");
  }

  /** @return the parameter description, or null */
  public String getDescription() {
    return text("description");
  }
}

/* Stand-in for the host application's core: a list of configuration parameters. */
package research.ch.cern.unicos.parametershandling;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A parameter holding further parameters. */
public class ParameterList extends AParameter {
  /**
   * Wraps an element.
   * @param element the list element
   */
  public ParameterList(Element element) {
    super(element);
  }

  /** @return the child parameters, wrapped, in document order */
  public List<Object> getItems() {
    List<Object> items = new ArrayList<>();
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        AParameter p = wrap((Element) n);
        if (p != null) {
          items.add(p);
        }
      }
    }
    return items;
  }
}

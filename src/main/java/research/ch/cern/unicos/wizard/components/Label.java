package research.ch.cern.unicos.wizard.components;

import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * The Label Class represents a Label GUI Component
 * 
 */
public class Label extends Component {

  @Override
  public void accept(IRendererVisitor visitor) {
    // The visitor's render overload for Label draws this component.
    visitor.render(this);
  }
}

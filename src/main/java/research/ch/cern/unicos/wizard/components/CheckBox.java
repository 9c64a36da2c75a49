package research.ch.cern.unicos.wizard.components;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * Check box component: its boolean state is written to the configuration node.
 */
public class CheckBox extends Component implements ItemListener {

  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * Item state changed event handler: validates, and so writes, the new state.
   * 
   * @param e
   *          item event
   */
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Each toggle validates. The state is written only when its text differs from oldValue, for
    // example "true" against "false".
    validateData();
  }
}

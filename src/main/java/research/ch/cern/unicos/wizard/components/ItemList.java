package research.ch.cern.unicos.wizard.components;

import java.util.Vector;

import javax.swing.JList;

import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

/**
 * The Item List class represents a list of selectable items.
 */
public class ItemList extends Component {

  /*
   * (non-Javadoc)
   * @see research.ch.cern.unicos.wizard.components.Component#accept(research.ch.cern.unicos.wizard.utilities.IRendererVisitor
   * )
   */
  @Override
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /**
   * Selects all the elements in the list adjusting the interval selection
   */
  protected void selectAll() {
    // end is -1 for an empty model, and then nothing is selected.
    int end = ((JList<?>)swingComponent).getModel().getSize() - 1;

    if(end >= 0) {
      ((JList<?>)swingComponent).setSelectionInterval(0, end);
    }
  }
  
  /**
   * Removes all the items from the list.
   */
  @Override
  public void clean() {
    if(swingComponent != null) {
      // The data is replaced with an empty vector, so the list keeps no reference to the old
      // items.
      Vector<?> data = new Vector<Object>();
      ((JList)swingComponent).setListData(data);    
    }
  }
}

package research.ch.cern.unicos.wizard.components;

import java.awt.GridBagConstraints;
import java.util.ArrayList;

/**
 * Panes may be split into several groups or sections containing related GUI widgets. The groups may contain any type of
 * component, including leaves.
 */
public class Group {
  private String              label;
  private String              helpText;
  private int                 width;
  private int                 height;
  /**
   * The defaults are GridBagConstraints values. They place the group in cell (0,0), one cell wide
   * and high, with equal weights, filling both directions.
   */
  private int                 gridX      = 0;
  private int                 gridY      = 0;
  private float               weightX    = 0.5F;
  private float               weightY    = 0.5F;
  private int                 gridWidth  = 1;
  private int                 gridHeight = 1;
  private int                 fillMode   = GridBagConstraints.BOTH;
  /**
   * Null until setComponents() is called. The same list object is stored and returned.
   */
  private ArrayList<Component> components;

  /**
   * Returns the Group's label
   * 
   * @return the group's label
   */
  public String getLabel() {
    return label;
  }

  /**
   * Sets the Group's label
   * 
   * @param value
   *          the group's label
   */
  public void setLabel(String value) {
    label = value;
  }

  /**
   * Gets the Group's help text
   * 
   * @return the group's help text
   */
  public String getHelpText() {
    return helpText;
  }

  /**
   * Sets the Group's help text
   * 
   * @param value
   *          the group's help text
   */
  public void setHelpText(String value) {
    helpText = value;
  }

  /**
   * Returns the Group's Width
   * 
   * @return the group's width
   */
  public int getWidth() {
    return width;
  }

  /**
   * Sets the Group's Width
   * 
   * @param value
   *          the group's width
   */
  public void setWidth(int value) {
    width = value;
  }

  /**
   * Returns the Group's fill property
   * 
   * @return the group's fill property
   */
  public int getFillMode() {
    return fillMode;
  }

  /**
   * Sets the Group's fill property
   * 
   * @param value
   *          the group's fill property
   */
  public void setFillMode(int value) {
    // The fill constants NONE, BOTH, HORIZONTAL and VERTICAL are 0 to 3. A value outside that
    // range is ignored and the previous mode kept.
    if(value < GridBagConstraints.NONE || value > GridBagConstraints.VERTICAL)
      return;

    fillMode = value;
  }

  /**
   * Returns the Group's Height
   * 
   * @return the group's height
   */
  public int getHeight() {
    return height;
  }

  /**
   * Sets the group's height.
   * 
   * @param value
   *          the group's height
   */
  public void setHeight(int value) {
    height = value;
  }

  /**
   * Sets the group's grid height.
   * 
   * @param value
   *          the number of rows within the grid
   */
  public void setGridHeight(int value) {
    // The number of grid rows the group spans. It is not validated, unlike the fill mode.
    gridHeight = value;
  }

  public int getGridHeight() {
    return gridHeight;
  }

  /**
   * Sets the group's grid width
   * 
   * @param value
   *          the number of columns within the grid
   */
  public void setGridWidth(int value) {
    // The number of grid columns the group spans. It is not validated.
    gridWidth = value;
  }

  /**
   * Returns the Group's number of columns in the grid
   * 
   * @return the Group's number of columns in the grid
   */
  public int getGridWidth() {
    return gridWidth;
  }

  /**
   * Sets the group's x weight
   * 
   * @param value
   *          the group's x weight
   */
  public void setWeightX(float value) {
    weightX = value;
  }

  /**
   * Returns the group's x weight
   * 
   * @return the group's x weight
   */
  public float getWeightX() {
    return weightX;
  }
  
  /**
   * Sets the group's y weight.
   * 
   * @param value
   *          the group's y weight
   */
  public void setWeightY(float value) {
    weightY = value;
  }

  /**
   * Returns the group's y weight
   * 
   * @return the group's y weight
   */
  public float getWeightY() {
    return weightY;
  }


  /**
   * Sets the group's column
   * 
   * @param value
   *          the group's x axis position within the grid
   */
  public void setGridX(int value) {
    gridX = value;
  }

  /**
   * Returns the group's column
   * 
   * @return the group's x axis position within the grid
   */
  public int getGridX() {
    return gridX;
  }

  /**
   * Sets the group's row
   * 
   * @param value
   *          the group's y axis position within the grid
   */
  public void setGridY(int value) {
    gridY = value;
  }

  /**
   * Returns the group's row
   * 
   * @return the group's y axis position within the grid
   */
  public int getGridY() {
    return gridY;
  }

  /**
   * Returns the Group's list of components
   * 
   * @return the group's components
   */
  public ArrayList<Component> getComponents() {
    return components;
  }

  /**
   * Sets the Group's list of components
   * 
   * @param aList
   *          the ArrayList of components
   */
  public void setComponents(ArrayList<Component> aList) {
    components = aList;
  }

}

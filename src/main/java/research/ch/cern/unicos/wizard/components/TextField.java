/*
 * Wraps an editable text component and reruns validation on every document change. Most fields use
 * the parent's validation. Integer and hex parameter values are also range-checked against a
 * minimum and maximum read by reflection from the configuration node at xPath. Only an in-range
 * value is written back through setNodeValue.
 */
package research.ch.cern.unicos.wizard.components;

import java.util.logging.Level;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import research.ch.cern.unicos.userreport.UABLogger;
import research.ch.cern.unicos.userreport.UserReportGenerator;
import research.ch.cern.unicos.utilities.Reflection;
import research.ch.cern.unicos.wizard.utilities.IRendererVisitor;

public class TextField extends Component implements DocumentListener {
  private boolean editable;

  public TextField() {
    editable = true;
  }


  /*
   *  IRenderer implementation
   */
  public void accept(IRendererVisitor visitor) {
    visitor.render(this);
  }

  /*
   *  Sets whether the field is editable
   */
  public void setEditable(boolean value) {
    editable = value;
  }

  /*
   *  Returns whether the field is editable
   */
  public boolean getEditable() {
    return editable;
  }


  /*
   *  DocumentListener implementation:
   */
  public void changedUpdate(DocumentEvent e) {
    validateData();
  }

  public void insertUpdate(DocumentEvent e) {
    validateData();
  }

  public void removeUpdate(DocumentEvent e) {
    validateData();
  }
  
  /**
   * The range check runs only when locationElement is PositiveIntegerParameter, IntegerParameter
   * or HexParameter and locationAttribute is "Value"; because && binds tighter than ||, any other
   * attribute goes to the parent's validation.
   */
  public void validateData() {

    // Fields that can't be validated are always reported valid, with an empty result.
    if (!canBeValidated()) {
      setDataValid(true);
      setValidationResult("");
      return;
    }

    // Do additional checks
    if(!"PositiveIntegerParameter".equals(locationElement) && 
       !"IntegerParameter".equals(locationElement) &&
       !("HexParameter".equals(locationElement)) ||
       !"Value".equals(locationAttribute)) 
      super.validateData();
    else {
      //get minimum and maximum information from Node getMin/getMax
      //get current value 
      Object node = this.configMapper.getNode(xPath);
      String sCurValue = getComponentData().toString();
      String sMinValue = null;
      String sMaxValue = null;
      try {
         // If either getter is missing, the error is logged and the method returns, leaving the
         // previous valid flag and result unchanged.
         Object value = Reflection.methodInvoker(node, "getMinValue");
         sMinValue = value!=null ? value.toString(): null;
         value = Reflection.methodInvoker(node, "getMaxValue");
         sMaxValue = value!=null ? value.toString(): null;
      } catch (Exception e) {
        UABLogger.getLogger("UABLogger").log(Level.SEVERE, "Error: The class " + node.getClass().getName() + " doesn't have a method called getMinValue() or getMaxValue()",
                              UserReportGenerator.type.DATA);
        UABLogger.getLogger("UABLogger").log(Level.CONFIG, "Please check the methods of the generated class " + node.getClass().getName() + ".",
                              UserReportGenerator.type.PROGRAM);
        return;
      }

      // Hex strings are stored without a prefix, so "0x" is added for Integer.decode; an absent
      // bound becomes "0xnull", which fails decoding and counts as no bound.
      if("HexParameter".equals(locationElement))
          validateIntegerValue("0x" + sCurValue, "0x" + sMinValue, "0x" + sMaxValue);
      else                    
          validateIntegerValue(sCurValue, sMinValue, sMaxValue);
    }
  }

    private void validateIntegerValue(String sCurValue, String sMinValue, String sMaxValue) {
        // A bound counts only if it is non-empty and decodable; for example, hex current "1F" with
        // min "10" and max "FF" decodes to 31, 16 and 255, so the value passes and "1F" is stored.
        boolean hasMinValue = (sMinValue != null && !sMinValue.equals("") && isValidIntegerDefinition(sMinValue));
        boolean hasMaxValue = (sMaxValue != null && !sMaxValue.equals("") && isValidIntegerDefinition(sMaxValue));

        // Without any usable bound, or with a current value that doesn't decode, the parent's
        // validation decides instead.
        if (!hasMinValue && !hasMaxValue || !isValidIntegerDefinition(sCurValue)) {
            super.validateData();
            return;
        }

        String sErrorMessage = "";
        if (hasMinValue && hasMaxValue)
            sErrorMessage = "The value must be in the range [" + sMinValue + ", " + sMaxValue + "]";
        else if (hasMinValue)
            sErrorMessage = "The value must be greater or equal to " + sMinValue;
        else
            sErrorMessage = "The value must be less or equal to " + sMaxValue;

        int iCurValue = Integer.decode(sCurValue).intValue();
        //check if the minimum bound is smaller than the current value
        if (hasMinValue) {
            int iMinValue = Integer.decode(sMinValue).intValue();
            if (iMinValue > iCurValue) {
                setValidationResult(sErrorMessage);
                // On failure oldValue still records the rejected text, but the node keeps its
                // previous value.
                oldValue = sCurValue;
                setDataValid(false);
                return;
            }
        }

        //check if the maximum bound is bigger than the current value
        if (hasMaxValue) {
            int iMaxValue = Integer.decode(sMaxValue).intValue();
            if (iMaxValue < iCurValue) {
                setValidationResult(sErrorMessage);
                oldValue = sCurValue;
                setDataValid(false);
                return;
            }
        }

        //all good: remove the error messages and set new value to component
        setValidationResult("");
        // The "0x" prefix added to a hex value is stripped before saving, keeping the stored hex
        // form without it.
        if("HexParameter".equals(locationElement) && sCurValue.startsWith("0x"))
            setNodeValue(sCurValue.substring(2));
        else
            setNodeValue(sCurValue);

        oldValue = sCurValue;
        setDataValid(true);
    }

    /**
     * Integer.decode accepts an optional sign with decimal, "0x", "0X" or "#" hex and leading-zero
     * octal forms; anything outside the int range also fails.
     */
    private boolean isValidIntegerDefinition(String sValue) {
        try {
            Integer.decode(sValue);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }
}

/*
 * Two-step operator that reassigns which areas an attribute covers. Step 0 takes exactly one
 * RAttribute and replaces the UI selection with that attribute's current areas, so step 1 starts
 * from the existing assignment. Step 1 makes an undo point and replaces the attribute's area set
 * with the RAreas in the new selection, then sets the step to -1. At -1 neither branch matches and
 * cancelInput does not reset it, so later selections change nothing.
 */
package selraria.ui.handler;

import plca.core.RArea;
import plca.core.Representation;

import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class EditAttributeOperatorHandler implements RxPLCAOperatorHandler {
  
  private int currentStep = 0;
  /**
   * Attribute picked in step 0, whose area set step 1 rewrites.
   */
  private RAttribute target;
  
  public EditAttributeOperatorHandler(){}

  public int getStepNum() {
    return 2;
  }
  
  public int getCurrentStep(){
    return this.currentStep;
  }

  public int getRequestingElementNum() {
    if(this.currentStep == 0){
      return 1;
    }else{
      return -1;
    }
  }

  public int getRequestingType() {
    if(this.currentStep == 0){
      return TYPE_SELECT_RATTRIBUTE;
    }else{
      return TYPE_SELECT_RAREA; 
    }
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation requests only select element");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    if(this.currentStep == 0){
      if(rep.length != 1 || !(rep[0] instanceof RAttribute)){
        throw new HandlerException("Invalid input");
      }else{
        this.target = (RAttribute)rep[0];
        // Cleared first so that only the attribute's current areas end up selected.
        ui.getHandler().getSelectedElementInfo().clearAll();
        Representation[] rs = new Representation[this.target.getRAreas().size()];
        this.target.getRAreas().toArray(rs);
        for(int i = 0; i < rs.length; i++){
          ui.getHandler().selectElement(rs[i],false,true);
        }
        this.currentStep = 1;
      }
    }else if(this.currentStep == 1){
      // Made before the area set is cleared.
      ui.getHandler().makeUndoPoint();
      // Clearing first makes the result exactly the RAreas in rep; other element types are
      // ignored, and an empty selection leaves the attribute with no areas.
      this.target.getRAreas().clear();
      for(int i = 0; i < rep.length; i++){
        if(rep[i] instanceof RArea){
          this.target.getRAreas().add(rep[i]);
        }
      }
      // After the edit the step becomes -1. Every branch returns REQUEST_UPDATE_ALL.
      this.currentStep = -1;
    }
    return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("This operation requests only select element");
  }

  public void cancelInput() throws HandlerException {
    return;
  }
  
  public String getName(){
    return "EditAttribute";
  }
}

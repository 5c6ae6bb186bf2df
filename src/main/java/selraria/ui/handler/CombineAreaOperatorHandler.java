/*
 * One-step operator that merges two selected areas into one. It asks for RArea selections without
 * a fixed count, and inputSelectedElement then accepts exactly two RAreas. It makes an undo point
 * and passes both areas to RxPLCAOperator.combineRArea with true as the last argument, rethrowing
 * library failures as HandlerException. Polygon and mouse input always throw, and preProcess does
 * nothing.
 */
package selraria.ui.handler;

import plca.core.RArea;
import plca.core.RPLCAOperaterException;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.RxPLCAOperator;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class CombineAreaOperatorHandler implements RxPLCAOperatorHandler {
  
  /**
   * 0 before the combine and 1 after a successful one; only cancelInput sets it back to 0.
   */
  private int currentStep = 0;

  public int getStepNum() {
    return 1;
  }
  
  public int getCurrentStep(){
    return this.currentStep;
  }

  /**
   * Returns -1 instead of a fixed count; the exact-two rule is enforced in inputSelectedElement.
   */
  public int getRequestingElementNum() {
    return -1;
  }

  public int getRequestingType() {
    return TYPE_SELECT_RAREA;
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation support select element only.");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    if(rep.length != 2){
      throw new HandlerException("Select 2 areas.");
    } else {
      for(int i = 0; i < rep.length; i++){
        if(!(rep[i] instanceof RArea)){
          throw new HandlerException("Selected elements must be RArea.");
        }
      }
      // The undo point comes after both checks, so a rejected selection leaves no undo entry, but
      // before the combine, so a failed combine still leaves one.
      ui.getHandler().makeUndoPoint();
      try{
        RxPLCAOperator.combineRArea(rplca,(RArea)rep[0],(RArea)rep[1],true);
      }catch(RPLCAOperaterException e){
        throw new HandlerException(e);
      }
      // Advancing the counter and returning REQUEST_UPDATE_ALL mark the single step as done.
      // cancelInput resets the counter to 0.
      this.currentStep++;
      return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
    }
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("Invalid input type");
  }

  public void cancelInput() throws HandlerException {
    this.currentStep = 0;
  }
  
  public String getName(){
    return "CombineArea";
  }
}

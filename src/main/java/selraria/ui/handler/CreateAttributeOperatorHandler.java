/*
 * Operator with no input steps: all of its work happens in preProcess, which adds one new
 * attribute to the model. Every input method throws. getStepNum returns 0 and getCurrentStep
 * returns -1, and cancelInput has nothing to reset.
 */
package selraria.ui.handler;

import plca.core.Representation;

import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.core.RxPLCAOperator;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class CreateAttributeOperatorHandler implements RxPLCAOperatorHandler {

  public int getStepNum() {
    return 0;
  }
  
  public int getCurrentStep(){
    return -1;
  }

  public int getRequestingElementNum() {
    return -1;
  }

  public int getRequestingType() {
    return TYPE_SELECT_ANY;
  }
  
  /**
   * Each call makes an undo point, then adds one attribute under a fresh unused name. It returns
   * REQUEST_UPDATE_ALL, as the other handlers do after a change.
   */
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    ui.getHandler().makeUndoPoint();
    // getUnusedRAttributeNames is asked for one name and its first entry names the instance, so
    // the name does not clash with existing attributes.
    RAttribute att = rplca.createRAttributeInstance(RxPLCAOperator.getUnusedRAttributeNames(rplca,1)[0]);
    // The new attribute is added to the model's attribute collection explicitly after it is
    // created.
    rplca.getRAttributes().add(att);
    return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation do not requests input");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    throw new HandlerException("This operation do not requests input");
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("This operation do not requests input");
  }

  /**
   * Nothing to reset, because the handler keeps no fields.
   */
  public void cancelInput() throws HandlerException {
    return;
  }
  
  public String getName(){
    return "CreateAttribute";
  }
}

/*
 * Operator that opens the user-data property editor for each selected element in turn. It has no
 * step count, and getCurrentStep always returns 0, so any selection goes straight to
 * inputSelectedElement. Polygon and mouse input throw.
 */
package selraria.ui.handler;

import javax.swing.JOptionPane;

import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.PropertyEditor;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class PropertyOperatorHandler implements RxPLCAOperatorHandler {
  
  private int currentStep = 0;

  public int getStepNum() {
    return -1;
  }
  
  public int getCurrentStep(){
    return 0;
  }

  public int getRequestingElementNum() {
    return -1;
  }

  public int getRequestingType() {
    return TYPE_SELECT_ANY;
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation support select element only.");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    // One undo point covers the edits to every selected element; an empty selection still makes
    // one. Returns REQUEST_UPDATE_SELECTER after the editors.
    ui.getHandler().makeUndoPoint();
    for(int i = 0; i < rep.length; i++){
      // Editors open one after another in selection order, each owned by the frame that holds the
      // UI's parent component; JOptionPane.getFrameForComponent falls back to the shared root
      // frame when there is no such frame.
      PropertyEditor.editUserData(JOptionPane.getFrameForComponent(ui.getParentComponent()),rplca,rep[i]);
    }
    return RxPLCAUpdateListener.REQUEST_UPDATE_SELECTER;
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("Invalid input type");
  }

  public void cancelInput() throws HandlerException {
    currentStep = 0;
  }
  
  public String getName(){
    return "Property";
  }
}

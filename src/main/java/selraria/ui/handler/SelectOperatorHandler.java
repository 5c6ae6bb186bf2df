/*
 * Acts as a plain selection mode: it accepts elements of any kind and prints each one to standard
 * output, without changing the model. Point data and mouse events are refused. Every step query
 * returns a constant, so the handler has no progress to report.
 */
package selraria.ui.handler;

import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Essential implementation of SelectOperatorHandler which just prints 
 * currently selected elements.
 * 
 */
public class SelectOperatorHandler implements RxPLCAOperatorHandler {

    private int currentStep=0;
    
    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getStepNum()
     */
    public int getStepNum() {
        // Returns -1, unlike the editing handlers, which report 1 or 2 steps.
        return -1;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getCurrentStep()
     */
    public int getCurrentStep() {
        return 0;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingElementNum()
     */
    public int getRequestingElementNum() {
        return -1;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingType()
     */
    public int getRequestingType() {
        // TYPE_SELECT_ANY lets elements of every type reach inputSelectedElement, which does not
        // check their types.
        return TYPE_SELECT_ANY;
    }

    public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] input) throws HandlerException {
        throw new HandlerException("This operation support select element only.");
    }

    public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] input) throws HandlerException {
        for(int i=0;i<input.length;i++){
            // Each element is printed through its toString, one per line, so an empty selection
            // prints nothing.
            System.out.println(input[i]);
        }
        // Returns REQUEST_NO_UPDATE, not the REQUEST_UPDATE_ALL the editing handlers return after a
        // change.
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent input) throws HandlerException {
        // Mouse events are refused with a HandlerException, in the same way as point data.
        throw new HandlerException("Invalid input type");
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#cancelInput()
     */
    public void cancelInput() throws HandlerException {
        currentStep=0;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getName()
     */
    public String getName() {
        return "Select";
    }

}

/*
 * Deletes every selected RAttribute from the RxPLCA in a single step. inputSelectedElement checks
 * the whole selection, records one undo point, removes each element through the collection
 * returned by getRAttributes, and then sets currentStep to 1. Point data and mouse events are
 * refused, and preProcess does nothing.
 */
package selraria.ui.handler;

import plca.core.Representation;

import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Essential Implementation of RemoveAttributeHandler which removes {@link RAttribute} from RxPLCA.
 * 
 */
public class RemoveAttributeOperatorHandler implements RxPLCAOperatorHandler {

    /**
     * Starts at 0 and is set to 1, the value of getStepNum, once a removal has run.
     */
    private int currentStep=0;
    
    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getStepNum()
     */
    public int getStepNum() {
        return 1;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getCurrentStep()
     */
    public int getCurrentStep() {
        return currentStep;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingElementNum()
     */
    public int getRequestingElementNum() {
        // Returns -1 rather than a count, and inputSelectedElement takes a selection of any
        // length.
        return -1;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingType()
     */
    public int getRequestingType() {
        return TYPE_SELECT_RATTRIBUTE;
    }

    /**
     * No preparation is needed; returns REQUEST_NO_UPDATE without touching the model.
     */
    public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] input) throws HandlerException {
        throw new HandlerException("This operation requests only select element");
    }

    public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] input) throws HandlerException {
        //Validation
        for(int i=0;i<input.length;i++){
            if(!(input[i] instanceof RAttribute)){
                throw new HandlerException("This operation requests only select RAttribute");
            }
        }
        
        //Make undo point
        ui.getHandler().makeUndoPoint();

        //Remove attributes
        for(int i=0;i<input.length;i++){
            rplca.getRAttributes().remove(input[i]);
        }
        
        currentStep=1;
        // REQUEST_UPDATE_ALL tells listeners that the attribute set has changed. An empty
        // selection also reaches this line, after an undo point has been made.
        return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
    }

    public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent input) throws HandlerException {
        throw new HandlerException("This operation requests only select element");
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#cancelInput()
     */
    public void cancelInput() throws HandlerException {
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getName()
     */
    public String getName() {
        return "RemoveAttribute";
    }

}

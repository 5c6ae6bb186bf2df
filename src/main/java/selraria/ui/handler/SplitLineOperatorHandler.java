/*
 * Splits each selected RLine in two by inserting a point with RPLCAOperator.splitRLine, then
 * places that point halfway between the line's two end vectors. inputSelectedElement checks that
 * every element is an RLine, takes one undo point for the whole batch, and splits the lines in
 * selection order. All other kinds of input are refused.
 */
package selraria.ui.handler;

import plca.core.RLine;
import plca.core.RPLCAElementSet;
import plca.core.RPLCAOperaterException;
import plca.core.RPLCAOperator;
import plca.core.RPoint;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.UserData;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Implementation of {@link RxPLCAOperatorHandler} which splits RLine into 2 
 * by adding RPoint at the center of selected line.
 * 
 */
public class SplitLineOperatorHandler implements RxPLCAOperatorHandler {

    /**
     * Only cancelInput writes this field, and it writes 0, so getCurrentStep reports 0 throughout.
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
        return -1;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingType()
     */
    public int getRequestingType() {
        return TYPE_SELECT_RLINE;
    }

    public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] input) throws HandlerException {
        throw new HandlerException("This operation support select element only.");
    }

    public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] input) throws HandlerException {
        // All elements are validated first, so a selection containing anything other than RLines
        // throws before the undo point or any split.
        for(int i=0;i<input.length;i++){
            if(!(input[i] instanceof RLine)){
                throw new HandlerException("Inputs must be RLine");
            }
        }
        
        ui.getHandler().makeUndoPoint();
        
        for(int i=0;i<input.length;i++){
            RLine line=(RLine)input[i];
            RPLCAElementSet res;
            try {
                // A failed split stops the loop with a HandlerException. Lines split earlier in
                // this call stay split.
                res = RPLCAOperator.splitRLine(rplca, line);
            } catch (RPLCAOperaterException e) {
                throw new HandlerException(e);
            }
            
            // The first point of the split result is taken as the inserted point, and its position
            // is then set explicitly.
            RPoint newPoint=(RPoint)res.getRPoints().iterator().next();
            // The position is found by adding both end vectors of the selected line and halving
            // the sum. For example, ends (0,0) and (4,2) give (2,1).
            BVector2d[] ps=RxPLCAHandler.getVectors(line);
            BVector2d pos=new BVector2d();
            pos.add(ps[0]);
            pos.add(ps[1]);
            pos.scale(0.5);
            UserData ud=RxPLCAHandler.getUserData(newPoint);
            ud.setPosition(pos);
        }
        
        // Returns REQUEST_UPDATE_ALL even for an empty selection, after an undo point has been
        // made.
        return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
    }

    public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent input) throws HandlerException {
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
        return "SplitLine";
    }

}

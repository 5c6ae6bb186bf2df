/*
 * Removes selected RPoints that join exactly two RLines by calling RPLCAOperator.removePoint. A
 * point is skipped when any circuit containing its first line has three routes or fewer.
 * inputSelectedElement checks that every element is an RPoint, takes one undo point, and then
 * handles each point on its own. Points on more or fewer than two lines are left in place without
 * any error.
 */
package selraria.ui.handler;

import java.util.Iterator;
import java.util.Set;

import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCAOperaterException;
import plca.core.RPLCAOperator;
import plca.core.RPoint;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Remove point operator handler.
 * 
 */
public class RemovePointOperatorHandler implements RxPLCAOperatorHandler {

    /**
     * Only cancelInput writes this field, and it writes 0, so getCurrentStep reports 0 even after
     * removals.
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
        return TYPE_SELECT_RPOINT;
    }

    public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] input) throws HandlerException {
        throw new HandlerException("This operation support select element only.");
    }

    public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] input) throws HandlerException {
        // The whole selection is validated before the undo point is made, so a mixed selection
        // throws without changing anything.
        for(int i=0;i<input.length;i++){
            if(!(input[i] instanceof RPoint)){
                throw new HandlerException("Inputs must be RLine");
            }
        }
        
        // This one undo point covers every removal made in this call.
        ui.getHandler().makeUndoPoint();
        
        outer:
        for(int i=0;i<input.length;i++){
            if(input[i] instanceof RPoint){
                RPoint target=(RPoint)input[i];
                
                // Only a point on exactly two lines is considered. For example, a point on a
                // single line, or a junction of three lines, is skipped with no error.
                Set lineSet=rplca.getRLineContaining(target);
                
                if(lineSet.size()==2){
                    Iterator ite=lineSet.iterator();
                    RLine l1=(RLine)ite.next();
                    RLine l2=(RLine)ite.next();
                    
                    // Only the circuits that contain the first of the two lines are inspected. For
                    // example, if those circuits have 5 and 3 routes, the labelled continue keeps
                    // the point; with 5 and 4 routes, the point is removed.
                    ite=rplca.getRCircuitContaining(l1).iterator();
                    while(ite.hasNext()){
                        RCircuit c=(RCircuit)ite.next();
                        //Keep the point if a circuit through it has 3 routes or fewer
                        if(c.getRRoutes().size()<=3){
                            continue outer;
                        }
                    }
                    
                    try {
                        // If the core operator fails, the failure is wrapped in a HandlerException
                        // and the remaining points are not processed. Points already removed in
                        // this loop stay removed.
                        RPLCAOperator.removePoint(rplca, target);
                        continue;
                    } catch (RPLCAOperaterException e) {
                        throw new HandlerException(e);
                    }
                }
            }
        }
        
        // Returns REQUEST_UPDATE_ALL even when no selected point qualified for removal.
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
        return "RemovePoint";
    }

}

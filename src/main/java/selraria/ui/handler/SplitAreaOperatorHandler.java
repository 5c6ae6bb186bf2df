/*
 * Splits one RArea into two along a polyline, over two calls. inputSelectedElement stores the
 * chosen area in target and moves to step 1. inputData then takes the polyline, checks how it
 * crosses the area's lines, cuts those lines at each crossing, and passes chains of points to
 * RxPLCAOperator.splitRArea. The extra circuits of the second new area are then shared out between
 * the two new areas by a containment test. Step 2 marks completion, and cancelInput returns to
 * step 0.
 */
package selraria.ui.handler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCAElementSet;
import plca.core.RPLCAOperaterException;
import plca.core.RPLCAOperator;
import plca.core.RPoint;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.RxPLCAElementSet;
import selraria.core.RxPLCAOperator;
import selraria.core.UserData;
import selraria.math.BMath;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Implementation of {@link RxPLCAOperatorHandler} which splits an RArea
 * into 2 areas along an input polyline.
 * 
 */
public class SplitAreaOperatorHandler implements RxPLCAOperatorHandler {

    private int currentStep=0;
    /**
     * Holds the area chosen in step 0, which inputData reads in step 1. cancelInput resets the
     * step but keeps this reference.
     */
    private RArea target;
    
    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getStepNum()
     */
    public int getStepNum() {
        return 2;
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
        // Exactly one element is requested in step 0. Later steps return -1, since a line is
        // expected rather than a selection.
        if(currentStep==0){
            return 1;
        }else{
            return -1;
        }
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getRequestingType()
     */
    public int getRequestingType() {
        if(currentStep==0){
            return TYPE_SELECT_RAREA;
        }else if(currentStep==1){
            return TYPE_INPUT_LINE;
        }
        
        return TYPE_SELECT_RAREA;
    }

    public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
            return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }

    public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] input) throws HandlerException {
        // A polyline is accepted only after an area has been selected.
        if(currentStep!=1){
            throw new HandlerException("Invalid input type");
        }

        //Make undo point
        ui.getHandler().makeUndoPoint();
        
        // At least two vertices are needed to form one segment.
        if(input.length<2){
            throw new HandlerException("Invalid input num");
        }

        //Check self intersection
        if(BMath.isSelfIntersectPolygon(input)){
            throw new HandlerException("Input polygon has self intersection.");
        }
        
        //Check existence of intersection
        ArrayList intersectedLineList=new ArrayList();
        // Tests each segment from input[i] to input[i+1] against the area's lines.
        // intersectedLineList therefore ends up ordered along the polyline: first by segment, then
        // by distance from the start of that segment.
        for(int i=0;i<input.length-1;i++){
            ArrayList ips=new ArrayList();
            ArrayList ils=new ArrayList();
            Set lines=target.getContainRLine();
            Iterator ite=lines.iterator();
            while(ite.hasNext()){
                RLine line=(RLine)ite.next();
                BVector2d[] ps=RxPLCAHandler.getVectors(line);
                BVector2d p=new BVector2d();
                if(BMath.getIntersection(p,input[i],input[i+1],ps[0],ps[1])){
                    ips.add(p);
                    ils.add(line);
                }
            }
            if(ips.size()>0){
                //sorting by distance from segment start
                double dists[]=new double[ips.size()];
                
                for(int j=0;j<ips.size();j++){
                    BVector2d v=(BVector2d)ips.get(j);
                    dists[j]=BVector2d.getDistance(input[i],v);
                }
                
                // A bubble sort on dists that keeps ips and ils in step. remove(j-1) shifts
                // element j down, and add(j, obj) puts the removed element after it. This swaps
                // the two list entries exactly as the two distances are swapped.
                for(int k=0;k<ips.size();k++){
                    for(int j=1;j<ips.size();j++){
                        if(dists[j-1]>dists[j]){
                            double d=dists[j-1];
                            dists[j-1]=dists[j];
                            dists[j]=d;
                            
                            Object obj=ils.remove(j-1);
                            ils.add(j,obj);
                            obj=ips.remove(j-1);
                            ips.add(j,obj);
                        }
                    }
                }
                
                intersectedLineList.addAll(ils);
            }
        }

        //Validation of input polygon
        if((intersectedLineList.size() & 0x1) != 0 || intersectedLineList.isEmpty()){
            throw new HandlerException("Invalid lines input.");
        }
        {
            // The first and last crossed lines must lie on a circuit of the target area that they
            // share.
            boolean flag=false;
            Iterator ite=target.getRCircuits().iterator();
            while(ite.hasNext()){
                RCircuit c=(RCircuit)ite.next();
                Set ls=c.getContainRLine();
                if(ls.contains(intersectedLineList.get(0))
                        && ls.contains(intersectedLineList.get(intersectedLineList.size()-1))){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                throw new HandlerException("Invalid lines input.");
            }
        }
        // The inner crossings are checked in pairs (1,2), (3,4) and so on, and each pair needs a
        // shared circuit. With 4 crossings L0 to L3, the check above pairs L0 with L3 and this
        // loop pairs L1 with L2. With 2 crossings, the loop body never runs.
        for(int i=1;i<intersectedLineList.size()-1;){
            Iterator ite=target.getRCircuits().iterator();
            boolean flag=false;
            while(ite.hasNext()){
                RCircuit c=(RCircuit)ite.next();
                Set ls=c.getContainRLine();
                if(ls.contains(intersectedLineList.get(i)) && ls.contains(intersectedLineList.get(i+1))){
                    flag=true;
                    break;
                }
            }
            if(!flag){
                throw new HandlerException("Invalid lines input.");
            }
            i+=2;
        }
        
        //Splitting
        ArrayList pointListList=new ArrayList();    //contains ArrayLists of RPoints
        boolean flag=false;
        ArrayList pointList=new ArrayList();    //contains RPoints and stored into pointListList
        
        Set lines=target.getContainRLine();
        // Holds the lines already tested, or already produced by a split, during the current
        // segment. It is cleared for each segment so that each segment tests every line once.
        Set checkedLineSet=new HashSet();
        // One name is reserved per input vertex and per crossing; names are taken both by split
        // points and by added bend points.
        String[] newPointNames=RxPLCAOperator.getUnusedRPointNames(rplca, input.length+intersectedLineList.size());
        int newPointPointer=0;
        //**Cutting down lines**
        for(int seg=0;seg<input.length-1;seg++){
            ArrayList points=new ArrayList();   //contains RPoint. for detecting intersecting points. Sorted in order of distance.
            Iterator ite=lines.iterator();
            checkedLineSet.clear();
            while(ite.hasNext()){
                RLine line=(RLine)ite.next();
                if(checkedLineSet.contains(line)){
                    continue;
                }
                checkedLineSet.add(line);
                BVector2d[] ps=RxPLCAHandler.getVectors(line);
                BVector2d p=new BVector2d();
                if(BMath.getIntersection(p,input[seg],input[seg+1],ps[0],ps[1])){
                    //split
                    RPLCAElementSet res;
                    try {
                        // splitRLine inserts a new point into the crossed line. The first point of
                        // the result is given the next reserved name and placed at the
                        // intersection p.
                        res=RPLCAOperator.splitRLine(rplca, line);
                    } catch (RPLCAOperaterException e1) {
                        throw new HandlerException(e1);
                    }
                    RPoint d=(RPoint)res.getRPoints().iterator().next();
                    d.setName(newPointNames[newPointPointer++]);
                    
                    UserData ud=RxPLCAHandler.getUserData(d);
                    ud.setPosition(p);
                    points.add(d);
                    
                    // The halves of the cut line are marked as checked, so the same crossing is
                    // not cut again. Because the area's line set has changed, iteration restarts
                    // on a fresh set and skips the lines already checked.
                    checkedLineSet.addAll(res.getRLines());
                    lines=target.getContainRLine();
                    ite=lines.iterator();
                }
            }
            // Orders this segment's new points by distance from the segment start, using the same
            // swap as above. A single point needs no sort.
            if(points.size()>1){
                //sorting by distance from segment start
                double dists[]=new double[points.size()];
                
                for(int j=0;j<points.size();j++){
                    RPoint d=(RPoint)points.get(j);
                    BVector2d v=RxPLCAHandler.getVector(d);
                    dists[j]=BVector2d.getDistance(input[seg],v);
                }
                
                for(int k=0;k<points.size();k++){
                    for(int j=1;j<points.size();j++){
                        if(dists[j-1]>dists[j]){
                            double d=dists[j-1];
                            dists[j-1]=dists[j];
                            dists[j]=d;
                            
                            Object obj=points.remove(j-1);
                            points.add(j,obj);
                        }
                    }
                }
            }
            // Crossing points are added to pointList in order. Every second crossing closes the
            // current chain, stores it in pointListList, and starts a fresh one.
            for(int j=0;j<points.size();j++){
                RPoint d=(RPoint)points.get(j);
                pointList.add(d);
                if(flag){
                    flag=false;
                    pointListList.add(pointList);
                    pointList=new ArrayList();
                }else{
                    flag=true;
                }
            }
            // If a chain is still open at the end of a segment, vertex input[seg+1] becomes a new
            // RPoint in that chain. For example, vertices A, B, C with one crossing x1 on A-B and
            // one x2 on B-C give the single chain [x1, B, x2].
            if(flag){
                //add as new RPoint
                RPoint d=rplca.createRPointInstance(newPointNames[newPointPointer++]);
                UserData ud=RxPLCAHandler.getUserData(d);
                ud.setPosition(input[seg+1]);
                pointList.add(d);
            }
        }
        
        //Split RArea
        RPoint[][] dss=new RPoint[pointListList.size()][];
        // Turns each chain into an RPoint array for splitRArea; no extra circuits are passed in.
        for(int pl=0;pl<pointListList.size();pl++){
            ArrayList al=(ArrayList)pointListList.get(pl);
            dss[pl]=new RPoint[al.size()];
            al.toArray(dss[pl]);
        }
        try {
            RxPLCAElementSet es=RxPLCAOperator.splitRArea(rplca,target,dss,new RCircuit[]{});
            
            // The first two circuits and the first two areas of the result are used as the new
            // pair. In the test below, c0 is matched with a0 and c1 with a1.
            RCircuit  c0=(RCircuit)es.getRCircuits().get(0);
            RCircuit  c1=(RCircuit)es.getRCircuits().get(1);
            RArea a0=(RArea)es.getRAreas().get(0);
            RArea a1=(RArea)es.getRAreas().get(1);
            
            Set otherCircuits=a1.getContainRCircuit();
            otherCircuits.remove(c1);
            
            //Sort circuit
            BVector2d[] cvs1=RxPLCAHandler.getVectors(c0);
            BVector2d[] cvs2=RxPLCAHandler.getVectors(c1);
            // The winding of c0 and c1 sets the meaning of the containment test. For a
            // left-winding circuit, another circuit belongs with it when that circuit's first
            // vertex lies inside it; otherwise it belongs when that vertex lies outside.
            boolean rcvs1=(BMath.checkRotationType(cvs1)==BMath.ROTATION_LEFT);
            boolean rcvs2=(BMath.checkRotationType(cvs2)==BMath.ROTATION_LEFT);
            
            Iterator ite=otherCircuits.iterator();
            while(ite.hasNext()){
                RCircuit c=(RCircuit)ite.next();
                BVector2d[] tvs=RxPLCAHandler.getVectors(c);
                boolean con1=BMath.contains(cvs1,tvs[0]);
                // A circuit that matches c0 moves from a1 to a0, and one that matches c1 stays in
                // a1. A circuit that matches neither raises RPLCAOperaterException, which is
                // rethrown below as a HandlerException.
                if((rcvs1&&con1) || (!rcvs1 &&!con1)){
                    a1.getRCircuits().remove(c);
                    a0.getRCircuits().add(c);
                }else{
                    boolean con2=BMath.contains(cvs2,tvs[0]);
                    if((rcvs2&&con2) || (!rcvs2 &&!con2)){
                    }else{
                        throw new RPLCAOperaterException();
                    }
                }
            }            
        } catch (RPLCAOperaterException e) {
            throw new HandlerException(e);
        }
        
        // Step 2 equals getStepNum and marks the split as done. From here on, getRequestingType
        // falls back to TYPE_SELECT_RAREA.
        currentStep=2;
        return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
    }

    public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] input) throws HandlerException {
        // A selection is accepted only in step 0, and it must be exactly one RArea. Otherwise a
        // HandlerException is thrown and the step is left unchanged.
        if(currentStep==0){
            if(input.length>0 && input.length<=1){
                if(!(input[0] instanceof RArea)){
                    throw new HandlerException("Select 1 area");
                }
            }else{
                throw new HandlerException("Select 1 area");
            }
            
            currentStep=1;
            target=(RArea)input[0];
            return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
            
        }
        throw new HandlerException("Invalid input type");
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

    private BVector2d[] makeInverse(BVector2d[] vs) {
        BVector2d[] result=new BVector2d[vs.length];
        for(int i=0;i<vs.length;i++){
            result[vs.length-i-1]=vs[i];
        }
        return result;
    }

    /* (non-Javadoc)
     * @see selraria.ui.RxPLCAOperatorHandler#getName()
     */
    public String getName() {
        return "SplitArea";
    }

}

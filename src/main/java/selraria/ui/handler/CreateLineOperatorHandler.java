/*
 * Two-step operator that splits an area by new lines between chosen points. Step 0 takes one
 * RArea. Step 1 takes points, each of which must lie on a circuit of that area, and builds point
 * pairs from consecutive points that sit on different circuits. It passes them to
 * RxPLCAOperator.splitRArea. Afterwards each remaining circuit of the second new area is tested by
 * its first vertex and moved to the first area or kept, and any circuit that fits neither fails
 * the operation. Once the split succeeds the step becomes 2 and further selections are ignored
 * until cancelInput.
 */
package selraria.ui.handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RPLCAOperaterException;
import plca.core.RPoint;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.RxPLCAElementSet;
import selraria.core.RxPLCAOperator;
import selraria.math.BMath;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class CreateLineOperatorHandler implements RxPLCAOperatorHandler {
  
  /**
   * 0 picks the area, 1 picks the points, and 2 means the split is done; only cancelInput returns
   * it to 0.
   */
  private int currentStep = 0;
  /**
   * Area picked in step 0; every point picked in step 1 must lie on one of its circuits.
   */
  private RArea target;
  
  public CreateLineOperatorHandler() {}
  
  public int getStepNum() {
    return 2;
  }
  
  public int getCurrentStep(){
    return this.currentStep;
  }
  
  public int getRequestingElementNum() {
    if(currentStep == 0){
      return 1;
    }else if(currentStep == 1){
      return -1;
    }else{
      return -1;
    }
  }
  
  public int getRequestingType() {
    if(currentStep == 0){
      return TYPE_SELECT_RAREA;
    }else if(currentStep == 1){
      return TYPE_SELECT_RPOINT;
    }else{
      return TYPE_SELECT_RPOINT;
    }
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation support select element only.");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    if(this.currentStep == 0){
      if(rep.length != 1 || !(rep[0] instanceof RArea)){
        throw new HandlerException("Select 1 areas.");
      }else{
        this.target = (RArea)rep[0];
        currentStep = 1;
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
      }
    }else if(this.currentStep == 1){ 
      ArrayList points = new ArrayList();
      ArrayList circuits = new ArrayList();
      // Non-point selections are skipped. Each point is stored at the same index as its circuit in
      // the two lists, so points.get(i) and circuits.get(i) always match.
      for(int i = 0; i < rep.length; i++){
        if(rep[i] instanceof RPoint){
          points.add(rep[i]);
          RCircuit c = getCircuit(this.target,(RPoint)rep[i]);
          if(c == null){
            throw new HandlerException("Invalid selection");
          }else{
            circuits.add(c);
          }
        }
      }
      // Only accepted points count, so one point plus an area still fails here.
      if(points.size() < 2){
        throw new HandlerException("Select 2 or more points.");
      }else{
        // The undo point is made only after validation, but before the split, so a failed split
        // still leaves one.
        ui.getHandler().makeUndoPoint();
        ArrayList pointPairs = new ArrayList();
        // Pairs run in a cycle that starts from the last point. Each point links to the one before
        // it only if their circuits differ. For example, with A and C on circuit X and B on
        // circuit Y, the pairs are A-B and B-C, and C-A is skipped.
        RPoint last = (RPoint)points.get(points.size() - 1);
        RCircuit end = (RCircuit)circuits.get(circuits.size() - 1);
        for(int i = 0; i < points.size(); i++){
          RPoint p = (RPoint)points.get(i);
          RCircuit start = (RCircuit)circuits.get(i);
          if(start != end){
            pointPairs.add(new RPoint[]{last,p});
          }else if(points.size() == 2){
            pointPairs.add(new RPoint[]{last,p});
            break;
          }
          end = start;
          last = p;
        }
        RPoint[][] pps = new RPoint[pointPairs.size()][];
        for(int i = 0; i < pointPairs.size(); i++){
          pps[i] = (RPoint[])pointPairs.get(i);
        }
        try{
          // Indices 0 and 1 of the returned circuits and areas are read next, so the result must
          // hold at least two of each.
          RxPLCAElementSet es = RxPLCAOperator.splitRArea(rplca,this.target,pps,new RCircuit[]{});
          RCircuit c0 = (RCircuit)es.getRCircuits().get(0);
          RCircuit c1 = (RCircuit)es.getRCircuits().get(1);
          RArea a0 = (RArea)es.getRAreas().get(0);
          RArea a1 = (RArea)es.getRAreas().get(1);
          // The circuits of a1 other than c1 are sorted between a0 and a1 by where their first
          // vertex lies.
          Set otherCircuits = a1.getContainRCircuit();
          otherCircuits.remove(c1);
          BVector2d[] cvs1 = RxPLCAHandler.getVectors(c0);
          BVector2d[] cvs2 = RxPLCAHandler.getVectors(c1);
          // Each flag is true when that new circuit turns left.
          boolean rcvs1 = BMath.checkRotationType(cvs1) == BMath.ROTATION_LEFT;
          boolean rcvs2 = BMath.checkRotationType(cvs2) == BMath.ROTATION_LEFT;
          Iterator ite = otherCircuits.iterator();
          while(ite.hasNext()){
            RCircuit c = (RCircuit)ite.next();
            BVector2d[] tvs = RxPLCAHandler.getVectors(c);
            boolean con1 = BMath.contains(cvs1,tvs[0]);
            // The circuit moves to a0 when the flag matches the containment test: c0 turns left
            // and contains the vertex, or c0 turns right and does not contain it.
            if((rcvs1 && con1) || (!rcvs1 && !con1)){
              a1.getRCircuits().remove(c);
              a0.getRCircuits().add(c);
            }else{
              boolean con2 = BMath.contains(cvs2,tvs[0]);
              // The same test against c1 keeps the circuit in a1. If neither test matches, the
              // exception below becomes a HandlerException, and the undo point made above stays.
              if((rcvs2 && con2) || (!rcvs2 && !con2)){
                continue;
              }else{
                throw new RPLCAOperaterException();
              }
            }
          }
        }catch(RPLCAOperaterException e){
          throw new HandlerException(e);
        }
        currentStep = 2;
        return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
      }
    }else{
      // Input after step 1 is ignored and returns REQUEST_NO_UPDATE.
      return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
    }
  }
  
  /**
   * Returns the first circuit of the area whose points include p, or null if there is none; if
   * several match, the iteration order of getRCircuits decides which.
   */
  private RCircuit getCircuit(RArea area, RPoint p){
    Iterator ite = area.getRCircuits().iterator();
    while(ite.hasNext()){
      RCircuit circuit = (RCircuit)ite.next();
      if(circuit.getContainRPoint().contains(p)){
        return circuit;
      }
    }
    return null;
  }
  
  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("Invalid input type");
  }
  
  public void cancelInput() throws HandlerException {
    this.currentStep = 0;
  }
  
  public String getName(){
    return "CreateLine";
  }
}

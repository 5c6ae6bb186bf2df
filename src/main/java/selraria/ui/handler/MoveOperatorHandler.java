package selraria.ui.handler;

import java.awt.event.MouseEvent;
import java.util.HashSet;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPoint;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

/**
 * Two-step operator that drags selected geometry. Step 0 turns any mix of points, lines, circuits
 * and areas into the set of distinct points they contain, stores each point's vector, makes an
 * undo point and moves to step 1. In step 1, a button-1 press sets a reference position, and each
 * button-1 drag adds the distance moved since the last event to every stored vector and asks for a
 * graph redraw. A right-button double click returns to step 0.
 */
public class MoveOperatorHandler implements RxPLCAOperatorHandler {
  
  private int currentStep = 0;
  /**
   * Distinct points gathered from the selection, in HashSet iteration order.
   */
  private RPoint[] targets;
  /**
   * Vectors from RxPLCAHandler.getVector, matched to targets by index; drags change these vector
   * objects in place.
   */
  private BVector2d[] targetsVec;
  /**
   * Last mouse position seen; each drag measures from here and then updates it, so a drag adds
   * only the distance since the previous event.
   */
  private BVector2d startPoint = new BVector2d();

  public int getStepNum() {
    return 2;
  }
  
  public int getCurrentStep(){
    return this.currentStep;
  }

  public int getRequestingElementNum() {
    return -1;
  }

  public int getRequestingType() {
    if(this.currentStep == 0){
      return TYPE_SELECT_ANY;
    }else{
      return TYPE_INPUT_MOUSEEVENT;
    }
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    throw new HandlerException("This operation do not support this input.");
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca,Representation[] rep) throws HandlerException {
    if(this.currentStep == 0){
      // The HashSet merges shared points; for example, two lines meeting at one point give three
      // points, not four, so no point is shifted twice per drag.
      HashSet targetsSet = new HashSet();
      for(int i = 0; i < rep.length; i++){
        if(rep[i] instanceof RPoint){
          targetsSet.add(rep[i]);
        }else if(rep[i] instanceof RLine){
          RLine l = (RLine)rep[i];
          targetsSet.add(l.getRPoint1());
          targetsSet.add(l.getRPoint2());
        }else if(rep[i] instanceof RCircuit){
          RCircuit c = (RCircuit)rep[i];
          targetsSet.addAll(c.getContainRPoint());
        }else if(rep[i] instanceof RArea){
          RArea s = (RArea)rep[i];
          targetsSet.addAll(s.getContainRPoint());
        }
      }
      // An empty point set keeps step 0 and makes no undo point.
      if(targetsSet.size() == 0){
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
      }else{
        this.targets = new RPoint[targetsSet.size()];
        // toArray returns Object[]; arraycopy stores each entry into the RPoint[] and would throw
        // ArrayStoreException for a non-RPoint.
        System.arraycopy(targetsSet.toArray(),0,this.targets,0,this.targets.length);
        this.targetsVec = new BVector2d[this.targets.length];
        for(int i = 0; i < this.targets.length; i++){
          this.targetsVec[i] = RxPLCAHandler.getVector(this.targets[i]);
        }
        // Taken once here, before any drag changes a position.
        ui.getHandler().makeUndoPoint();
        this.currentStep = 1;
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
      }
    }else{
      throw new HandlerException("This operation do not support this input.");
    }
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    // A button-1 press sets the reference point for the next drag.
    if(event.getID() == MouseEvent.MOUSE_PRESSED && event.getButton() == MouseEvent.BUTTON1){
      this.startPoint.set(event.getInnerPoint());
    }else if(event.getID() == MouseEvent.MOUSE_RELEASED && event.getButton() == MouseEvent.BUTTON1){
      //何もしない
    }else if(event.getID() == MouseEvent.MOUSE_DRAGGED && (event.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) != 0){
      // For example, a press at (10,10) and a drag to (13,14) shift every target by (3,4); a
      // further drag to (15,14) adds (2,0).
      BVector2d sub = new BVector2d(event.getInnerPoint());
      sub.sub(this.startPoint);
      this.startPoint.set(event.getInnerPoint());
      for(int i = 0; i < this.targetsVec.length; i++){
        this.targetsVec[i].add(sub);
      }
      // Returns REQUEST_UPDATE_GRAPH after a drag; every other event returns REQUEST_NO_UPDATE.
      return RxPLCAUpdateListener.REQUEST_UPDATE_GRAPH;
    }else if(event.getID() == MouseEvent.MOUSE_CLICKED && event.getButton() == MouseEvent.BUTTON3 && event.getClickCount() == 2){
      // A right-button double click ends the move by going back to step 0.
      this.cancelInput();
    }
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }
  
  /**
   * Only the step is reset; the collected targets stay until the next step-0 selection replaces
   * them.
   */
  public void cancelInput() throws HandlerException {
    currentStep = 0;
  }
  
  public String getName(){
    return "Move";
  }
}

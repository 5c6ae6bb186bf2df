/*
 * Two-step operator that cuts a new area out of an existing one. Step 0 takes exactly one RArea as
 * the target. Step 1 takes a polygon and rejects it before any change if it has fewer than two
 * points, crosses itself, or crosses any line of the target. An accepted polygon becomes new
 * points, lines and two circuits: the first goes to the target, and the second bounds a newly
 * named area, and all of them are added to the model. The step stays at 1 afterwards, so later
 * polygons go into the same target until cancelInput.
 */
package selraria.ui.handler;

import java.util.Iterator;
import java.util.Set;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCAOperator;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;

import selraria.core.RxPLCA;
import selraria.core.UserData;
import selraria.math.BMath;
import selraria.math.BVector2d;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCAUpdateListener;
import selraria.ui.UserInterface;

public class CreateAreaOperatorHandler implements RxPLCAOperatorHandler{
  /**
   * 0 until an area is chosen, then 1; no code path raises it past 1.
   */
  private int currentStep = 0;
  /**
   * Area chosen in step 0; step 1 adds circuit cs[0] to its circuits and tests the polygon against
   * its lines.
   */
  private RArea target;
  
  public CreateAreaOperatorHandler(){}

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
      return TYPE_INPUT_POLYGON;
    }else{
      return TYPE_SELECT_ANY;
    }
  }
  
  public int preProcess(UserInterface ui, RxPLCA rplca) throws HandlerException {
    return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
  }

  public int inputData(UserInterface ui, RxPLCA rplca, BVector2d[] vs) throws HandlerException {
    if(currentStep == 1){
      if(vs.length < 2){
        throw new HandlerException("Invalid input num");
      }else if(BMath.isSelfIntersectPolygon(vs)){
        throw new HandlerException("Input polygon must not have self intersection.");
      }
      // Each line of the target is turned into a segment from its two endpoint vectors and tested
      // against every polygon edge.
      Set lines = this.target.getContainRLine();
      Iterator ite = lines.iterator();
      while(ite.hasNext()){
        RLine l = (RLine)ite.next();
        BVector2d[] ps = RxPLCAHandler.getVectors(l);
        if(BMath.isIntersectPolygon(ps[0],ps[1],vs)){
          throw new HandlerException("Input polygon must not intersect with other line.");
        }
      }
      // Made after every check, so rejected input leaves no undo entry.
      ui.getHandler().makeUndoPoint();
      // A left-turning polygon is reversed so createRCircuit always gets the same winding; for
      // example, v0,v1,v2 becomes v2,v1,v0.
      if(BMath.checkRotationType(vs) == BMath.ROTATION_LEFT){
        vs = makeInverse(vs);
      }
      // One new point for each vertex; point ds[i] gets position vs[i] through its user data.
      RPoint[] ds = RPLCAOperator.createRPoints(rplca,vs.length);
      for(int i = 0; i < vs.length; i++){
        UserData ud = RxPLCAHandler.getUserData(ds[i]);
        ud.setPosition(vs[i]);
      }
      // The two circuits are built on the same ring of points; cs[0] goes to the target area and
      // cs[1] to the new area.
      RCircuit[] cs = RPLCAOperator.createRCircuit(rplca,ds);
      RLine[] ls = new RLine[vs.length];
      // Route i of cs[0] gives the line under edge i, one line per edge; get(i) throws if cs[0]
      // has fewer than vs.length routes.
      for(int i = 0; i < vs.length; i++){
        RRoute r = (RRoute)cs[0].getRRoutes().get(i);
        ls[i] = r.getParentRLine();
      }
      // Asks for one unused area name and takes the first entry of the returned array.
      RArea s = rplca.createRAreaInstance(RPLCAOperator.getUnusedRAreaNames(rplca,1)[0]);
      this.target.getRCircuits().add(cs[0]);
      s.getRCircuits().add(cs[1]);
      // The new points, lines, circuits and area are added to the model's own collections here.
      for(int i = 0; i < vs.length; i++){
        rplca.getRPoints().add(ds[i]);
        rplca.getRLines().add(ls[i]);
      }
      rplca.getRCircuits().add(cs[0]);
      rplca.getRCircuits().add(cs[1]);
      rplca.getRAreas().add(s);
      return RxPLCAUpdateListener.REQUEST_UPDATE_ALL;
    } else {
      throw new HandlerException("Invalid input type");
    }
  }

  public int inputSelectedElement(UserInterface ui, RxPLCA rplca, Representation[] rep) throws HandlerException {
    if(this.currentStep == 0){
      // Only a selection of exactly one element that is an RArea moves the step to 1; anything
      // else throws and the step stays 0.
      if(rep.length <= 0 || rep.length > 1){
        throw new HandlerException("Select 1 area");
      }else if(!(rep[0] instanceof RArea)){
        throw new HandlerException("Select 1 area");
      }else{
        this.currentStep = 1;
        this.target = (RArea)rep[0];
        return RxPLCAUpdateListener.REQUEST_NO_UPDATE;
      }
    }else{
      throw new HandlerException("Invalid input type");
    }
  }

  public int inputMouseEvent(UserInterface ui, RxPLCA rplca, RxPLCAMouseEvent event) throws HandlerException {
    throw new HandlerException("Invalid input type");
  }

  public void cancelInput() throws HandlerException {
    this.currentStep = 0;
  }
  
  /**
   * Returns a new array in reverse order and leaves the input array unchanged.
   */
  private BVector2d[] makeInverse(BVector2d[] vs){
    BVector2d[] result = new BVector2d[vs.length];
    for(int i = 0; i < vs.length; i++){
      result[vs.length - i - 1] = vs[i];
    }
    return result;
  }
  
  public String getName(){
    return "CreateArea";
  }
}

/*
 * Backtrack record that keeps one empty HashSet for each set variable plus an optional
 * Representation. The constructor passes 0 as the second BacktrackInfo argument, and getHistory
 * returns the array itself, so callers fill those sets in place.
 */
package selraria.ui.gprolog;

import gnu.prolog.vm.BacktrackInfo;

import java.util.HashSet;
import java.util.Set;

import plca.core.Representation;

/**
 * RxPLCAの集合型変数の値を保存するためのバックトラック情報.
 */
public class SetBacktrackInfo extends BacktrackInfo{
  
  private Set[] history;
  private Representation representation;

  /**
   * setnum fixes the array length; 0 gives an empty array, and a negative value makes new
   * HashSet[] throw NegativeArraySizeException.
   */
  public SetBacktrackInfo(int undoPosition,int setnum) {
    super(undoPosition,0);
    history = new HashSet[setnum];
    for(int n = 0; n < setnum; n++){
      history[n] = new HashSet();
    }
  }

  public Set[] getHistory() {
    return history;
  }

  public Representation getRepresentation() {
    return representation;
  }

  public void setRepresentation(Representation representation) {
    this.representation = representation;
  }
}

/*
 * Turns a chain of two-argument compound terms, such as a Prolog list of atoms, into an ArrayList
 * of the atom values.
 */
package selraria.ui.gprolog;

import gnu.prolog.term.AtomTerm;
import gnu.prolog.term.CompoundTerm;

import java.util.ArrayList;

/**
 * GPrologのTermを操作するためのツールクラス.
 */
public class TermTool {
  /**
   * Returns null as soon as a head is not an atom or a tail is neither an atom nor a compound. Any
   * atom tail ends the walk, so '.'(a,'.'(b,[])) yields a list holding the values of a and b.
   */
  public static ArrayList toList(CompoundTerm ct){
    ArrayList al = new ArrayList();
    while(true){
      if(ct.args[0] instanceof AtomTerm){
        AtomTerm at = (AtomTerm)ct.args[0];
        al.add(at.value);
      }else{
        return null;
      }
      if(ct.args[1] instanceof AtomTerm){
        return al;
      }else if(ct.args[1] instanceof CompoundTerm){
        ct = (CompoundTerm)ct.args[1];
      }else{
        return null;
      }
    }
  }
}

/*
 * Extends the base element set with a list of attributes, so that sizes, copies and arrays of the
 * set include attributes after the inherited elements.
 */
package selraria.core;

import java.util.ArrayList;
import java.util.List;

import plca.core.RPLCAElementSet;
import plca.core.Representation;

public class RxPLCAElementSet extends RPLCAElementSet {
    private List rAttribute;

    public RxPLCAElementSet() {
        super();

        rAttribute = new ArrayList();
    }

    /**
     * Shallow copy: the new list holds the same attribute objects as es.
     */
    public RxPLCAElementSet(RxPLCAElementSet es) {
        super(es);

        rAttribute = new ArrayList();
        getRAttribute().addAll(es.getRAttribute());
    }

    public void set(RxPLCAElementSet es) {
        super.set(es);

        // Clears and refills the current list rather than replacing it, so anyone holding the list
        // sees the new contents.
        getRAttribute().clear();
        getRAttribute().addAll(es.getRAttribute());
    }

    public List getRAttribute() {
        return rAttribute;
    }

    public void clearAll() {
        super.clearAll();
        getRAttribute().clear();
    }

    public int getSize() {
        return super.getSize() + getRAttribute().size();
    }

    /**
     * Copies through toArray into a Representation array, because toArray returns Object[].
     */
    public Representation[] toRAttributeArray() {
        Representation[] reps = new Representation[getRAttribute().size()];
        System.arraycopy(getRAttribute().toArray(), 0, reps, 0, reps.length);

        return reps;
    }

    public Representation[] toRepresentationArray() {
        Representation[] reps = super.toRepresentationArray();
        // Attributes are written right after the base elements, starting at index super.getSize().
        System.arraycopy(getRAttribute().toArray(), 0, reps, super.getSize(), getRAttribute().size());

        return reps;
    }

    /**
     * Replaces the list reference itself, so later set and clearAll calls act on the caller's
     * list.
     */
    public void setRAttribute(List attribute) {
        this.rAttribute = attribute;
    }
}

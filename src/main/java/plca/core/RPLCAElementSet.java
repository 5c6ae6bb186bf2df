/*
 * Bundles four lists, of points, lines, circuits and areas, so that operations can hand back the
 * elements they created or selected as one value. The lists are raw and untyped. The to...Array
 * methods copy their contents into Representation arrays, so every element must implement
 * Representation. The set method copies another set's contents into this set's own lists.
 */
package plca.core;

import java.util.ArrayList;
import java.util.List;

public class RPLCAElementSet {
    /**
     * Each list starts empty. A setter swaps in the caller's list object, after which the set and
     * the caller share that list.
     */
    private List rPoints;
    private List rLines;
    private List rCircuits;
    private List rAreas;

    public RPLCAElementSet() {
        this.rPoints = new ArrayList();
        this.rLines = new ArrayList();
        this.rCircuits = new ArrayList();
        this.rAreas = new ArrayList();
    }

    public RPLCAElementSet(RPLCAElementSet es) {
        this();
        this.set(es);
    }

    /**
     * Clears each list before adding the other set's matching elements, so the element objects are
     * shared between the two sets but the list objects are not.
     */
    public void set(RPLCAElementSet es) {
        this.getRPoints().clear();
        this.getRPoints().addAll(es.getRPoints());
        this.getRLines().clear();
        this.getRLines().addAll(es.getRLines());
        this.getRCircuits().clear();
        this.getRCircuits().addAll(es.getRCircuits());
        this.getRAreas().clear();
        this.getRAreas().addAll(es.getRAreas());
    }

    public void clearAll() {
        this.getRPoints().clear();
        this.getRLines().clear();
        this.getRCircuits().clear();
        this.getRAreas().clear();
    }

    /**
     * The sum over all four lists; toRepresentationArray uses it to size its combined array.
     */
    public int getSize() {
        return this.getRPoints().size() + this.getRLines().size()
                + this.getRCircuits().size() + this.getRAreas().size();
    }

    public List getRCircuits() {
        return this.rCircuits;
    }

    public void setRCircuits(List selectedRCircuits) {
        this.rCircuits = selectedRCircuits;
    }

    public List getRPoints() {
        return this.rPoints;
    }

    public void setRPoints(List selectedRPoints) {
        this.rPoints = selectedRPoints;
    }

    public List getRLines() {
        return this.rLines;
    }

    public void setRLines(List selectedRLines) {
        this.rLines = selectedRLines;
    }

    public List getRAreas() {
        return this.rAreas;
    }

    public void setRAreas(List selectedRAreas) {
        this.rAreas = selectedRAreas;
    }

    public Representation[] toRPointArray() {
        Representation[] reps = new Representation[this.getRPoints().size()];
        // arraycopy throws ArrayStoreException if an element is not a Representation. An empty
        // list gives an empty array.
        System.arraycopy(this.getRPoints().toArray(), 0, reps, 0, reps.length);
        return reps;
    }

    public Representation[] toRLineArray() {
        Representation[] reps = new Representation[this.getRLines().size()];
        System.arraycopy(this.getRLines().toArray(), 0, reps, 0, reps.length);
        return reps;
    }

    public Representation[] toRCircuitArray() {
        Representation[] reps = new Representation[this.getRCircuits().size()];
        System.arraycopy(this.getRCircuits().toArray(), 0, reps, 0, reps.length);
        return reps;
    }

    public Representation[] toRAreaArray() {
        Representation[] reps = new Representation[this.getRAreas().size()];
        System.arraycopy(this.getRAreas().toArray(), 0, reps, 0, reps.length);
        return reps;
    }

    // Points, lines, circuits and areas, concatenated in that order.
    public Representation[] toRepresentationArray() {
        // i is the running offset into reps. With 2 points and 3 lines, the lines start at index 2
        // and the circuits at 5.
        Representation[] reps = new Representation[this.getSize()];
        int i = 0;
        System.arraycopy(this.getRPoints().toArray(), 0, reps, i, this
                .getRPoints().size());
        i += this.getRPoints().size();
        System.arraycopy(this.getRLines().toArray(), 0, reps, i, this
                .getRLines().size());
        i += this.getRLines().size();
        System.arraycopy(this.getRCircuits().toArray(), 0, reps, i, this
                .getRCircuits().size());
        i += this.getRCircuits().size();
        System.arraycopy(this.getRAreas().toArray(), 0, reps, i, this
                .getRAreas().size());
        return reps;
    }
}

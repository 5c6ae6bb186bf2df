/*
 * Extends the base structure with a set of attributes, each naming a group of areas, and attaches
 * display data holding a colour and a position to every element it creates. Name checks and
 * lookups cover the attributes as well as the inherited elements. createCopy rebuilds the whole
 * structure in dependency order: points, then lines, circuits, areas and attributes. Each copied
 * element is found through a map from original to new element. createEmptyRDxLCS builds a starting
 * rectangle for a given frame size.
 */
package selraria.core;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCA;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;

import selraria.math.BVector2d;
import selraria.ui.RxPLCAHandler;

public class RxPLCA extends RPLCA {
    /**
     * Live set of RAttribute objects: the getter hands this same set out, and createCopy and
     * RxPLCAOperator add to it or change its members directly.
     */
    private HashSet rAttributes = new HashSet();

    public RxPLCA(String name) {
        super(name);
    }

    public HashSet getRAttributes() {
        return rAttributes;
    }

    /**
     * Builds a fresh set on each call by testing every attribute's area collection for the given
     * area, so callers may change the result without touching the attributes.
     */
    public Set getRAttributesContaining(RArea rep) {
        HashSet hashSet = new HashSet();
        Iterator ite = getRAttributes().iterator();

        while (ite.hasNext()) {
            RAttribute att = (RAttribute) ite.next();

            if (att.getRAreas().contains(rep)) {
                hashSet.add(att);
            }
        }

        return hashSet;
    }

    /**
     * Compares with name.equals, so a null name throws; attributes whose own name is null simply
     * never match.
     */
    public boolean checkNameInRAttributes(String name) {
        Iterator ite = getRAttributes().iterator();

        while (ite.hasNext()) {
            if (name.equals(((Representation) ite.next()).getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * A name counts as taken if either the inherited elements or any attribute already uses it.
     */
    public boolean checkName(String name) {
        return super.checkName(name) || checkNameInRAttributes(name);
    }

    public RAttribute getRAttributesByName(String name) {
        Iterator ite = getRAttributes().iterator();

        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();

            if (name.equals(rep.getName())) {
                return (RAttribute) rep;
            }
        }

        return null;
    }

    /**
     * Attributes are searched first, so an attribute would shadow an inherited element of the same
     * name.
     */
    public Representation getRepresentationByName(String name) {
        Representation rep = getRAttributesByName(name);

        if (rep != null) {
            return rep;
        }

        return super.getRepresentationByName(name);
    }

    /**
     * Each factory method wraps the inherited one and attaches fresh UserData with a default
     * colour: gray circuits, black points and lines, light gray areas and attributes.
     */
    public RCircuit createRCircuitInstance(String name) {
        UserData ud = new UserData();
        RCircuit rep = super.createRCircuitInstance(name);
        ud.setColor(Color.GRAY);
        rep.setUserData(ud);

        return rep;
    }

    public RPoint createRPointInstance(String name) {
        UserData ud = new UserData();
        RPoint rep = super.createRPointInstance(name);
        ud.setColor(Color.BLACK);
        rep.setUserData(ud);

        return rep;
    }

    public RLine createRLineInstance(String name, RPoint d1, RPoint d2) {
        UserData ud = new UserData();
        RLine rep = super.createRLineInstance(name, d1, d2);
        ud.setColor(Color.BLACK);
        rep.setUserData(ud);

        return rep;
    }

    public RArea createRAreaInstance(String name) {
        UserData ud = new UserData();
        RArea rep = super.createRAreaInstance(name);
        ud.setColor(Color.LIGHT_GRAY);
        rep.setUserData(ud);

        return rep;
    }

    /**
     * Builds the attribute directly, since the inherited class has no attribute factory; the
     * result is not added to rAttributes.
     */
    public RAttribute createRAttributeInstance(String name) {
        UserData ud = new UserData();
        RAttribute rep = new RAttribute(name);
        ud.setColor(Color.LIGHT_GRAY);
        rep.setUserData(ud);

        return rep;
    }

    /**
     * Returns an RxPLCA so that createCopy and inherited code creating new instances get this
     * subclass.
     */
    public RPLCA createRPLCAInstance(String name) {
        return new RxPLCA(name);
    }

    /**
     * Each new element's references are resolved through elementMap, so every point, line, circuit
     * or area that another element refers to must be in this structure's own collections, or the
     * lookup yields null.
     */
    public RPLCA createCopy() {
        HashMap elementMap = new HashMap();
        RxPLCA copy = (RxPLCA) createRPLCAInstance(getName());

        // Points go first because the lines built next need their copied endpoints.
        Iterator ite = getRPoints().iterator();
        RPoint point;
        RPoint newPoint;
        UserData ud;

        while (ite.hasNext()) {
            point = (RPoint) ite.next();
            newPoint = createRPointInstance(point.getName());
            elementMap.put(point, newPoint);
            copy.getRPoints().add(newPoint);
            // Replaces the default UserData from the factory with a copy of the source element's
            // colour and position.
            ud = new UserData(RxPLCAHandler.getUserData(point));
            newPoint.setUserData(ud);
        }

        ite = getRLines().iterator();

        RLine line;
        RLine newLine;
        RPoint p1;
        RPoint p2;

        // Lines come before circuits because the copied circuits reuse the routes owned by the
        // copied lines.
        while (ite.hasNext()) {
            line = (RLine) ite.next();
            p1 = (RPoint) elementMap.get(line.getRPoint1());
            p2 = (RPoint) elementMap.get(line.getRPoint2());
            newLine = createRLineInstance(line.getName(), p1, p2);
            elementMap.put(line, newLine);
            copy.getRLines().add(newLine);
            ud = new UserData(RxPLCAHandler.getUserData(line));
            newLine.setUserData(ud);
        }

        RCircuit circuit;
        RCircuit newCircuit;
        RLine l;
        ite = getRCircuits().iterator();

        while (ite.hasNext()) {
            circuit = (RCircuit) ite.next();
            newCircuit = createRCircuitInstance(circuit.getName());
            elementMap.put(circuit, newCircuit);
            copy.getRCircuits().add(newCircuit);

            for (int i = 0; i < circuit.getRRoutes().size(); i++) {
                RRoute r = (RRoute) circuit.getRRoutes().get(i);
                l = (RLine) elementMap.get(r.getParentRLine());

                // Each route belongs to one of its parent line's two routes; the copy takes the
                // same slot on the new line. For example, a route that was getRRoute1 of its line
                // maps to getRRoute1 of that line's copy.
                if (r.getParentRLine().getRRoute1() == r) {
                    newCircuit.getRRoutes().add(l.getRRoute1());
                } else {
                    newCircuit.getRRoutes().add(l.getRRoute2());
                }
            }

            ud = new UserData(RxPLCAHandler.getUserData(circuit));
            newCircuit.setUserData(ud);
        }

        RArea area;
        RArea newArea;
        Iterator ite2;
        RCircuit c;
        RArea a;

        ite = getRAreas().iterator();

        while (ite.hasNext()) {
            area = (RArea) ite.next();
            newArea = createRAreaInstance(area.getName());
            elementMap.put(area, newArea);
            copy.getRAreas().add(newArea);

            // Areas are copied after circuits so that each area's circuits can be mapped to their
            // copies.
            ite2 = area.getRCircuits().iterator();

            while (ite2.hasNext()) {
                c = (RCircuit) elementMap.get(ite2.next());
                newArea.getRCircuits().add(c);
            }

            ud = new UserData(RxPLCAHandler.getUserData(area));
            newArea.setUserData(ud);
        }

        RAttribute attribute;
        RAttribute newAttribute;
        ite = getRAttributes().iterator();

        while (ite.hasNext()) {
            attribute = (RAttribute) ite.next();
            newAttribute = createRAttributeInstance(attribute.getName());
            elementMap.put(attribute, newAttribute);
            copy.getRAttributes().add(newAttribute);

            // Attributes go last because they refer to the copied areas.
            ite2 = attribute.getRAreas().iterator();

            while (ite2.hasNext()) {
                a = (RArea) elementMap.get(ite2.next());
                newAttribute.getRAreas().add(a);
            }

            ud = new UserData(RxPLCAHandler.getUserData(attribute));
            newAttribute.setUserData(ud);
        }

        // The outermost circuit is mapped rather than rebuilt, so the copy points at its own
        // circuit object.
        RCircuit outer = (RCircuit) elementMap.get(getOutermost());

        copy.setOutermost(outer);

        return copy;
    }

    /**
     * Builds a rectangle of four points, four lines, two circuits and one area, centred on the
     * origin with the given width and height.
     */
    public static RxPLCA createEmptyRDxLCS(String name, BVector2d size) {
        RxPLCA rplca = new RxPLCA(name);

        // Names are chosen while the new structure is still empty, before any element is added.
        String[] pns = RxPLCAOperator.getUnusedRPointNames(rplca, 4);
        String[] lns = RxPLCAOperator.getUnusedRLineNames(rplca, 4);
        String[] cns = RxPLCAOperator.getUnusedRCircuitNames(rplca, 2);
        String[] ans = RxPLCAOperator.getUnusedRAreaNames(rplca, 4);

        rplca.setFrameSize(size);

        RPoint d1 = rplca.createRPointInstance(pns[0]);
        RPoint d2 = rplca.createRPointInstance(pns[1]);
        RPoint d3 = rplca.createRPointInstance(pns[2]);
        RPoint d4 = rplca.createRPointInstance(pns[3]);

        // Corners go counter-clockwise from the lower left. For a size of (100, 60): d1 (-50,
        // -30), d2 (50, -30), d3 (50, 30), d4 (-50, 30).
        UserData ud = RxPLCAHandler.getUserData(d1);
        ud.setPosition(new BVector2d(-size.x / 2.0, -size.y / 2.0));
        ud = RxPLCAHandler.getUserData(d2);
        ud.setPosition(new BVector2d(size.x / 2.0, -size.y / 2.0));
        ud = RxPLCAHandler.getUserData(d3);
        ud.setPosition(new BVector2d(size.x / 2.0, size.y / 2.0));
        ud = RxPLCAHandler.getUserData(d4);
        ud.setPosition(new BVector2d(-size.x / 2.0, size.y / 2.0));

        // The four lines form a closed loop d1, d2, d3, d4, back to d1.
        RLine l1 = rplca.createRLineInstance(lns[0], d1, d2);
        RLine l2 = rplca.createRLineInstance(lns[1], d2, d3);
        RLine l3 = rplca.createRLineInstance(lns[2], d3, d4);
        RLine l4 = rplca.createRLineInstance(lns[3], d4, d1);

        // c1 walks the loop backwards, l4 to l1, using each line's second route.
        RCircuit c1 = rplca.createRCircuitInstance(cns[0]);
        c1.getRRoutes().add(l4.getRRoute2());
        c1.getRRoutes().add(l3.getRRoute2());
        c1.getRRoutes().add(l2.getRRoute2());
        c1.getRRoutes().add(l1.getRRoute2());

        // c2 walks the loop forwards, l1 to l4, using each line's first route, so the two circuits
        // together use all eight routes.
        RCircuit c2 = rplca.createRCircuitInstance(cns[1]);
        c2.getRRoutes().add(l1.getRRoute1());
        c2.getRRoutes().add(l2.getRRoute1());
        c2.getRRoutes().add(l3.getRRoute1());
        c2.getRRoutes().add(l4.getRRoute1());

        // The single area is bounded by c2.
        RArea s1 = rplca.createRAreaInstance(ans[0]);
        s1.getRCircuits().add(c2);

        rplca.getRPoints().add(d1);
        rplca.getRPoints().add(d2);
        rplca.getRPoints().add(d3);
        rplca.getRPoints().add(d4);
        rplca.getRLines().add(l1);
        rplca.getRLines().add(l2);
        rplca.getRLines().add(l3);
        rplca.getRLines().add(l4);
        rplca.getRCircuits().add(c1);
        rplca.getRCircuits().add(c2);
        rplca.getRAreas().add(s1);

        // c1, the circuit that no area holds, is marked as the outermost one.
        rplca.setOutermost(c1);
        rplca.isValid();

        return rplca;
    }
}

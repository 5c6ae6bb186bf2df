/*
 * Converts between a map of parsed definitions and an RxPLCA model, and writes a model out as text
 * in two formats. createRxDLCS builds points, lines, circuits, areas and attributes in that order,
 * because each kind refers by name to elements of the kind built before it. Those references are
 * resolved through one name map that also rejects any name used twice. createRxDLCSString writes
 * sorted name lists followed by per-element definitions, and createRxDLCSStringForProlog writes
 * one fact per element or relation plus fixed rules. Malformed input raises RuntimeException.
 */
package selraria.tool;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;
import plca.tool.RPLCAParser;

import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.core.UserData;
import selraria.math.BVector2d;
import selraria.ui.RxPLCAHandler;

/**
 * This class defines :<br>
 * methods for transferring HashMap to RxDLCs<br>
 * and RxDLCs to String in selraria format.
 */
public class RxPLCAParser extends RPLCAParser {

    /**
     * Builds an RxDLCS from parsed definitions.
     *
     * @param hm HashMap of parsed definitions
     * @return RxDLCS to be made.
     */
    public static RxPLCA createRxDLCS(java.util.HashMap hm) {
        // Holds every element built so far, keyed by name and shared across all kinds, so a point
        // and a circuit with the same name also count as a clash.
        java.util.HashMap nameMap = new java.util.HashMap();
        java.util.HashSet pointSet = (java.util.HashSet) hm.get("RPoints");
        java.util.HashSet lineSet = (java.util.HashSet) hm.get("RLines");
        java.util.HashSet circuitSet = (java.util.HashSet) hm.get("RCircuits");
        java.util.HashSet areaSet = (java.util.HashSet) hm.get("RAreas");
        java.util.HashSet attributeSet = (java.util.HashSet) hm
                .get("RAttributes");
        // RAttributes is not part of this check: without it the model has no attributes.
        if ((pointSet == null) || (lineSet == null) || (circuitSet == null)
                || (areaSet == null)) {
            // RAttributes is exempt, but a missing point, line, circuit or area set aborts with an
            // exception that has no message.
            throw new RuntimeException();
        }
        if (attributeSet == null) {
            attributeSet = new java.util.HashSet();
        }
        RxPLCA rplca = new RxPLCA("plca");
        // Make RPoint
        java.util.Iterator ite = pointSet.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            RPoint rep = rplca.createRPointInstance(name);
            rplca.getRPoints().add(rep);
            // put returns the previous mapping, so a non-null result means this name was already
            // used by some element.
            if (nameMap.put(name, rep) != null) {
                throw new RuntimeException("Name " + name + "");
            }
            String posStr = (String) hm.get(name);
            if (posStr == null) {
                throw new RuntimeException("No information about " + name);
            }
            // The value must look like "(x,y)"; five characters is the shortest accepted form, as
            // in "(1,2)".
            if ((posStr.length() < 5) || (posStr.charAt(0) != '(')
                    || (posStr.charAt(posStr.length() - 1) != ')')) {
                throw new RuntimeException(name + " = " + posStr
                        + " is invalid.");
            }
            // For "(1.5,2)" this gives "1.5,2", then the parts "1.5" and "2", so x=1.5 and y=2.
            // For "(12,)" the trailing empty part is dropped by split, leaving one part, which
            // fails the check below.
            String tmp[] = posStr.substring(1, posStr.length() - 1)
                    .split("[,]");
            if (tmp.length != 2) {
                throw new RuntimeException(name + " = " + posStr
                        + " is invalid.");
            }
            // A part that is not a number makes parseDouble throw NumberFormatException.
            double x = Double.parseDouble(tmp[0]);
            double y = Double.parseDouble(tmp[1]);
            BVector2d pos = new BVector2d(x, y);
            // The position is not a field of the point; it is kept in the user data the handler
            // attaches to it.
            UserData ud = RxPLCAHandler.getUserData(rep);
            ud.setPosition(pos);
        }
        // RLines
        ite = lineSet.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            // The value is a list of exactly two point names; the first becomes point1 and the
            // second point2 of the line.
            java.util.ArrayList points = (java.util.ArrayList) hm.get(name);
            if (points == null) {
                throw new RuntimeException("No information about " + name);
            }
            if (points.size() != 2) {
                throw new RuntimeException("Size of " + name
                        + ".points must be 2.");
            }
            RPoint point1 = (RPoint) nameMap.get(points.get(0));
            if (point1 == null) {
                throw new RuntimeException("No such point "
                        + points.get(0) + " in " + name);
            }
            RPoint point2 = (RPoint) nameMap.get(points.get(1));
            if (point2 == null) {
                throw new RuntimeException("No such point "
                        + points.get(1) + " in " + name);
            }
            RLine rep = rplca.createRLineInstance(name, point1, point2);
            rplca.getRLines().add(rep);
            if (nameMap.put(name, rep) != null) {
                throw new RuntimeException("Name " + name + "");
            }
        }
        // RCircuits
        ite = circuitSet.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            java.util.ArrayList lines = (java.util.ArrayList) hm.get(name);
            if (lines == null) {
                throw new RuntimeException("No information about " + name);
            }
            RCircuit rep = rplca.createRCircuitInstance(name);
            for (int i = 0; i < lines.size(); i++) {
                // Each entry is a line name with one direction character appended: "L1+" selects
                // route1 of L1 and "L1-" selects route2.
                String ln = (String) lines.get(i);
                String lineName = ln.substring(0, ln.length() - 1);
                char flag = ln.charAt(ln.length() - 1);
                int routeDirection;
                if (flag == '+') {
                    routeDirection = 1;
                } else if (flag == '-') {
                    routeDirection = 0;
                } else {
                    throw new RuntimeException("Invalid route " + ln + " in "
                            + name);
                }
                // An entry of just "+" or "-" passes the flag check but leaves an empty line name.
                if (lineName.length() == 0) {
                    throw new RuntimeException("No such route " + ln + " in "
                            + name);
                }
                RLine line = (RLine) nameMap.get(lineName);
                if (line == null) {
                    throw new RuntimeException("No such line " + lineName
                            + " in " + name);
                }
                RRoute route;
                if (routeDirection != 0) {
                    route = line.getRRoute1();
                } else {
                    route = line.getRRoute2();
                }
                // Routes are appended in list order, so the circuit keeps the sequence given in
                // the input.
                rep.getRRoutes().add(route);
            }
            rplca.getRCircuits().add(rep);
            if (nameMap.put(name, rep) != null) {
                throw new RuntimeException("Name " + name + "");
            }
        }
        // RAreas
        ite = areaSet.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            // An area's value is a set of circuit names, so no order among its circuits is carried
            // over.
            java.util.HashSet circuits = (java.util.HashSet) hm.get(name);
            java.util.Iterator ite2 = circuits.iterator();
            RArea rep = rplca.createRAreaInstance(name);
            while (ite2.hasNext()) {
                String cn = (String) ite2.next();
                RCircuit circuit = (RCircuit) nameMap.get(cn);
                if (circuit == null) {
                    throw new RuntimeException("No such circuit " + cn + " in "
                            + name);
                }
                rep.getRCircuits().add(circuit);
            }
            rplca.getRAreas().add(rep);
            if (nameMap.put(name, rep) != null) {
                throw new RuntimeException("Name " + name + "");
            }
        }
        // RAttributes
        ite = attributeSet.iterator();
        while (ite.hasNext()) {
            String name = (String) ite.next();
            // An attribute's value is a set of area names, resolved the same way as an area's
            // circuits.
            java.util.HashSet areas = (java.util.HashSet) hm.get(name);
            java.util.Iterator ite2 = areas.iterator();
            RAttribute rep = rplca.createRAttributeInstance(name);
            while (ite2.hasNext()) {
                String cn = (String) ite2.next();
                RArea area = (RArea) nameMap.get(cn);
                if (area == null) {
                    throw new RuntimeException("No such area " + cn + " in "
                            + name);
                }
                rep.getRAreas().add(area);
            }
            rplca.getRAttributes().add(rep);
            if (nameMap.put(name, rep) != null) {
                throw new RuntimeException("Name " + name + "");
            }
        }
        // Outermost
        String outermostName = (String) hm.get("Outermost");
        if (outermostName == null) {
            throw new RuntimeException("No information about Outermost");
        }
        RCircuit outermost = (RCircuit) nameMap.get(outermostName);
        if (outermost == null) {
            throw new RuntimeException("No such circuit " + outermostName
                    + "as OuterMost");
        }
        rplca.setOutermost(outermost);
        return rplca;
    }

    /**
     * RxDLCS data is transferred to String in selraria format.
     *
     * @param rplca RxDLCs to be transferred
     * @return String in selraria format created from RxDLCs
     */
    public static String createRxDLCSString(RxPLCA rplca) {
        // sb collects the name lists and sb2 the definitions; joining them at the end puts all
        // lists before any definition.
        StringBuffer sb = new StringBuffer();
        StringBuffer sb2 = new StringBuffer();
        // The set sorting comes from the parent parser, and it makes the output order independent
        // of set iteration order.
        java.util.Iterator ite = getSortedRepresentationSet(rplca.getRPoints())
                .iterator();
        sb.append("RPoints = {");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            UserData ud = RxPLCAHandler.getUserData(rep);
            // Points write "name = position" from their stored user data; the other kinds below
            // write only their own toString form.
            sb2.append(rep.toString() + " = " + ud.getPosition() + "\n");
            // A separator is added only while another element follows, so lists have no trailing
            // comma.
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}\n");
        ite = getSortedRepresentationSet(rplca.getRLines()).iterator();
        sb.append("RLines = {");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            sb2.append(rep.toString() + "\n");
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}\n");
        ite = getSortedRepresentationSet(rplca.getRCircuits()).iterator();
        sb.append("RCircuits = {");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            sb2.append(rep.toString() + "\n");
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}\n");
        ite = getSortedRepresentationSet(rplca.getRAreas()).iterator();
        sb.append("RAreas = {");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            sb2.append(rep.toString() + "\n");
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}\n");
        ite = getSortedRepresentationSet(rplca.getRAttributes()).iterator();
        sb.append("RAttributes = {");
        while (ite.hasNext()) {
            Representation rep = (Representation) ite.next();
            sb.append(rep.getName());
            sb2.append(rep.toString() + "\n");
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}\n");
        // The model must have an outermost circuit set, since its name is read here without a
        // check.
        sb.append("Outermost = " + rplca.getOutermost().getName() + "\n");
        return sb.toString() + sb2.toString();
    }

    /**
     * RxDLCS data transferred to String in prolog format.
     *
     * @param rplca RxDLCs to be transferred
     * @return String in prolog format created from RxDLCs
     */
    public static String createRxDLCSStringForProlog(RxPLCA rplca) {
        // Collections are walked in the model's own order, unsorted, unlike the selraria format.
        StringBuffer sb = new StringBuffer();
        java.util.Iterator ite = rplca.getRPoints().iterator();
        while (ite.hasNext()) {
            RPoint d = (RPoint) ite.next();
            RxPLCAHandler.getVector(d);
            sb.append("point(" + d.getName() + ").\n");
        }
        ite = rplca.getRLines().iterator();
        while (ite.hasNext()) {
            RLine l = (RLine) ite.next();
            sb.append("line(" + l.getName() + ").\n");
            // The points are appended through their toString form, while line and circuit names
            // use getName.
            sb.append("line-contain(" + l.getName() + "," + l.getRPoint1()
                    + ").\n");
            // For a line whose two ends are the same point, the second contain fact would repeat
            // the first, so it is skipped.
            if (l.getRPoint1() != l.getRPoint2()) {
                sb.append("line-contain(" + l.getName() + ","
                        + l.getRPoint2() + ").\n");
            }
            // line-route records the line's direction from point1 to point2; the route rules
            // appended below read p as that direction and m as its reverse.
            sb.append("line-route(" + l.getName() + "," + l.getRPoint1()
                    + "," + l.getRPoint2() + ").\n");
        }
        ite = rplca.getRCircuits().iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();
            sb.append("circuit(" + c.getName() + ").\n");
            // Starting with the circuit's last route pairs the first route with it and closes the
            // cycle: for routes r1, r2, r3 the next facts come out as (r3,r1), (r1,r2), (r2,r3).
            RRoute lastRoute = null;
            if (c.getRRoutes().size() > 0) {
                lastRoute = (RRoute) c.getRRoutes().get(
                        c.getRRoutes().size() - 1);
            }
            java.util.Iterator ite2 = c.getRRoutes().iterator();
            while (ite2.hasNext()) {
                RRoute r = (RRoute) ite2.next();
                RLine l = r.getParentRLine();
                RLine lastLine = lastRoute.getParentRLine();
                // Route1 is written as p and route2 as m, matching the '+' and '-' suffixes read
                // by createRxDLCS.
                if (l.getRRoute1() == r) {
                    sb.append("circuit-contain(" + c.getName() + ","
                            + l.getName() + ",p).\n");
                    // The earlier route's flag is found the same way, by comparing it with its own
                    // line's route1.
                    if (lastLine.getRRoute1() == lastRoute) {
                        sb.append("circuit-next(" + c.getName() + ","
                                + lastLine.getName() + ",p,"
                                + l.getName() + ",p).\n");
                    } else {
                        sb.append("circuit-next(" + c.getName() + ","
                                + lastLine.getName() + ",m,"
                                + l.getName() + ",p).\n");
                    }
                } else {
                    sb.append("circuit-contain(" + c.getName() + ","
                            + l.getName() + ",m).\n");
                    if (lastLine.getRRoute1() == lastRoute) {
                        sb.append("circuit-next(" + c.getName() + ","
                                + lastLine.getName() + ",p,"
                                + l.getName() + ",m).\n");
                    } else {
                        sb.append("circuit-next(" + c.getName() + ","
                                + lastLine.getName() + ",m,"
                                + l.getName() + ",m).\n");
                    }
                }
                // Advancing here makes each route the predecessor of the next one in list order.
                lastRoute = r;
            }
        }
        ite = rplca.getRAreas().iterator();
        while (ite.hasNext()) {
            RArea s = (RArea) ite.next();
            sb.append("area(" + s.getName() + ").\n");
            java.util.Iterator ite2 = s.getRCircuits().iterator();
            while (ite2.hasNext()) {
                RCircuit c = (RCircuit) ite2.next();
                sb.append("area-contain(" + s.getName() + "," + c.getName()
                        + ").\n");
            }
        }
        ite = rplca.getRAttributes().iterator();
        while (ite.hasNext()) {
            RAttribute a = (RAttribute) ite.next();
            sb.append("attribute(" + a.getName() + ").\n");
            java.util.Iterator ite2 = a.getRAreas().iterator();
            while (ite2.hasNext()) {
                RArea s = (RArea) ite2.next();
                sb.append("attribute-contain(" + a.getName() + ","
                        + s.getName() + ").\n");
            }
        }
        // The fixed rules go after all facts and are the same for every model.
        sb.append("%Definition\n");
        // circuit-prev is derived by swapping the two line-and-flag pairs of circuit-next.
        sb.append("circuit-prev(C,L1,F1,L2,F2) :- " +
                "circuit-next(C,L2,F2,L1,F1).\n");
        sb.append("route(L,p,A,B) :- line-route(L,A,B).\n");
        sb.append("route(L,m,A,B) :- line-route(L,B,A).\n");
        // Two areas share a line when any of their circuits contain the same line, whatever the
        // flag in each circuit.
        sb.append("has-common-line(S1,S2,L) :- area(S1),area(S2),"
                + "area-contain(S1,C1),area-contain(S2,C2),"
                + "circuit-contain(C1,L,_),"
                + "circuit-contain(C2,L,_).\n");
        // Two areas share a point when lines from any of their circuits contain the same point,
        // even if the lines differ.
        sb.append("has-common-point(S1,S2,D) :- area(S1),area(S2),"
                + "area-contain(S1,C1),area-contain(S2,C2),"
                + "circuit-contain(C1,L1,_),circuit-contain(C2,L2,_),"
                + "line-contain(L1,D),line-contain(L2,D).\n");
        return sb.toString();
    }

}

/*
 * Static routines that edit an RPLCA structure of points, lines, circuits and areas in place:
 * splitting a line at a new point, removing a point between two lines, splitting an area along
 * paths of points, and merging two areas across shared lines. A circuit is an ordered list of
 * directed routes, each route being one direction of a line. Each edit therefore rewrites or
 * rebuilds circuit route lists and then updates the RPLCA's own lists. New elements take names
 * from the getUnused*Names helpers, and most operations report what they created through an
 * RPLCAElementSet or RxPLCAElementSet.
 */
package plca.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import selraria.core.RxPLCAElementSet;

public class RPLCAOperator {
    /**
     * Builds num names p1, p2, ..., skipping any that checkNameInRPoints reports as taken. The
     * counter n carries across slots, so the returned names differ from each other. Example: with
     * p1 and p3 taken and num 2, the result is p2, p4. Nothing here records the names, so a later
     * call sees only what the target itself reports.
     */
    public static String[] getUnusedRPointNames(RPLCA target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "p" + n;
                n++;
            }
            while (target.checkNameInRPoints(names[i]));
        }
        return names;
    }

    /**
     * Same scheme as for points, with the prefix l and checkNameInRLines.
     */
    public static String[] getUnusedRLineNames(RPLCA target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "l" + n;
                n++;
            }
            while (target.checkNameInRLines(names[i]));
        }
        return names;
    }

    /**
     * Same scheme, with the prefix c and checkNameInRCircuits.
     */
    public static String[] getUnusedRCircuitNames(RPLCA target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "c" + n;
                n++;
            }
            while (target.checkNameInRCircuits(names[i]));
        }
        return names;
    }

    /**
     * Same scheme, with the prefix a and checkNameInRAreas.
     */
    public static String[] getUnusedRAreaNames(RPLCA target, int num) {
        String[] names = new String[num];
        int n = 1;
        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "a" + n;
                n++;
            }
            while (target.checkNameInRAreas(names[i]));
        }
        return names;
    }

    // Inserts a new point in the middle of the line, replacing it by two lines
    // in both circuits that run along it.
    public static RPLCAElementSet splitRLine(RPLCA rplca, RLine target)
            throws RPLCAOperaterException {
        // Exactly two circuits must contain the line. Any other count is rejected before anything
        // is created or changed.
        Set circuitSet = rplca.getRCircuitContaining(target);
        if (circuitSet.size() != 2) {
            throw new RPLCAOperaterException(
                    "Invalid circuit nums who containing target : " + circuitSet.size());
        }
        String[] lineName = getUnusedRLineNames(rplca, 2);
        RPoint point = rplca.createRPointInstance(getUnusedRPointNames(rplca,
                1)[0]);
        // l1 runs from target's first point to the new point and l2 from the new point to target's
        // second point, so together they span the same ends as target.
        RLine l1 = rplca.createRLineInstance(lineName[0], target.getRPoint1(),
                point);
        RLine l2 = rplca.createRLineInstance(lineName[1], point, target
                .getRPoint2());
        Iterator ite = circuitSet.iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();
            // A circuit holds target either as route1 or as route2. Adding l2's route and then
            // l1's route at the same index p leaves l1's at p and l2's at p+1, so route1 is
            // replaced by l1 then l2.
            int p = c.getRRoutes().indexOf(target.getRRoute1());
            if (p != -1) {
                c.getRRoutes().remove(p);
                c.getRRoutes().add(p, l2.getRRoute1());
                c.getRRoutes().add(p, l1.getRRoute1());
            }
            else {
                // For route2 the insertion order is reversed, giving l2's route2 then l1's route2,
                // so this circuit passes the new point in the opposite order.
                p = c.getRRoutes().indexOf(target.getRRoute2());
                if (p != -1) {
                    c.getRRoutes().remove(p);
                    c.getRRoutes().add(p, l1.getRRoute2());
                    c.getRRoutes().add(p, l2.getRRoute2());
                }
                else {
                    // Reached when a circuit reported as containing target holds neither of its
                    // routes.
                    throw new RPLCAOperaterException("Unknown exception");
                }
            }
        }
        // The RPLCA swaps target for the two halves and gains the new point.
        rplca.getRLines().remove(target);
        rplca.getRLines().add(l1);
        rplca.getRLines().add(l2);
        rplca.getRPoints().add(point);
        // The returned set lists only the new point and the two new lines.
        RPLCAElementSet res = new RPLCAElementSet();
        res.getRPoints().add(point);
        res.getRLines().add(l1);
        res.getRLines().add(l2);
        return res;
    }

    // Merges the two lines meeting at the point into a single line and drops the point.
    public static RLine removePoint(RPLCA rplca, RPoint target)
            throws RPLCAOperaterException {
        Set lineSet = rplca.getRLineContaining(target);
        Set circuitSet = rplca.getRCircuitContaining(target);
        // The point must lie on exactly two lines and two circuits, and neither line may be a loop
        // with equal ends. The outer and inner checks throw different messages.
        if (lineSet.size() == 2 && circuitSet.size() == 2) {
            Iterator ite = lineSet.iterator();
            RLine l1 = (RLine) ite.next();
            RLine l2 = (RLine) ite.next();
            if (l1.getRPoint1() != l1.getRPoint2()
                    && l2.getRPoint1() != l2.getRPoint2()) {
                ite = circuitSet.iterator();
                RCircuit c1 = (RCircuit) ite.next();
                RCircuit c2 = (RCircuit) ite.next();
                RRoute r11;
                RRoute r22;
                // r11 and r12 are routes of l1 and l2, chosen by which end of each line touches
                // target; r22 and r21 are their opposite directions. The code expects r11 then r12
                // to pass through target in one circuit, and r21 then r22 in the other.
                if (l1.getRPoint2() == target) {
                    r11 = l1.getRRoute1();
                    r22 = l1.getRRoute2();
                }
                else {
                    r11 = l1.getRRoute2();
                    r22 = l1.getRRoute1();
                }
                RRoute r12;
                RRoute r21;
                if (l2.getRPoint1() == target) {
                    r12 = l2.getRRoute1();
                    r21 = l2.getRRoute2();
                }
                else {
                    r12 = l2.getRRoute2();
                    r21 = l2.getRRoute1();
                }
                int p1 = c1.getRRoutes().indexOf(r11);
                int p2 = c2.getRRoutes().indexOf(r21);
                if (p1 == -1 || p2 == -1) {
                    // The circuits were taken in the other order; swap the route pairs.
                    RRoute t = r11;
                    r11 = r21;
                    r21 = t;
                    t = r12;
                    r12 = r22;
                    r22 = t;
                    p1 = c1.getRRoutes().indexOf(r11);
                    p2 = c2.getRRoutes().indexOf(r21);
                    if (p1 == -1 || p2 == -1) {
                        throw new RPLCAOperaterException("Unknown exception.");
                    }
                }
                // The merged line runs from the start of r11 to the end of r12, skipping target.
                RPoint d1 = r11.getRPoint1();
                RPoint d2 = r12.getRPoint2();
                RLine newLine = rplca.createRLineInstance(
                        getUnusedRLineNames(rplca, 1)[0], d1, d2);
                // Each pair must be adjacent, cyclically. With c1 of size 4 and r11 at index 3,
                // r12 must be at index 0.
                if (c1.getRRoutes().get((p1 + 1) % c1.getRRoutes().size()) != r12
                        || c2.getRRoutes().get(
                                (p2 + 1) % c2.getRRoutes().size()) != r22) {
                    throw new RPLCAOperaterException("Unknown exception.");
                }
                // Inserting the new route at p1 pushes r11 along, and both old routes are then
                // removed by identity, so the new route takes their place. [a, r11, r12, b] with
                // p1 = 1 becomes [a, new, b]; in the wrapped case, [r12, a, b, r11] becomes [a, b,
                // new], the same cyclic order.
                c1.getRRoutes().add(p1, newLine.getRRoute1());
                c1.getRRoutes().remove(r11);
                c1.getRRoutes().remove(r12);
                c2.getRRoutes().add(p2, newLine.getRRoute2());
                c2.getRRoutes().remove(r21);
                c2.getRRoutes().remove(r22);
                rplca.getRLines().remove(l1);
                rplca.getRLines().remove(l2);
                rplca.getRLines().add(newLine);
                rplca.getRPoints().remove(target);
                return newLine;
            }
            throw new RPLCAOperaterException(
                    "The line that the point composite has same points.");
        }
        throw new RPLCAOperaterException(
                "The number of Lines that the point composite is not 2.");
    }

    /**
     * Each splitPoint row is a path of points. The circuits of target holding a path's first and
     * last points are recorded as its start and end circuits, and a later match in the iteration
     * overrides an earlier one. After the checks on how the paths chain between circuits,
     * standardSplitRArea does the work, with the start circuits as connections.
     */
    public static RxPLCAElementSet splitRArea(RPLCA rplca, RArea target,
            RPoint[][] splitPoint, RCircuit[] containedFirst)
            throws RPLCAOperaterException {
        RCircuit[] start = new RCircuit[splitPoint.length];
        RCircuit[] end = new RCircuit[splitPoint.length];
        Iterator ite = target.getRCircuits().iterator();
        while (ite.hasNext()) {
            RCircuit c = (RCircuit) ite.next();
            for (int i = 0; i < splitPoint.length; i++) {
                if (c.getContainRPoint().contains(splitPoint[i][0])) {
                    start[i] = c;
                }
                if (c.getContainRPoint().contains(
                        splitPoint[i][splitPoint[i].length - 1])) {
                    end[i] = c;
                }
            }
        }

        // Each split path must end on the circuit where the next one starts.
        for (int i = 0; i < splitPoint.length; i++) {
            // j wraps to 0 for the last path, closing the chain. With two paths, end[0] must equal
            // start[1] and end[1] must equal start[0].
            int j = (i + 1) % splitPoint.length;
            if (end[i] != start[j]) {
                throw new RPLCAOperaterException("error");
            }
        }
        // For each path, start[i] may equal end[j] for at most one j from i onward; a second match
        // is rejected.
        for (int i = 0; i < splitPoint.length; i++) {
            boolean flag = false;
            for (int j = i; j < splitPoint.length; j++) {
                if (start[i] == end[j]) {
                    if (flag) {
                        throw new RPLCAOperaterException("Double splitation");
                    }
                    flag = true;
                }
            }
        }
        // No start circuit may be listed in containedFirst. Start circuits are consumed by the
        // split, while containedFirst circuits are moved into the first new area.
        for (int i = 0; i < start.length; i++) {
            for (int j = 0; j < containedFirst.length; j++) {
                if (start[i] == containedFirst[j]) {
                    throw new RPLCAOperaterException(
                            "Invalid contained first");
                }
            }
        }
        return standardSplitRArea(rplca, target, start, splitPoint,
                containedFirst);
    }


    public static RPLCAElementSet combineRArea(RPLCA rplca, RArea s1, RArea s2)
            throws RPLCAOperaterException {
        // Lines present in both areas; at least one is required.
        Set commonLineSet = s1.getContainRLine();
        commonLineSet.retainAll(s2.getContainRLine());

        if (commonLineSet.size() == 0) {
            throw new RPLCAOperaterException("Areas do not have common line.");
        }

        // circuits gathers every circuit along a line of either area, and commonCircuitSet those
        // along a shared line. After the removeAll below, circuits holds only circuits along no
        // shared line.
        Set circuits = new HashSet();
        Set commonCircuitSet = new HashSet();
        Iterator ite = s1.getContainRLine().iterator();
        RLine l;
        while (ite.hasNext()) {
            l = (RLine) ite.next();
            Set t = rplca.getRCircuitContaining(l);
            circuits.addAll(t);
            if (commonLineSet.contains(l)) {
                commonCircuitSet.addAll(t);
            }
        }
        ite = s2.getContainRLine().iterator();
        while (ite.hasNext()) {
            l = (RLine) ite.next();
            Set t = rplca.getRCircuitContaining(l);
            circuits.addAll(t);
            if (commonLineSet.contains(l)) {
                commonCircuitSet.addAll(t);
            }
        }
        circuits.removeAll(commonCircuitSet);
        // The shared lines must lie on exactly two circuits in total; these two are stitched
        // together.
        if (commonCircuitSet.size() != 2) {
            throw new RPLCAOperaterException("Invalid RPLCA exception.");
        }
        RCircuit[] commonCircuit = new RCircuit[2];
        ite = commonCircuitSet.iterator();
        commonCircuit[0] = (RCircuit) ite.next();
        commonCircuit[1] = (RCircuit) ite.next();

        // One new circuit is allocated per circuit of the two areas that does not run along a
        // shared line, and one per shared line, after which the walk opens a new circuit.
        int newCircuitNum = circuits.size() + commonLineSet.size();
        String[] newCircuitNames = getUnusedRCircuitNames(rplca, newCircuitNum);
        RCircuit[] newCircuits = new RCircuit[newCircuitNum];
        for (int i = 0; i < newCircuitNum; i++) {
            newCircuits[i] = rplca.createRCircuitInstance(newCircuitNames[i]);
        }
        // The walk starts at a shared line's route in commonCircuit[0], whichever direction that
        // circuit holds. The loop's first step moves past it.
        l = (RLine) commonLineSet.iterator().next();
        int p1 = commonCircuit[0].getRRoutes().indexOf(l.getRRoute1());

        if (p1 == -1) {
            p1 = commonCircuit[0].getRRoutes().indexOf(l.getRRoute2());
        }

        // Walk the first common circuit; at each shared line jump over to the
        // second circuit and collect its routes until the next shared line.
        int newCircuitPoint = 0;
        RRoute r;
        HashSet deletePoint = new HashSet();
        // Example: if the circuits share one line L, the walk collects commonCircuit[0]'s routes
        // after L and reaches L on its last step. It then appends commonCircuit[1]'s routes after
        // L's other route until it comes back round to that route, which gives a single circuit.
        for (int i = 0; i < commonCircuit[0].getRRoutes().size(); i++) {
            p1 = (p1 + 1) % commonCircuit[0].getRRoutes().size();
            r = (RRoute) commonCircuit[0].getRRoutes().get(p1);
            // At a shared line, the line leaves the RPLCA and the walk switches to the line's
            // other route. It finds that route in commonCircuit[1] and follows that circuit until
            // the next shared line, which is dropped as well.
            if (commonLineSet.contains(r.getParentRLine())) {
                rplca.getRLines().remove(r.getParentRLine());
                if (r == r.getParentRLine().getRRoute1()) {
                    r = r.getParentRLine().getRRoute2();
                }
                else {
                    r = r.getParentRLine().getRRoute1();
                }
                int p2 = commonCircuit[1].getRRoutes().indexOf(r);
                for (int j = 0; j < commonCircuit[1].getRRoutes().size(); j++) {
                    p2 = (p2 + 1) % commonCircuit[1].getRRoutes().size();
                    r = (RRoute) commonCircuit[1].getRRoutes().get(p2);
                    if (commonLineSet.contains(r.getParentRLine())) {
                        rplca.getRLines().remove(r.getParentRLine());
                        break;
                    }
                    newCircuits[newCircuitPoint].getRRoutes().add(r);
                }
                // A detour that collected routes closes the current new circuit. An empty detour
                // means two shared lines met directly, and the first point of the shared route
                // reached is queued for removal.
                if (newCircuits[newCircuitPoint].getRRoutes().size() > 0) {
                    newCircuitPoint++;
                }
                else {
                    deletePoint.add(r.getRPoint1());
                }
            }
            else {
                newCircuits[newCircuitPoint].getRRoutes().add(r);
            }
        }
        // Queued points, the two source areas and the two stitched circuits leave the RPLCA before
        // the merged area is created.
        rplca.getRPoints().removeAll(deletePoint);
        rplca.getRAreas().remove(s1);
        rplca.getRAreas().remove(s2);
        rplca.getRCircuits().remove(commonCircuit[0]);
        rplca.getRCircuits().remove(commonCircuit[1]);
        RArea newArea = rplca.createRAreaInstance(getUnusedRAreaNames(rplca, 1)[0]);
        // Unused or empty slots of newCircuits are skipped. Only non-empty circuits join the RPLCA
        // and the merged area.
        for (int i = 0; i < newCircuits.length; i++) {
            if (newCircuits[i].getRRoutes().size() != 0) {
                rplca.getRCircuits().add(newCircuits[i]);
                newArea.getRCircuits().add(newCircuits[i]);
            }
        }
        // The circuits of either area that run along no shared line stay with the merged area.
        Set keptCircuits = s1.getContainRCircuit();
        keptCircuits.addAll(s2.getRCircuits());
        keptCircuits.removeAll(commonCircuitSet);
        newArea.getRCircuits().addAll(keptCircuits);
        rplca.getRAreas().add(newArea);
        // Only the merged area is reported; the new circuits are reachable through it.
        RPLCAElementSet es = new RPLCAElementSet();
        es.getRAreas().add(newArea);
        return es;
    }

    /**
     * Builds the two circuits that replace the connection circuits. circuit[0] follows each
     * connection circuit from where the previous path ended to where the current path starts, then
     * follows the path forward. circuit[1] receives the remaining routes and the paths run
     * backwards, all prepended.
     */
    private static RxPLCAElementSet standardSplitRArea(RPLCA rplca,
            RArea target, RCircuit[] connection, RPoint[][] splitPoint,
            RCircuit[] containedFirst) throws RPLCAOperaterException {

        String[] circuitName = getUnusedRCircuitNames(rplca, 2);
        RCircuit[] circuit = new RCircuit[2];
        circuit[0] = rplca.createRCircuitInstance(circuitName[0]);
        circuit[1] = rplca.createRCircuitInstance(circuitName[1]);
        // lastPoint starts at the end of the last path, because the paths form a cycle and the
        // first path's circuit segment begins where that cycle closes.
        RPoint lastPoint = splitPoint[splitPoint.length - 1][splitPoint[splitPoint.length - 1].length - 1];
        rplca.getRAreas().remove(target);

        // With one path p0..pk on circuit C, circuit[0] becomes C's routes from pk round to p0,
        // followed by the route1 of each path line from p0 to pk.
        for (int i = 0; i < splitPoint.length; i++) {

            // routes[0] is the stretch of connection[i] from lastPoint up to the path's start, and
            // routes[1] is the rest.
            RRoute[][] routes = getSplitedRRoutes(connection[i], lastPoint,
                    splitPoint[i][0]);

            RLine[] lines = createRLines(rplca, splitPoint[i]);
            rplca.getRCircuits().remove(connection[i]);
            for (int j = 0; j < splitPoint[i].length; j++) {
                // Every point of the path is added to the RPLCA, including both ends.
                rplca.getRPoints().add(splitPoint[i][j]);
            }

            for (int j = 0; j < routes[0].length; j++) {
                circuit[0].getRRoutes().add(routes[0][j]);
            }
            for (int j = 0; j < lines.length; j++) {
                rplca.getRLines().add(lines[j]);
                circuit[0].getRRoutes().add(lines[j].getRRoute1());
            }
            // Inserting at 0 from the last element back keeps routes[1] in order at the front. The
            // lines' route2 values then go in at 0 in forward order, so they end up reversed, last
            // line first, ahead of routes[1].
            for (int j = routes[1].length - 1; j >= 0; j--) {
                circuit[1].getRRoutes().add(0, routes[1][j]);
            }
            for (int j = 0; j < lines.length; j++) {
                circuit[1].getRRoutes().add(0, lines[j].getRRoute2());
            }

            lastPoint = splitPoint[i][splitPoint[i].length - 1];
        }

        rplca.getRCircuits().add(circuit[0]);
        rplca.getRCircuits().add(circuit[1]);

        String[] areaName = getUnusedRAreaNames(rplca, 2);
        RArea[] areas = new RArea[2];
        areas[0] = rplca.createRAreaInstance(areaName[0]);
        areas[1] = rplca.createRAreaInstance(areaName[1]);
        areas[0].getRCircuits().add(circuit[0]);
        areas[1].getRCircuits().add(circuit[1]);

        // The returned set holds only the two new circuits and areas, not the new lines or points.
        RxPLCAElementSet es = new RxPLCAElementSet();
        es.getRCircuits().add(circuit[0]);
        es.getRCircuits().add(circuit[1]);
        es.getRAreas().add(areas[0]);
        es.getRAreas().add(areas[1]);

        // Circuits of target other than the connections go to the second area, except those listed
        // in containedFirst, which go to the first.
        Set otherCircuits = target.getContainRCircuit();
        for (int i = 0; i < connection.length; i++) {
            rplca.getRCircuits().remove(connection[i]);
            otherCircuits.remove(connection[i]);
        }
        for (int i = 0; i < containedFirst.length; i++) {
            areas[0].getRCircuits().add(containedFirst[i]);
            otherCircuits.remove(containedFirst[i]);
        }
        areas[1].getRCircuits().addAll(otherCircuits);

        rplca.getRAreas().add(areas[0]);
        rplca.getRAreas().add(areas[1]);

        return es;
    }

    // Splits the circuit's routes into the part running from d1 to d2 and the rest.
    public static RRoute[][] getSplitedRRoutes(RCircuit target, RPoint d1,
            RPoint d2) throws RPLCAOperaterException {
        Set points = target.getContainRPoint();
        if (points.contains(d1) && points.contains(d2)) {
            Object[] objs = target.getRRoutes().toArray();
            RRoute[] rs = new RRoute[objs.length];
            System.arraycopy(objs, 0, rs, 0, rs.length);
            // head and tail end up as the last indexes whose route starts at d1 and d2
            // respectively.
            int head = 0;
            int tail = 0;
            for (int i = 0; i < rs.length; i++) {
                if (rs[i].getRPoint1() == d1) {
                    head = i;
                }
                if (rs[i].getRPoint1() == d2) {
                    tail = i;
                }
            }
            RRoute[][] rss = new RRoute[2][];
            int num;
            // num counts the routes from head up to but not including tail, wrapping around. With
            // 6 routes, head 4 and tail 1, num is 6 - 3 = 3, so rss[0] is routes 4, 5, 0 and
            // rss[1] is routes 1, 2, 3. Equal points give num 0, and rss[1] is then the whole
            // circuit starting at head.
            if (head <= tail) {
                num = tail - head;
            }
            else {
                num = rs.length - (head - tail);
            }
            rss[0] = new RRoute[num];
            rss[1] = new RRoute[rs.length - num];
            RRoute r;
            for (int i = 0; i < rs.length; i++) {
                r = rs[(i + head) % rs.length];
                if (i < num) {
                    rss[0][i] = r;
                }
                else {
                    rss[1][i - num] = r;
                }
            }
            return rss;
        }
        // Thrown with no message when either point is not in the circuit.
        throw new RPLCAOperaterException();
    }

    // Closed polyline: the first line runs from the last point to the first.
    public static RLine[] createPolyRLines(RPLCA rplca, RPoint[] ds) {
        // Needs at least one point, since an empty array fails at ds[ds.length - 1]. Three points
        // A, B, C give the lines C-A, A-B, B-C; a single point gives one line from that point to
        // itself.
        String[] lineName = getUnusedRLineNames(rplca, ds.length);
        RLine[] ls = new RLine[ds.length];
        RPoint last = ds[ds.length - 1];
        for (int i = 0; i < ds.length; i++) {
            ls[i] = rplca.createRLineInstance(lineName[i], last, ds[i]);
            last = ds[i];
        }
        return ls;
    }

    /**
     * Open polyline: n points give n - 1 lines joining consecutive points. Fewer than two points
     * give an empty array, and no names are drawn.
     */
    public static RLine[] createRLines(RPLCA rplca, RPoint[] ds) {
        if (ds.length < 2) {
            return new RLine[0];
        }
        String[] lineName = getUnusedRLineNames(rplca, ds.length - 1);
        RLine[] ls = new RLine[ds.length - 1];
        RPoint last = ds[0];
        for (int i = 1; i < ds.length; i++) {
            ls[i - 1] = rplca.createRLineInstance(lineName[i - 1], last, ds[i]);
            last = ds[i];
        }
        return ls;
    }

    /**
     * Returns the two circuits of a closed ring. cs[0] lists each line's route1 in order; cs[1]
     * prepends each route2, so it lists them in reverse and walks the ring the other way.
     */
    public static RCircuit[] createRCircuit(RPLCA rplca, RPoint[] ds) {
        RLine[] ls = createPolyRLines(rplca, ds);
        String[] circuitNames = getUnusedRCircuitNames(rplca, 2);
        RCircuit[] cs = {rplca.createRCircuitInstance(circuitNames[0]),
                rplca.createRCircuitInstance(circuitNames[1])};
        for (int i = 0; i < ls.length; i++) {
            cs[0].getRRoutes().add(ls[i].getRRoute1());
            cs[1].getRRoutes().add(0, ls[i].getRRoute2());
        }
        return cs;
    }

    /**
     * Creates num points with names from getUnusedRPointNames.
     */
    public static RPoint[] createRPoints(RPLCA rplca, int num) {
        String[] name = getUnusedRPointNames(rplca, num);
        RPoint[] ds = new RPoint[num];
        for (int i = 0; i < num; i++) {
            ds[i] = rplca.createRPointInstance(name[i]);
        }
        return ds;
    }

    // Removes every point that merely joins two non-loop lines.
    public void createMinimum(RPLCA rplca) {
        // The loop iterates over a copy, so removePoint's changes to the RPLCA's point list cannot
        // disturb the iteration.
        HashSet points = new HashSet(rplca.getRPoints());
        Iterator ite = points.iterator();
        while (ite.hasNext()) {
            RPoint p = (RPoint) ite.next();
            Set lineSet = rplca.getRLineContaining(p);
            if (lineSet.size() == 2) {
                RLine[] lines = new RLine[2];
                lineSet.toArray(lines);
                // Loop lines are skipped here, since removePoint would reject them.
                if (lines[0].getRPoint1() == lines[0].getRPoint2()
                        || lines[1].getRPoint1() == lines[1].getRPoint2()) {
                    continue;
                }
                try {
                    removePoint(rplca, p);
                }
                catch (RPLCAOperaterException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

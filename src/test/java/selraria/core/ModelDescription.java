/*
 * Turns a model into text so that two equal models compare equal whatever their set orders. Each
 * point, line, circuit, area and attribute gives one line, with the outermost circuit last. The
 * lines then go through a TreeSet, so they come out sorted. Names inside area and attribute lines
 * are sorted the same way, by names.
 */
package selraria.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;
import selraria.ui.RxPLCAHandler;

/**
 * Test helper: a model as sorted text that two equal models share whatever their set orders.
 */
public class ModelDescription {
    public static String of(RxPLCA m) {
        List<String> lines = new ArrayList<String>();
        for (Object o : m.getRPoints()) {
            RPoint p = (RPoint) o;
            // The position is part of the line, so moving a point changes the description.
            lines.add("point " + p.getName() + " " + RxPLCAHandler.getVector(p));
        }
        for (Object o : m.getRLines()) {
            RLine l = (RLine) o;
            lines.add("line " + l.getName() + " " + l.getRPoint1() + " " + l.getRPoint2());
        }
        for (Object o : m.getRCircuits()) {
            RCircuit c = (RCircuit) o;
            StringBuilder sb = new StringBuilder("circuit " + c.getName());
            // Routes keep their list order, so the same routes in another order give a different
            // line.
            for (Object r : c.getRRoutes()) {
                sb.append(" ").append(((RRoute) r).getName());
            }
            lines.add(sb.toString());
        }
        for (Object o : m.getRAreas()) {
            RArea a = (RArea) o;
            lines.add("area " + a.getName() + " " + names(a.getRCircuits()));
        }
        for (Object o : m.getRAttributes()) {
            RAttribute a = (RAttribute) o;
            lines.add("attribute " + a.getName() + " " + names(a.getRAreas()));
        }
        // The model must have an outermost circuit, since its name is read here.
        lines.add("outermost " + m.getOutermost().getName());
        // Sorting removes set-order differences; identical lines would collapse into one.
        return String.join("\n", new TreeSet<String>(lines));
    }

    /**
     * Sorted names print as, for example, [a1, a2] whatever the set order; an empty set prints as
     * [], as in attribute att2 [].
     */
    private static Set<String> names(Set reps) {
        Set<String> names = new TreeSet<String>();
        for (Iterator ite = reps.iterator(); ite.hasNext();) {
            names.add(((Representation) ite.next()).getName());
        }
        return names;
    }
}

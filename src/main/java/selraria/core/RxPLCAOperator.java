/*
 * Wraps the base area operations so that the attribute memberships of the affected areas stay in
 * step after an area is split or merged, and supplies unused attribute names.
 */
package selraria.core;

import java.util.Iterator;
import java.util.Set;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RPLCAElementSet;
import plca.core.RPLCAOperaterException;
import plca.core.RPLCAOperator;
import plca.core.RPoint;

public class RxPLCAOperator extends RPLCAOperator {
    /**
     * The counter n keeps running across all requested names, and only attribute names are
     * checked. Example: with att1 and att3 taken and num = 2, the result is att2 and att4. A num
     * of 0 gives an empty array.
     */
    public static String[] getUnusedRAttributeNames(RxPLCA target, int num) {
        String[] names = new String[num];
        int n = 1;

        for (int i = 0; i < names.length; i++) {
            do {
                names[i] = "att" + n;
                n++;
            } while (target.checkNameInRAttributes(names[i]));
        }

        return names;
    }

    /**
     * Splits the area as RPLCAOperator.splitRArea does; an attribute that held it holds both new
     * areas afterwards.
     */
    public static RxPLCAElementSet splitRArea(RxPLCA rplca, RArea target,
                                              RPoint[][] splitPoint, RCircuit[] containedFirst)
            throws RPLCAOperaterException {
        // Attributes holding the target are collected before the base split changes the structure.
        Set atts = rplca.getRAttributesContaining(target);
        RxPLCAElementSet es = RPLCAOperator.splitRArea(rplca, target, splitPoint, containedFirst);
        Iterator ite = atts.iterator();

        while (ite.hasNext()) {
            RAttribute att = (RAttribute) ite.next();
            att.getRAreas().remove(target);
            att.getRAreas().addAll(es.getRAreas());
        }

        return es;
    }

    public static RPLCAElementSet combineRArea(RxPLCA rplca, RArea s1,
                                               RArea s2, boolean attributeOr)
            throws RPLCAOperaterException {

        // Both membership sets are taken before the base merge runs.
        Set att1 = rplca.getRAttributesContaining(s1);
        Set att2 = rplca.getRAttributesContaining(s2);
        RPLCAElementSet es = RPLCAOperator.combineRArea(rplca, s1, s2);
        // The merged area is taken as the first area in the result set.
        RArea area = (RArea) es.getRAreas().iterator().next();
        Iterator ite;
        RAttribute att;

        ite = att1.iterator();

        while (ite.hasNext()) {
            att = (RAttribute) ite.next();
            att.getRAreas().remove(s1);

            // With attributeOr, every attribute of either area moves to the merged area. For
            // example, if s1 is in {A, B} and s2 is in {B, C}, then A, B and C all end up holding
            // it. Without attributeOr, only B does.
            if (attributeOr) {
                att.getRAreas().add(area);
            }
        }

        ite = att2.iterator();

        while (ite.hasNext()) {
            att = (RAttribute) ite.next();
            att.getRAreas().remove(s2);

            if (attributeOr) {
                att.getRAreas().add(area);
            }
        }

        if (!attributeOr) {
            // only attributes shared by both areas keep the combined area
            att1.retainAll(att2);
            ite = att1.iterator();

            while (ite.hasNext()) {
                att = (RAttribute) ite.next();
                att.getRAreas().add(area);
            }
        }

        return es;
    }
}

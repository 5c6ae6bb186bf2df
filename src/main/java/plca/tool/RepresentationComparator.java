/*
 * Orders Representation objects by name and, for equal names, by hashCode, so the parser's sorted
 * sets list them by name.
 */
package plca.tool;

import java.util.Comparator;

import plca.core.Representation;

public class RepresentationComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		Representation r1 = (Representation) o1;
		Representation r2 = (Representation) o2;
		int k = r1.getName().compareTo(r2.getName());
		if (k != 0) {
			return k;
		}
		// The hash codes separate distinct objects that share a name, so a TreeSet keeps both
		// whenever their hash codes differ.
		int i = o1.hashCode();
		int j = o2.hashCode();
		// Comparing instead of subtracting avoids int overflow, since Integer.MAX_VALUE minus -1
		// would wrap to a negative result.
		if (i > j) {
			return 1;
		} else if (i < j) {
			return -1;
		} else {
			return 0;
		}
	}
}

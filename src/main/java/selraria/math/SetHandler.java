/*
 * Classifies two sets by how many elements of s2 are also in s1.
 */
package selraria.math;

import java.util.Iterator;
import java.util.Set;

public class SetHandler {
	public static final int EQUALS = 0;
	public static final int CONTAINS = 1;
	public static final int IN = 2;
	public static final int INTERSECT = 3;
	public static final int NONINTERSECT = 4;

	public static int checkRelation( Set s1, Set s2 ) {
		Iterator ite = s2.iterator();
		int n = 0;
		// 共通する要素の数を数える
		while ( ite.hasNext() ) {
			if ( s1.contains(ite.next()) ) {
				n ++;
			}
		}
		// Example: s1={1,2} and s2={1} give n=1, which equals s2's size but not s1's, so CONTAINS;
		// two empty sets give NONINTERSECT.
		if ( n == 0 ) return NONINTERSECT;
		if ( n == s1.size() ) {
			if ( s2.size() == n ) return EQUALS;
			return IN;
		}
		if ( s2.size() == n ) return CONTAINS;
		return INTERSECT;
	}
}

/*
 * Builds an RPLCA with nine points named d1 to d9, has RPLCAOperator form circuits from them, and
 * prints the first two circuits and the routes of the first. It then splits the first circuit
 * between two of the points and prints the name of each route in each returned group.
 */
package plca.debug;

import plca.core.RCircuit;
import plca.core.RPLCA;
import plca.core.RPLCAOperaterException;
import plca.core.RPLCAOperator;
import plca.core.RPoint;
import plca.core.RRoute;

public class OperaterTest {
	public static void test1() {
		RPLCA rplca = new RPLCA("plca");
		RPoint[] ds = new RPoint[9];
		for (int i = 0;i < ds.length;i++) {
			ds[i] = rplca.createRPointInstance("d" + (i + 1));
		}

		RCircuit[] c = RPLCAOperator.createRCircuit(rplca, ds);
		System.out.println(c[0].toString());
		System.out.println(c[1].toString());

		for (int i = 0;i < c[0].getRRoutes().size();i++) {
			System.out.println(c[0].getRRoutes().get(i));
		}


		// ds[2] is the point named d3 and ds[1] is d2, because names start from 1.
		RPoint d1 = ds[2];
		RPoint d2 = ds[1];
		System.out.println("" + d1 + " : " + d2);
		RRoute[][] rss;
		try {
			rss = RPLCAOperator.getSplitedRRoutes(c[0], d1, d2);
		} catch (RPLCAOperaterException e) {
			e.printStackTrace();
			// A failed split ends the test early, so the printing loop never sees an unset rss.
			return;
		}
		for (int i = 0;i < rss.length;i++) {
			System.out.print("lines" + i + ":");
			System.out.print("" + rss[i].length + ":");
			for (int j = 0;j < rss[i].length;j++) {
				System.out.print("" + rss[i][j].getName() + ", ");
			}
			System.out.print("\n");
		}
	}


	public static void main(String[] args) {
		test1();
	}
}

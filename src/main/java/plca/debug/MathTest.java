/*
 * Prints what BMath reports for small square vertex lists; main runs only test1, so test2 runs
 * only when called directly.
 */
package plca.debug;

import selraria.math.BMath;
import selraria.math.BVector2d;

public class MathTest {

	/**
	 * Both arrays hold the same four corners of a square: vs1 visits them counterclockwise and vs2
	 * clockwise, so the two printed results compare opposite orientations.
	 */
	public static void test1() {
		BVector2d[] vs1 = {
				new BVector2d( 1.0,  1.0),
				new BVector2d(-1.0,  1.0),
				new BVector2d(-1.0, -1.0),
				new BVector2d( 1.0, -1.0)
		};
		BVector2d[] vs2 = {
				new BVector2d( 1.0,  1.0),
				new BVector2d( 1.0, -1.0),
				new BVector2d(-1.0, -1.0),
				new BVector2d(-1.0,  1.0)
		};

		System.out.println(BMath.checkRotationType(vs1));
		System.out.println(BMath.checkRotationType(vs2));
	}

	/**
	 * Here vs1 is a plain clockwise square, while vs2 visits the corners so that two edges run
	 * along the crossing diagonals, giving a bow-tie outline.
	 */
	public static void test2() {
		BVector2d[] vs1 = {
				new BVector2d( 1.0,  1.0),
				new BVector2d( 1.0, -1.0),
				new BVector2d(-1.0, -1.0),
				new BVector2d(-1.0,  1.0)
		};
		BVector2d[] vs2 = {
				new BVector2d( 1.0,  1.0),
				new BVector2d(-1.0, -1.0),
				new BVector2d(-1.0,  1.0),
				new BVector2d( 1.0, -1.0)
		};

		System.out.println(BMath.isSelfIntersectPolygon(vs1) + " : " + (BMath.checkRotationType(vs1)));
		System.out.println(BMath.isSelfIntersectPolygon(vs2) + " : " + (BMath.checkRotationType(vs2)));
	}


	public static void main(String[] args) {
		test1();
	}
}

/*
 * A mutable pixel position that can be copied from another Pos and compares equal to any Pos with
 * the same coordinates.
 */
package plca.tool;

/**
 * A pixel position of the image GraphAnalyzer reads.
 */
public class Pos {
	public int x;
	public int y;

	public Pos() {
	}

	public Pos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public Pos(Pos p) {
		set(p);
	}

	/**
	 * Copies the two ints, so later changes to p do not reach this Pos.
	 */
	public void set(Pos p) {
		this.x = p.x;
		this.y = p.y;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof Pos)) {
			return false;
		}
		Pos p = (Pos) obj;
		return x == p.x && y == p.y;
	}

	public String toString() {
		return "(" + x + "," + y + ")";
	}
}

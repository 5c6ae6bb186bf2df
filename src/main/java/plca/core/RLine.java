/*
 * Represents a line between two RPoint ends and owns two RRoute objects made from it, one built
 * with true and one with false. Circuits refer to a line only through these routes. RPLCA gets the
 * line back with getParentRLine and compares a route against getRRoute1 to tell which of the two
 * it is.
 */
package plca.core;

/**
 * 線分に相当するクラスです．
 * 
 */
public class RLine implements Representation {
	/**
	 * 名前です．
	 */
	private String name;
	/**
	 * 1方向RRouteです．
	 */
	private RRoute rRoute1;
	/**
	 * もう1方向RRouteです．
	 */
	private RRoute rRoute2;
	/**
	 * ユーザデータです．
	 */
	private Object userData;
	/**
	 * 始点のRPointです．
	 */
	private RPoint rPoint1;
	/**
	 * 終点のRPointです．
	 */
	private RPoint rPoint2;

	/**
	 * コンストラクターです．
	 * @param name 名前
	 * @param point1 始点のRPointです．
	 * @param point2 終点のRPointです．
	 */
	RLine(String name, RPoint point1, RPoint point2) {
		this.name = name;
		this.rPoint1 = point1;
		this.rPoint2 = point2;
		// The routes are created once here and have no setter, so the identity comparisons in
		// RPLCA.createCopy and getRCircuitContaining hold for the life of the line.
		rRoute1 = new RRoute(this, true);
		rRoute2 = new RRoute(this, false);
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		if (name == null) throw new NullPointerException();
		this.name = name;
	}
	
	/**
	 * 始点となるRPointを返します．
	 * @return 始点となるRPoint
	 */
	public RPoint getRPoint1() {
		return rPoint1;
	}
	
	/**
	 * 終点となるRPointを返します．
	 * @return 終点となるRPoint
	 */
	public RPoint getRPoint2() {
		return rPoint2;
	}
	
	public boolean isValid() {
		throw new RuntimeException("not implemented yet.");
	}
	
	public String toString() {
		return getName() + " = [ " +
			getRPoint1().getName() + ", " + 
			getRPoint2().getName() + "]";
	}
	
	/**
	 * RRoute1を返します．
	 * @return RRoute1
	 */
	public RRoute getRRoute1() {
		return rRoute1;
	}
	
	/**
	 * RRoute2を返します．
	 * @return RRoute2
	 */
	public RRoute getRRoute2() {
		return rRoute2;
	}

	/**
	 * このラインに包含しているRPointを返します．
	 * @return このラインに包含しているRPoint
	 */
	public java.util.Set getContainRPoint(){
		// When both ends are the same point, as for a loop line, the set holds one element.
		java.util.HashSet hashSet = new java.util.HashSet();
		hashSet.add(getRPoint1());
		hashSet.add(getRPoint2());
		return hashSet;
	}
	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

}

/*
 * Holds a named, ordered list of RRoute objects that make one circuit, plus a user-data slot.
 * getRRoutes returns the live list, which callers fill. RPLCA.isValid checks that each route
 * starts where the previous one ends and that the last one ends where the first began. The
 * getContain methods map each route to its parent RLine.
 */
package plca.core;

/**
 * 環に相当するリストのクラスです．
 * 
 */
public class RCircuit implements Representation {
	/**
	 * 名前です．
	 */
	private String name;
	/**
	 * RRouteのリストです．
	 */
	private java.util.List rRoutes;
	/**
	 * ユーザデータです．
	 */
	private Object userData;

	/**
	 * コンストラクターです．
	 * @param name 名前
	 */
	public RCircuit(String name) {
		this.name = name;
		// An ArrayList keeps the route order that the continuity check in RPLCA relies on, and it
		// allows the same route to appear more than once.
		rRoutes = new java.util.ArrayList();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		if (name == null) throw new NullPointerException();
		this.name = name;
	}
	
	/**
	 * RRouteのリストを返します．
	 * @return RRouteのリスト
	 */
	public java.util.List getRRoutes() {
		return rRoutes;
	}
	
	public boolean isValid() {
		throw new RuntimeException("not implemented yet.");
	}
	
	public String toString() {
		java.util.Iterator ite;
		Representation rep;
		ite = getRRoutes().iterator();
		StringBuffer sb = new StringBuffer(getName() + " = [ ");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * 環が含んでいるRPointの集合を返します．
	 * @return 環が含んでいるRPointの集合
	 */
	public java.util.Set getContainRPoint(){
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRRoutes().iterator();
		while (ite.hasNext()) {
			// Both ends of the parent line are added whichever way the route runs, so a route and
			// its reverse give the same points; repeats collapse in the set.
			RLine line = ((RRoute) ite.next()).getParentRLine();
			hashSet.add(line.getRPoint1());
			hashSet.add(line.getRPoint2());
		}
		return hashSet;
	}
	
	/**
	 * 環が含んでいるRLineの集合を返します．
	 * @return 環が含んでいるRLineの集合
	 */
	public java.util.Set getContainRLine(){
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRRoutes().iterator();
		while (ite.hasNext()) {
			RLine line = ((RRoute) ite.next()).getParentRLine();
			hashSet.add(line);
		}
		return hashSet;
	}
	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}
	
}

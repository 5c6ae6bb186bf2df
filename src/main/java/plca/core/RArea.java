/*
 * Holds a named set of RCircuit objects that together make one area, plus a free user-data slot.
 * Nothing about points or lines is stored here: the getContain methods walk every circuit in the
 * set and merge what each RCircuit reports. getRCircuits hands out the live set, which callers
 * such as RPLCA.createCopy fill after construction.
 */
package plca.core;

/**
 * 面に相当する集合のクラスです．
 * 
 */
public class RArea implements Representation {
	/**
	 * 名前．
	 */
	private String name;
	/**
	 * この面を構成する環．
	 */
	private java.util.Set rCircuits;
	/**
	 * ユーザデータ．
	 */
	private Object userData;

	/**
	 * コンストラクターです．
	 * @param name 名前
	 */
	RArea(String name) {
		this.name = name;
		// A HashSet keeps a circuit added twice only once, and its iteration order is not fixed,
		// so toString and the merged results have no stable order.
		rCircuits = new java.util.HashSet();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name == null) throw new NullPointerException();
		this.name = name;
	}
	
	/**
	 * この面を構成する環のSetを返します．
	 * @return この面を構成する環のSet
	 */
	public java.util.Set getRCircuits() {
		return rCircuits;
	}
	
	public boolean isValid() {
		throw new RuntimeException("not implemented yet.");
	}
	
	public String toString() {
		java.util.Iterator ite;
		Representation rep;
		ite = getRCircuits().iterator();
		StringBuffer sb = new StringBuffer(getName() + " = { ");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * この面集合に含まれるRPoint集合を返します．
	 * @return この面集合に含まれるRPoint集合
	 */
	public java.util.Set getContainRPoint() {
		// Merges over all circuits, so a point shared by two circuits appears once; an area with
		// no circuits gives an empty set.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit) ite.next();
			hashSet.addAll(circuit.getContainRPoint());
		}
		return hashSet;
	}
	
	/**
	 * この面集合に含まれるRLine集合を返します．
	 * @return この面集合に含まれるRLine集合
	 */
	public java.util.Set getContainRLine() {
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit) ite.next();
			hashSet.addAll(circuit.getContainRLine());
		}
		return hashSet;
	}

	/**
	 * この面集合に含まれる環集合を返します．
	 * @return この面集合に含まれる環集合
	 */
	public java.util.Set getContainRCircuit(){
		// A new set is returned, so callers can change it without changing this area's own circuit
		// set.
		java.util.HashSet hashSet = new java.util.HashSet();
		hashSet.addAll(getRCircuits());
		return hashSet;
	}
	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

}

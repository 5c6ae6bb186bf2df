package plca.core;

/**
 * 点に相当するクラスです．
 * 
 */
public class RPoint implements Representation {
	/**
	 * 名前です．
	 */
	private String name;
	/**
	 * ユーザデータです．
	 */
	private Object userData;

	/**
	 * コンストラクターです．
	 * @param name 名前
	 */
	RPoint(String name) {
		// Package-private, so instances come from RPLCA.createRPointInstance.
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		if (name == null) throw new NullPointerException();
		this.name = name;
	}

	/**
	 * The name alone: the save file and the Prolog facts write points through it.
	 */
	public String toString() {
		return getName();
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

}

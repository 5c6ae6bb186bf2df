package plca.core;

/**
 * RPLCAの例外クラス
 * 
 */
public class InvalidRPLCAException extends RuntimeException {
	/**
	 * 発生源のRepresentationです．
	 */
	Representation source;
	
	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 * @param source ソースのRepresentation
	 */
	public InvalidRPLCAException(String message, Representation source) {
		// Unchecked, so validation methods can throw it without throws clauses. The source is
		// stored as given, with no null check.
		super(message);
		this.source = source;
	}
	
	/**
	 * ソースのRepresentationを返します．
	 * @return ソースのRepresentation
	 */
	public Representation getSource() {
		return source;
	}
}

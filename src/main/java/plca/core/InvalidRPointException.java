package plca.core;

/**
 * RPointにおける例外クラス
 * 
 */
public class InvalidRPointException extends InvalidRPLCAException {

	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 * @param source ソースのRepresentation
	 */
	public InvalidRPointException(String message, Representation source) {
		// Raised when a point is absent from the point set of the RPLCA.
		super(message, source);
	}

}

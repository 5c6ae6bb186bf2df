package plca.core;

/**
 * RAreaにおける例外クラス
 * 
 */
public class InvalidRAreaException extends InvalidRPLCAException {

	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 * @param source ソースのRepresentation
	 */
	public InvalidRAreaException(String message, Representation source) {
		// The failing area is kept as the source, so callers can tell which element was rejected.
		super(message, source);
	}

}

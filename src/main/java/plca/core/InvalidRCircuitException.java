package plca.core;

/**
 * RCircuitにおける例外クラス
 * 
 */
public class InvalidRCircuitException extends InvalidRPLCAException {

	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 * @param source ソースのRepresentation
	 */
	public InvalidRCircuitException(String message, Representation source) {
		// Raised by RPLCA when a circuit is missing or its routes do not join up; the circuit is
		// the source.
		super(message, source);
	}

}

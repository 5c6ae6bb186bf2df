package plca.core;

/**
 * RLineにおける例外クラス
 * 
 */
public class InvalidRLineException extends InvalidRPLCAException {

	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 * @param source ソースのRepresentation
	 */
	public InvalidRLineException(String message, Representation source) {
		// Also raised for a circuit with no routes, so the source may be an RCircuit rather than
		// an RLine.
		super(message, source);
	}
}

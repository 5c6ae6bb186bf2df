package plca.core;

/**
 * 不正な項に関する例外クラス
 */
public class InvalidTermException extends RuntimeException {
	/**
	 * コンストラクターです．
	 */
	public InvalidTermException() {
		// Unchecked and carries no source element, unlike InvalidRPLCAException.
		super();
	}
	
	/**
	 * コンストラクターです．
	 * @param message メッセージ
	 */
	public InvalidTermException(String message) {
		super(message);
	}
}

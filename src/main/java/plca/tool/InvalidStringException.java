/*
 * Unchecked, so RPLCAParser methods may throw it without callers having to catch it.
 */
package plca.tool;

public class InvalidStringException extends RuntimeException {
	public InvalidStringException() {
	}

	public InvalidStringException(String message) {
		super(message);
	}

	public InvalidStringException(Throwable e) {
		super(e);
	}
}

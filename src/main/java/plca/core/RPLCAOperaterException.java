/*
 * Checked exception thrown by RPLCAOperator when the structure does not meet an operation's
 * requirements.
 */
package plca.core;

public class RPLCAOperaterException extends Exception {
    public RPLCAOperaterException() {
        super();
    }

    public RPLCAOperaterException(String str) {
        super(str);
    }

    public RPLCAOperaterException(String str, Throwable cause) {
        super(str, cause);
    }

    public RPLCAOperaterException(Throwable cause) {
        super(cause);
    }
}

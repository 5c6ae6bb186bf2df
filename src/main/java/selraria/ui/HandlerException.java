package selraria.ui;

/**
 * Thrown by an operator when its input cannot be used; the handler shows the message.
 */
public class HandlerException extends Exception {
    public HandlerException(String message) {
        super(message);
    }

    public HandlerException(Throwable cause) {
        super(cause);
    }
}

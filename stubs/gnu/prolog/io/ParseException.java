/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.io.ParseException, which no registry here serves.
 */
package gnu.prolog.io;

public class ParseException extends Exception {
    public ParseException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

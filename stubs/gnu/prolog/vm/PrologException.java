/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.vm.PrologException, which no registry here serves.
 */
package gnu.prolog.vm;

public class PrologException extends Exception {
    public PrologException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}

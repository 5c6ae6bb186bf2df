/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.vm.PrologCode, which no registry here serves:
 * the results of Interpreter.execute.
 */
package gnu.prolog.vm;

public interface PrologCode {
    /** Succeeded, and another answer may follow. */
    public static final int SUCCESS = 0;
    /** Succeeded with the last answer. */
    public static final int SUCCESS_LAST = 1;
    /** No (more) answers. */
    public static final int FAIL = -1;
}

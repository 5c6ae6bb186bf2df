/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.vm.BacktrackInfo, which no registry here serves.
 */
package gnu.prolog.vm;

public class BacktrackInfo {
    protected int undoPosition;
    protected int codePosition;

    public BacktrackInfo(int undoPosition, int codePosition) {
        this.undoPosition = undoPosition;
        this.codePosition = codePosition;
    }
}

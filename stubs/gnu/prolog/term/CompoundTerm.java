/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.term.CompoundTerm, which no registry here serves.
 */
package gnu.prolog.term;

public class CompoundTerm extends Term {
    public final Term[] args;

    CompoundTerm(org.projog.core.term.Term structure) {
        super(structure);
        org.projog.core.term.Term[] projogArgs = structure.getArgs();
        args = new Term[projogArgs.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = Term.of(projogArgs[i]);
        }
    }
}

/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.term.AtomTerm, which no registry here serves.
 */
package gnu.prolog.term;

import org.projog.core.term.Atom;

public class AtomTerm extends Term {
    public final String value;

    AtomTerm(String value) {
        super(new Atom(value));
        this.value = value;
    }

    public static AtomTerm get(String value) {
        return new AtomTerm(value);
    }
}

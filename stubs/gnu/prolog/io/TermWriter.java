/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.io.TermWriter, which no registry here serves.
 * projog (org.projog:projog-core) writes the term with the standard operators.
 */
package gnu.prolog.io;

import gnu.prolog.term.Term;

import org.projog.api.Projog;
import org.projog.core.term.TermFormatter;

public class TermWriter {
    private static final TermFormatter FORMATTER = new Projog().getKnowledgeBase().getTermFormatter();

    /** Variables are written as the values they are bound to. */
    public static String toString(Term term) {
        return FORMATTER.formatTerm(term.getProjogTerm());
    }
}

/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.term.Term, which no registry here serves.
 * A term stands for a term of projog (org.projog:projog-core), which does the Prolog work.
 */
package gnu.prolog.term;

import org.projog.core.term.TermType;

public class Term {
    private final org.projog.core.term.Term projogTerm;

    protected Term(org.projog.core.term.Term projogTerm) {
        this.projogTerm = projogTerm;
    }

    /** The projog term this term stands for; the other stand-ins hand it on to projog. */
    public org.projog.core.term.Term getProjogTerm() {
        return projogTerm;
    }

    /** Atoms become AtomTerms and structures CompoundTerms; variables and numbers stay Terms. */
    public static Term of(org.projog.core.term.Term t) {
        TermType type = t.getType();
        if (type == TermType.ATOM) {
            return new AtomTerm(t.getName());
        }
        if (type.isStructure()) {
            return new CompoundTerm(t);
        }
        return new Term(t);
    }
}

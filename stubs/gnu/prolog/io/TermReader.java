/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.io.TermReader, which no registry here serves.
 * projog (org.projog:projog-core) parses the text with the environment's operators.
 */
package gnu.prolog.io;

import gnu.prolog.term.Term;
import gnu.prolog.vm.Environment;

import org.projog.core.ProjogException;
import org.projog.core.parser.SentenceParser;

public class TermReader {
    /** Reads one term; the closing full stop may be left out. */
    public static Term stringToTerm(String str, Environment environment) throws ParseException {
        String text = str.trim().endsWith(".") ? str : str + " .";
        try {
            SentenceParser parser = SentenceParser.getInstance(text,
                    environment.getKnowledgeBase().getOperands());
            org.projog.core.term.Term term = parser.parseSentence();
            if (term == null || parser.parseSentence() != null) {
                throw new ProjogException("One term expected: " + str);
            }
            return Term.of(term);
        } catch (ProjogException e) {
            throw new ParseException(e);
        }
    }
}

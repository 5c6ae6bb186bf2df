/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.vm.Environment, which no registry here serves.
 * The database lives in a projog (org.projog:projog-core) knowledge base.
 */
package gnu.prolog.vm;

import java.io.File;

import gnu.prolog.term.AtomTerm;

import org.projog.api.Projog;
import org.projog.core.kb.KnowledgeBase;

public class Environment {
    private final Projog projog = new Projog();

    public Environment() {
    }

    /** Consults the Prolog text in the file that the atom names. */
    public void ensureLoaded(AtomTerm file) {
        projog.consultFile(new File(file.value));
    }

    public Interpreter createInterpreter() {
        return new Interpreter(this);
    }

    /** projog runs a file's directives while consulting it, so nothing is left to run here. */
    public void runInitialization(Interpreter interpreter) {
    }

    /** The projog knowledge base that holds the database; the other stand-ins use it. */
    public KnowledgeBase getKnowledgeBase() {
        return projog.getKnowledgeBase();
    }
}

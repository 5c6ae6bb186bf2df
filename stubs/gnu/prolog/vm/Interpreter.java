/*
 * Stand-in for GNU Prolog for Java's gnu.prolog.vm.Interpreter, which no registry here serves.
 * Goals are solved by projog (org.projog:projog-core) against the environment's database; the
 * goal term's variables are bound to each answer in turn.
 */
package gnu.prolog.vm;

import gnu.prolog.term.Term;

import org.projog.core.ProjogException;
import org.projog.core.predicate.CutException;
import org.projog.core.predicate.Predicate;

public final class Interpreter {
    private final Environment environment;

    Interpreter(Environment environment) {
        this.environment = environment;
    }

    public Goal prepareGoal(Term term) {
        return new Goal(term);
    }

    /** Finds the goal's first answer, or on later calls its next one. */
    public int execute(Goal goal) throws PrologException {
        boolean found;
        try {
            if (goal.predicate == null) {
                goal.predicate = environment.getKnowledgeBase().getPredicates()
                        .getPredicate(goal.term.getProjogTerm());
                found = goal.predicate.evaluate();
            } else {
                found = goal.predicate.couldReevaluationSucceed() && goal.predicate.evaluate();
            }
        } catch (CutException e) {
            found = false;
        } catch (ProjogException e) {
            throw new PrologException(e);
        }
        if (!found) {
            return PrologCode.FAIL;
        }
        return goal.predicate.couldReevaluationSucceed() ? PrologCode.SUCCESS : PrologCode.SUCCESS_LAST;
    }

    public static final class Goal {
        private final Term term;
        private Predicate predicate;

        Goal(Term term) {
            this.term = term;
        }
    }
}

/*
 * Opens the Prolog window from a new tool and runs queries by filling the query field and clicking
 * Query on the event thread. Each test builds its own tool and frame before it runs and disposes
 * both afterwards. The query helper returns the whole answer text. The answers helper splits it
 * into lines and drops the closing line, leaving only the solutions.
 */
package selraria.ui.gprolog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selraria.ui.RxPLCATool;
import selraria.ui.Swing;
import selraria.ui.handler.SplitLineOperatorHandler;

public class PrologPanelTest {
    private RxPLCATool tool;
    private PrologFrame frame;

    @Before
    public void openPrologFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tool = new RxPLCATool();
            // The PrologFrame command opens the Prolog window on the tool's current model.
            tool.actionPerformed(new ActionEvent(tool, 0, "PrologFrame"));
        });
        frame = Swing.window(PrologFrame.class);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            frame.dispose();
            tool.dispose();
        });
    }

    private String query(String text) throws Exception {
        String[] answer = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // In layout order the first text field is the query field; the first text area is the
            // database and the second holds the answers.
            Swing.find(frame, JTextField.class).get(0).setText(text);
            Swing.find(frame, JButton.class).stream().filter(b -> "Query".equals(b.getText())).findFirst().get().doClick();
            answer[0] = Swing.find(frame, JTextArea.class).get(1).getText();
        });
        return answer[0];
    }

    private List<String> answers(String text) throws Exception {
        List<String> lines = Arrays.asList(query(text).split("\n"));
        // Drops the closing no more answers line; used only where solutions exist, since a lone no
        // would also be dropped and leave an empty list.
        return lines.subList(0, lines.size() - 1);
    }

    @Test
    public void answersAQueryFromTheModelsFacts() throws Exception {
        String database = Swing.find(frame, JTextArea.class).get(0).getText();
        assertTrue(database, database.contains("line-contain(l1,p1).\n"));
        // In Prolog, - is an infix operator, so line-contain(l1,X) reads as line - contain(l1, X)
        // and is written back with spaces.
        assertEquals(Arrays.asList("line - contain(l1, p1)", "line - contain(l1, p2)"), answers("line-contain(l1,X)"));
        // A query ending in a full stop is accepted as well.
        assertEquals(Arrays.asList("area - contain(a1, c2)"), answers("area-contain(A,C)."));
        assertEquals("no\n", query("line-contain(l1,p3)"));
    }

    @Test
    public void aSyntaxErrorOrAnEmptyQueryIsShownAsAMessage() throws Exception {
        // An unfinished term raises a parse error, shown with the Syntax error prefix.
        assertTrue(query("line-contain(l1,").startsWith("Syntax error"));
        // A query of spaces trims to nothing and gets a prompt instead of running.
        assertEquals("Enter a query.", query("  "));
    }

    @Test
    public void theDatabaseFollowsAnEditedModelWhenReopened() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tool.getHandler().setCurrentOperator(new SplitLineOperatorHandler());
            tool.getHandler().selectElement(tool.getHandler().getRxPLCA().getRLineByName("l1"), true);
            tool.getHandler().confirmInput();
            // Running the command again after splitting l1 refreshes the database. The new line l5
            // then runs from p1 to the new point p5, and no fact line(l1) remains.
            tool.actionPerformed(new ActionEvent(tool, 0, "PrologFrame"));
        });
        assertEquals(Arrays.asList("line - contain(l5, p1)", "line - contain(l5, p5)"), answers("line-contain(l5,X)"));
        assertEquals("no\n", query("line(l1)"));
    }
}

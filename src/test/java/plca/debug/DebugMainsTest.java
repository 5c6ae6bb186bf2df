/*
 * Runs the debug mains with standard output captured and checks what they print. The output helper
 * swaps System.out for a buffer and restores it in finally, so a throwing main leaves later tests
 * printing normally.
 */
package plca.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * The debug mains, run from the repository root as their users run them.
 */
public class DebugMainsTest {
    private static String output(Runnable main) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The true flag flushes on each println, so the buffer holds every line by the time it is
        // read.
        System.setOut(new PrintStream(bytes, true));
        try {
            main.run();
        } finally {
            System.setOut(out);
        }
        return bytes.toString();
    }

    @Test
    public void loadTestReadsPlca3() {
        String out = output(() -> LoadTest.main(new String[0]));
        assertTrue(out, out.contains("Outermost = c1\n"));
        // Ends with the platform separator because the last line is written with println.
        assertTrue(out, out.endsWith("This is valid" + System.lineSeparator()));
    }

    @Test
    public void mathTestPrintsBothRotations() {
        String nl = System.lineSeparator();
        // MathTest must print exactly two lines, 2 and then 1, and nothing else.
        assertEquals("2" + nl + "1" + nl, output(() -> MathTest.main(new String[0])));
    }

    @Test
    public void operaterTestSplitsTheNinePointCircuit() {
        String out = output(() -> OperaterTest.main(new String[0]));
        assertTrue(out, out.contains("c1 = [ l1+, l2+, l3+, l4+, l5+, l6+, l7+, l8+, l9+]"));
        // The number after each lines prefix matches the routes listed: eight in the first group,
        // one in the second.
        assertTrue(out, out.contains("lines0:8:l4+, l5+, l6+, l7+, l8+, l9+, l1+, l2+, "));
        assertTrue(out, out.contains("lines1:1:l3+, "));
    }
}

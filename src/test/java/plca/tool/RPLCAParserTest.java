/*
 * Feeds save-file text through RPLCAParser.createMap and then createRPLCA, and checks the
 * resulting model. One test checks that names in the text become shared objects. The other checks
 * that broken text fails with a RuntimeException carrying a given message.
 */
package plca.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCA;

public class RPLCAParserTest {
    /**
     * Three points joined in a loop: c2 runs the lines forward, c1 runs them backward starting at
     * l3, a1 is bounded by c2, and c1 is outermost.
     */
    private static final String TRIANGLE = "Points = {d1, d2, d3}\n"
            + "Lines = {l1, l2, l3}\n"
            + "Circuits = {c1, c2}\n"
            + "Areas = {a1}\n"
            + "Outermost = c1\n"
            + "l1 = [d1, d2]\n"
            + "l2 = [d2, d3]\n"
            + "l3 = [d3, d1]\n"
            + "c1 = [l3-, l2-, l1-]\n"
            + "c2 = [l1+, l2+, l3+]\n"
            + "a1 = {c2}\n";

    private static RPLCA parse(String text) throws IOException {
        return RPLCAParser.createRPLCA(RPLCAParser.createMap(new BufferedReader(new StringReader(text))));
    }

    @Test
    public void readsAModel() throws IOException {
        RPLCA rplca = parse(TRIANGLE);
        rplca.isValid();
        RLine l1 = rplca.getRLineByName("l1");
        assertEquals("d1", l1.getRPoint1().getName());
        RCircuit c1 = rplca.getRCircuitByName("c1");
        // c1's first route is l3-, and it must be the very object stored as l3's second route, not
        // a copy.
        assertSame(rplca.getRLineByName("l3").getRRoute2(), c1.getRRoutes().get(0));
        assertSame(c1, rplca.getOutermost());
        assertEquals(1, rplca.getRAreaByName("a1").getRCircuits().size());
    }

    /**
     * Any RuntimeException passes, as long as its message equals the expected one exactly, null
     * included.
     */
    private static void assertRejected(String text, String message) throws IOException {
        try {
            parse(text);
            fail("accepted: " + text);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void rejectsBrokenText() throws IOException {
        // A trailing l4 with no = and no value fails with a message that is null.
        assertRejected(TRIANGLE + "l4\n", null);
        assertRejected(TRIANGLE.replace("l3 = [d3, d1]", "l3 = [d3, d9]"), "No such point d9 in l3");
        // A route suffix other than + or - is rejected, naming the route and the circuit.
        assertRejected(TRIANGLE.replace("l1+, l2+", "l1*, l2+"), "Invalid route l1* in c2");
        assertRejected(TRIANGLE.replace("Outermost = c1\n", ""), "No information about Outermost");
    }
}

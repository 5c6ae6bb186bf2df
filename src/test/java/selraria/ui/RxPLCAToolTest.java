/*
 * Drives RxPLCATool through action commands, handler calls and synthetic AWT events, and checks
 * the model and widgets. Each test starts with the tool from the field and disposes it on the
 * event thread afterwards. Menu commands that open modal dialogs run inside Swing.withDialogs,
 * which answers each dialog in turn. The starting model is a square with four points, four lines,
 * two circuits and one area; p1 is at (-100, -100) and p3 at (100, 100).
 */
package selraria.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import plca.core.RPoint;
import selraria.core.ModelDescription;
import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.math.BVector2d;
import selraria.tool.RxPLCAParser;
import selraria.tool.VersionBundle;
import selraria.ui.handler.CreateAreaOperatorHandler;
import selraria.ui.handler.CreateAttributeOperatorHandler;
import selraria.ui.handler.PropertyOperatorHandler;
import selraria.ui.handler.SplitLineOperatorHandler;

/**
 * The main window: start, menus, and the controls around the graph.
 */
public class RxPLCAToolTest {
    /**
     * JUnit 4 builds a new test instance per test method, so every test gets its own tool and
     * model.
     */
    private RxPLCATool tool = new RxPLCATool();

    @After
    public void dispose() throws Exception {
        // Disposes whatever tool the field holds at the end, including the window main opened in
        // the start test.
        SwingUtilities.invokeAndWait(() -> tool.dispose());
    }

    private RxPLCA model() {
        return tool.getHandler().getRxPLCA();
    }

    private void menu(String item) {
        // The menu item is chosen by its action command string, such as New or Save.
        tool.actionPerformed(new ActionEvent(tool, ActionEvent.ACTION_PERFORMED, item));
    }

    /**
     * Splitting l1 adds a point, so the square's four points become five; the New and ShowSmallest
     * tests rely on that count.
     */
    private void splitLine1() {
        tool.getHandler().setCurrentOperator(new SplitLineOperatorHandler());
        tool.getHandler().selectElement(model().getRLineByName("l1"), true);
        tool.getHandler().confirmInput();
    }

    private static File tempFile() throws Exception {
        File file = File.createTempFile("rplca", ".txt");
        file.deleteOnExit();
        return file;
    }

    @Test
    public void startShowsTheNewSquareModel() throws Exception {
        // The field's own window is disposed first, so Swing.window finds only the one main opens.
        tool.dispose();
        SwingUtilities.invokeAndWait(() -> RxPLCATool.main(new String[0]));
        tool = Swing.window(RxPLCATool.class);
        assertEquals("RPLCATool build " + VersionBundle.getBuildNumber(), tool.getTitle());
        assertFalse(tool.getTitle().contains("!"));
        // The status label is found by its Operator= prefix; a new tool reports the Select
        // operator.
        String status = Swing.find(tool.getContentPane(), JLabel.class).stream().map(JLabel::getText)
                .filter(t -> t.startsWith("Operator=")).findFirst().get();
        assertTrue(status, status.startsWith("Operator=Select : "));
        model().isValid();
        // Counts in the order points, lines, circuits, areas.
        assertEquals(Arrays.asList(4, 4, 2, 1), Arrays.asList(model().getRPoints().size(),
                model().getRLines().size(), model().getRCircuits().size(), model().getRAreas().size()));
        assertEquals(new BVector2d(100, 100), RxPLCAHandler.getVector(model().getRPointByName("p3")));
    }

    @Test
    public void newReplacesTheModelAfterYes() throws Exception {
        splitLine1();
        // Answering No keeps the edited five-point model; Yes replaces it with a new square.
        Swing.withDialogs(() -> menu("New"), Swing.click("No"));
        assertEquals(5, model().getRPoints().size());
        Swing.withDialogs(() -> menu("New"), Swing.click("Yes"));
        assertEquals(4, model().getRPoints().size());
        assertEquals(new BVector2d(-100, -100), RxPLCAHandler.getVector(model().getRPointByName("p1")));
    }

    @Test
    public void saveThenLoadGivesBackTheModel() throws Exception {
        RxPLCAHandler handler = tool.getHandler();
        // Applies CreateArea to a1 with a triangle given in model coordinates as a polygon input.
        handler.setCurrentOperator(new CreateAreaOperatorHandler());
        handler.selectElement(model().getRAreaByName("a1"), true);
        handler.confirmInput();
        handler.inputData(new BVector2d[] {new BVector2d(-50, -50), new BVector2d(50, -50),
            new BVector2d(0, 50)}, RxPLCAOperatorHandler.TYPE_INPUT_POLYGON);
        // Setting the attribute operator twice leaves two attributes, att1 and att2, which the
        // lookup below and the att2 check rely on.
        handler.setCurrentOperator(new CreateAttributeOperatorHandler());
        handler.setCurrentOperator(new CreateAttributeOperatorHandler());
        ((RAttribute) model().getRepresentationByName("att1")).getRAreas().add(model().getRAreaByName("a2"));
        // att1 now holds a2 through its live set while att2 stays empty, so the round trip covers
        // a filled and an empty attribute.
        String before = ModelDescription.of(model());
        File file = tempFile();
        Swing.withDialogs(() -> menu("Save"), Swing.choose(file));
        Swing.withDialogs(() -> menu("New"), Swing.click("Yes"));
        Swing.withDialogs(() -> menu("Load"), Swing.choose(file));
        // Comparing descriptions rather than toString output keeps set order differences after
        // loading from failing the test.
        assertEquals(before, ModelDescription.of(model()));
        assertTrue(before, before.contains("attribute att2 []"));

        // A file without the RAttributes line loads as a model with no attributes.
        String square = RxPLCAParser.createRxDLCSString(RxPLCA.createEmptyRDxLCS("plca", new BVector2d(200, 200)));
        // Removes the RAttributes line from a freshly written square, so Load must accept a file
        // without it.
        Files.write(file.toPath(), square.replace("RAttributes = {}\n", "").getBytes());
        Swing.withDialogs(() -> menu("Load"), Swing.choose(file));
        assertEquals(4, model().getRPoints().size());
        assertTrue(model().getRAttributes().isEmpty());
    }

    @Test
    public void exportPrologWritesTheFactsAndRules() throws Exception {
        File file = tempFile();
        Swing.withDialogs(() -> menu("ExportProlog"), Swing.choose(file));
        String text = new String(Files.readAllBytes(file.toPath()));
        // The exported file must equal the generated Prolog text exactly.
        assertEquals(RxPLCAParser.createRxDLCSStringForProlog(model()), text);
        assertTrue(text, text.contains("area-contain(a1,c2).\n"));
    }

    @Test
    public void showSmallestShowsTheMinimumFormOfASquare() throws Exception {
        splitLine1();
        SwingUtilities.invokeAndWait(() -> menu("ShowSmallest"));
        TextPanel panel = Swing.window(TextPanel.class);
        String text = panel.textArea.getText();
        SwingUtilities.invokeAndWait(() -> panel.dispose());
        // The minimum form has a single point and a single line; (?s) lets the trailing .* span
        // the remaining lines.
        assertTrue(text, text.matches("(?s)RPoints = \\{p\\d\\}\nRLines = \\{l\\d\\}\n.*"));
        // Showing the smallest form leaves the edited model itself at five points.
        assertEquals(5, model().getRPoints().size());
    }

    @Test
    public void readmeShowsTheReadme() throws Exception {
        SwingUtilities.invokeAndWait(() -> menu("Readme"));
        HelpPanel help = Swing.window(HelpPanel.class);
        String text = Swing.find(help, JTextArea.class).get(0).getText();
        SwingUtilities.invokeAndWait(() -> help.dispose());
        // The Readme text must equal the resource decoded as UTF-8.
        String readme = new String(getClass().getClassLoader().getResourceAsStream("readme.utf8.txt").readAllBytes(), "UTF-8");
        assertEquals(readme, text);
    }

    @Test
    public void propertyRenamesAndRefusesEmptyOrUsedNames() throws Exception {
        RxPLCAHandler handler = tool.getHandler();
        handler.setCurrentOperator(new PropertyOperatorHandler());
        handler.selectElement(model().getRPointByName("p1"), true);
        // Answers in order: an empty name, the name p2 already in use, an OK click on the next
        // dialog, then corner; only corner ends up on the point.
        Swing.withDialogs(() -> handler.confirmInput(),
                rename(""), rename("p2"), Swing.click("OK"), rename("corner"));
        assertEquals("corner", ((RPoint) handler.getSelectedElementInfo().getRPoints().get(0)).getName());
        // The old name no longer finds anything.
        assertEquals(null, model().getRPointByName("p1"));
    }

    private static java.util.function.Consumer<javax.swing.JDialog> rename(String name) {
        return d -> {
            // The dialog's first text field takes the new name.
            Swing.find(d, JTextField.class).get(0).setText(name);
            Swing.click("OK").accept(d);
        };
    }

    private JButton button(String text) {
        return Swing.find(tool.getContentPane(), JButton.class).stream()
                .filter(b -> text.equals(b.getText())).findFirst().get();
    }

    @Test
    public void clicksInTheGraphAndTheListsSelectAndUnselectAllClears() {
        RxPLCAGraph graph = tool.getHandler().getGraph();
        // convertToOuter gives the pixel position of p1's model position, so a click there lands
        // on p1.
        java.awt.Point p1 = graph.convertToOuter(new BVector2d(-100, -100));
        graph.dispatchEvent(new MouseEvent(graph, MouseEvent.MOUSE_CLICKED, 0, 0, p1.x, p1.y, 1, false,
                MouseEvent.BUTTON1));
        // The second list of the selecter holds the lines, as the l1 check below shows.
        JList lines = Swing.find(tool.getHandler().getSelecter(), JList.class).get(1);
        lines.setSelectedIndex(0);
        lines.dispatchEvent(new MouseEvent(lines, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false,
                MouseEvent.BUTTON1));
        // The graph click and the list click both stay selected: one point and one line.
        assertEquals("[p1]", tool.getHandler().getSelectedElementInfo().getRPoints().toString());
        assertEquals("[l1 = [ p1, p2]]", tool.getHandler().getSelectedElementInfo().getRLines().toString());
        button("UnselectAll").doClick();
        assertEquals(0, tool.getHandler().getSelectedElementInfo().getSize());
    }

    @Test
    public void checkBoxesHideAndShowTheLists() {
        // The first check box and the first scroll pane of the selecter belong to the point list.
        JCheckBox points = Swing.find(tool.getHandler().getSelecter(), JCheckBox.class).get(0);
        JScrollPane pane = Swing.find(tool.getHandler().getSelecter(), JScrollPane.class).get(0);
        points.doClick();
        assertFalse(pane.isVisible());
        points.doClick();
        assertTrue(pane.isVisible());
    }

    @Test
    public void coloringDrawsInTheElementsOwnColours() {
        // The second radio button switches to colouring mode and the first switches back to
        // normal.
        Swing.find(tool.getContentPane(), JRadioButton.class).get(1).doClick();
        assertEquals(RxPLCAGraph.COLOR_COLORING, tool.getHandler().getGraph().getColorMode());
        Swing.find(tool.getContentPane(), JRadioButton.class).get(0).doClick();
        assertEquals(RxPLCAGraph.COLOR_NORMAL, tool.getHandler().getGraph().getColorMode());
    }

    @Test
    public void theWheelPansAndZooms() {
        RxPLCAGraph graph = tool.getHandler().getGraph();
        BVector2d origin = new BVector2d();
        java.awt.Point start = graph.convertToOuter(origin);
        // One notch with no modifier moves the origin 10 pixels down; with Shift it moves it 10
        // pixels left; with Ctrl the zoom becomes 1.1.
        wheel(graph, 0);
        assertEquals(start.y + 10, graph.convertToOuter(origin).y);
        wheel(graph, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(start.x - 10, graph.convertToOuter(origin).x);
        wheel(graph, InputEvent.CTRL_DOWN_MASK);
        assertEquals(1.1, graph.getZoom(), 1e-9);
    }

    private static void wheel(RxPLCAGraph graph, int modifiers) {
        // One unit-scroll notch with scroll amount 1 and rotation 1, at the graph's corner.
        graph.dispatchEvent(new MouseWheelEvent(graph, MouseEvent.MOUSE_WHEEL, 0, modifiers, 0, 0, 0,
                false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
    }
}

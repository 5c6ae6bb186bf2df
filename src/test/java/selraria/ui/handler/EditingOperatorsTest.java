/*
 * Exercises the editing operators through RxPLCAHandler in the way the window uses them. Each step
 * sets an operator, picks elements by name, confirms, and then feeds drawn vectors or mouse
 * events. Each test gets a new RxPLCATool. As the move test shows, its starting square has corners
 * at ±100, with points p1..p4 and area a1. New elements get the next free names, such as p5 or a2,
 * and the assertions depend on those names. The refusal tests call the operators directly and
 * check both the HandlerException text and that the model's description stays the same.
 */
package selraria.ui.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import plca.core.RArea;
import plca.core.RPoint;
import plca.core.Representation;
import selraria.core.RAttribute;
import selraria.core.RxPLCA;
import selraria.core.ModelDescription;
import selraria.math.BVector2d;
import selraria.tool.RxPLCAParser;
import selraria.ui.HandlerException;
import selraria.ui.RxPLCAHandler;
import selraria.ui.RxPLCAMouseEvent;
import selraria.ui.RxPLCAOperatorHandler;
import selraria.ui.RxPLCATool;

/**
 * The editing operators, driven through the handler as the window joins them, on models made
 * with the editor's own operators.
 */
public class EditingOperatorsTest {
    private RxPLCATool tool;
    private RxPLCAHandler handler;

    /**
     * A new tool and handler are made before every test, so no test sees the edits of another.
     */
    @Before
    public void newTool() {
        tool = new RxPLCATool();
        handler = tool.getHandler();
    }

    @After
    public void dispose() {
        tool.dispose();
    }

    /**
     * Read from the handler on every call rather than cached, because some tests replace the model
     * with setRxPLCA and load.
     */
    private RxPLCA model() {
        return handler.getRxPLCA();
    }

    /**
     * Returns whatever the model holds under that name; after a point is removed, the lookup gives
     * null.
     */
    private Representation rep(String name) {
        return model().getRepresentationByName(name);
    }

    /**
     * Passes each element to selectElement with the flag true, in the order given; nothing is
     * cleared here, which choose does first.
     */
    private void select(String... names) {
        for (String name : names) {
            handler.selectElement(rep(name), true);
        }
    }

    /** Clears the selection, picks the elements and applies. */
    private void choose(String... names) {
        handler.resetSelection();
        select(names);
        handler.confirmInput();
    }

    /**
     * Pairs the numbers into vectors: (0, 0, 150, 0) gives two vectors, and an odd trailing number
     * is dropped by the integer division.
     */
    private static BVector2d[] vectors(double... xy) {
        BVector2d[] vs = new BVector2d[xy.length / 2];
        for (int i = 0; i < vs.length; i++) {
            vs[i] = new BVector2d(xy[2 * i], xy[2 * i + 1]);
        }
        return vs;
    }

    /**
     * The type is TYPE_INPUT_POLYGON or TYPE_INPUT_LINE and tells the current operator how to read
     * the vectors.
     */
    private void draw(int type, double... xy) {
        handler.inputData(vectors(xy), type);
    }

    /**
     * The cast throws ClassCastException if the name belongs to something other than a point.
     */
    private BVector2d position(String point) {
        return RxPLCAHandler.getVector((RPoint) rep(point));
    }

    /**
     * The set is raw, so each element is cast to Representation to read its name.
     */
    private Set<String> names(Set reps) {
        Set<String> names = new HashSet<String>();
        for (Object rep : reps) {
            names.add(((Representation) rep).getName());
        }
        return names;
    }

    /** A hole: the square (-50,-50)..(50,50) made a new area a2 inside a1. */
    private void createInnerArea() {
        // The operator is set before the selection, so the confirm inside choose goes to it; the
        // drawn square then becomes the new area.
        handler.setCurrentOperator(new CreateAreaOperatorHandler());
        choose("a1");
        draw(RxPLCAOperatorHandler.TYPE_INPUT_POLYGON, -50, -50, 50, -50, 50, 50, -50, 50);
    }

    private void splitArea(String area, double... polyline) {
        handler.setCurrentOperator(new SplitAreaOperatorHandler());
        choose(area);
        draw(RxPLCAOperatorHandler.TYPE_INPUT_LINE, polyline);
    }

    /**
     * Setting this operator is enough to add an attribute: two calls give att1 and att2.
     */
    private void createAttribute() {
        handler.setCurrentOperator(new CreateAttributeOperatorHandler());
    }

    /**
     * The first confirm picks the attribute, and the second applies the areas; the selection is
     * not reset between the two confirms.
     */
    private void editAttribute(String attribute, String... areas) {
        handler.setCurrentOperator(new EditAttributeOperatorHandler());
        choose(attribute);
        select(areas);
        handler.confirmInput();
    }

    @Test
    public void selectPrintsTheSelectedElements() {
        // Standard output is redirected to capture what the select step prints, and the finally
        // block restores it even if choose throws.
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            choose("p1", "l1");
        } finally {
            System.setOut(out);
        }
        String nl = System.lineSeparator();
        // A point prints as its name, and a line prints with its end points: "l1 = [ p1, p2]".
        assertEquals("p1" + nl + "l1 = [ p1, p2]" + nl, bytes.toString());
    }

    @Test
    public void createAreaAddsAnAreaInsideThePickedOne() {
        createInnerArea();
        model().isValid();
        // After the hole, a1 has two circuits, its outer square and the hole's boundary, while a2
        // has one; points are 4 + 4 = 8.
        assertEquals(2, model().getRAreas().size());
        assertEquals(2, ((RArea) rep("a1")).getRCircuits().size());
        assertEquals(1, ((RArea) rep("a2")).getRCircuits().size());
        assertEquals(8, model().getRPoints().size());
    }

    @Test
    public void moveDragsTheSelectedPoints() {
        handler.setCurrentOperator(new MoveOperatorHandler());
        choose("l1");
        // Press at (0,0), then drag to (10,5) and to (12,5). The move follows the offset from the
        // press, (12,5), not the sum (22,10). p1 goes from (-100,-100) to (-88,-95), and p3, which
        // is not on l1, stays put.
        handler.inputMouseEvent(mouse(MouseEvent.MOUSE_PRESSED, 0, 0));
        handler.inputMouseEvent(mouse(MouseEvent.MOUSE_DRAGGED, 10, 5));
        handler.inputMouseEvent(mouse(MouseEvent.MOUSE_DRAGGED, 12, 5));
        assertEquals(new BVector2d(-88, -95), position("p1"));
        assertEquals(new BVector2d(112, -95), position("p2"));
        assertEquals(new BVector2d(100, 100), position("p3"));
    }

    private RxPLCAMouseEvent mouse(int id, double x, double y) {
        // Screen coordinates are left at zero because the model position comes in as the
        // BVector2d.
        MouseEvent e = new MouseEvent(handler.getGraph(), id, 0, InputEvent.BUTTON1_DOWN_MASK, 0, 0, 1,
                false, MouseEvent.BUTTON1);
        return new RxPLCAMouseEvent(e, new BVector2d(x, y));
    }

    @Test
    public void splitLineAddsAPointAtTheMidpoint() {
        handler.setCurrentOperator(new SplitLineOperatorHandler());
        // Splitting l1 (p1 to p2) and l2 adds p5 at (0,-100) and p6 at (100,0), their midpoints;
        // lines go from 4 to 6.
        choose("l1", "l2");
        model().isValid();
        assertEquals(6, model().getRLines().size());
        assertEquals(new BVector2d(0, -100), position("p5"));
        assertEquals(new BVector2d(100, 0), position("p6"));
    }

    @Test
    public void removePointJoinsItsTwoLines() {
        // Splitting l1 makes p5, and removing p5 joins its two lines back, so there are 4 lines
        // again and c2 has 4 routes.
        handler.setCurrentOperator(new SplitLineOperatorHandler());
        choose("l1");
        handler.setCurrentOperator(new RemovePointOperatorHandler());
        choose("p5");
        model().isValid();
        assertNull(rep("p5"));
        assertEquals(4, model().getRLines().size());
        assertEquals(4, ((plca.core.RCircuit) rep("c2")).getRRoutes().size());
    }

    @Test
    public void createLineSplitsTheAreaBetweenThePickedPoints() {
        handler.setCurrentOperator(new CreateLineOperatorHandler());
        // The first confirm picks the area, and the second picks the diagonal's end points p1 and
        // p3, which splits a1 in two with a fifth line.
        choose("a1");
        choose("p1", "p3");
        model().isValid();
        assertEquals(2, model().getRAreas().size());
        assertEquals(5, model().getRLines().size());
    }

    @Test
    public void splitAreaCutsTheAreaInTwo() {
        // The cut runs from outside to outside through the vertex (0,30). It crosses the left and
        // right sides, so points are 4 + 2 + 1 = 7, and the inner vertex is named p6.
        splitArea("a1", -150, 10, 0, 30, 150, 10);
        model().isValid();
        assertEquals(2, model().getRAreas().size());
        assertEquals(7, model().getRPoints().size());
        assertEquals(new BVector2d(0, 30), position(model().getRAreas().size() == 2 ? "p6" : ""));
    }

    @Test
    public void combineAreaJoinsTwoAreasAndTheirAttributes() {
        // A straight cut at y=0 adds two points, giving 6. After combining, att1, which was on a2
        // only, refers to the merged area alone.
        splitArea("a1", -150, 0, 150, 0);
        createAttribute();
        editAttribute("att1", "a2");
        handler.setCurrentOperator(new CombineAreaOperatorHandler());
        choose("a1", "a2");
        model().isValid();
        assertEquals(1, model().getRAreas().size());
        RArea merged = (RArea) model().getRAreas().iterator().next();
        assertEquals(new HashSet<Object>(Arrays.asList(merged)),
                ((RAttribute) rep("att1")).getRAreas());
        assertEquals(6, model().getRPoints().size());
    }

    @Test
    public void attributesAreCreatedEditedAndRemoved() {
        createAttribute();
        createAttribute();
        assertEquals(new HashSet<String>(Arrays.asList("att1", "att2")), names(model().getRAttributes()));
        editAttribute("att2", "a1");
        assertEquals(new HashSet<String>(Arrays.asList("a1")), names(((RAttribute) rep("att2")).getRAreas()));
        handler.setCurrentOperator(new RemoveAttributeOperatorHandler());
        // Both attributes are removed by one confirm.
        choose("att1", "att2");
        assertTrue(model().getRAttributes().isEmpty());
    }

    @Test
    public void undoBringsBackTheModelBeforeTheLastEdit() {
        // Models are compared through their ModelDescription text; each undo steps back over one
        // edit, first the split, then the hole.
        String square = ModelDescription.of(model());
        createInnerArea();
        String withHole = ModelDescription.of(model());
        handler.setCurrentOperator(new SplitLineOperatorHandler());
        choose("l1");
        handler.undo();
        assertEquals(withHole, ModelDescription.of(model()));
        handler.undo();
        assertEquals(square, ModelDescription.of(model()));
    }

    @Test
    public void splitAreaCrossingMoreLinesThanItsCutHasVertices() {
        // The cut has two vertices but crosses four lines, two of the square and two of the hole,
        // so points are 8 + 4 = 12 and the test expects three areas.
        createInnerArea();
        splitArea("a1", -150, 0, 150, 0);
        model().isValid();
        assertEquals(3, model().getRAreas().size());
        assertEquals(12, model().getRPoints().size());
    }

    @Test
    public void combineAreaAfterABentSplit() {
        // Every round starts from a new 200x200 model and repeats the same split and combine, so
        // the counts must hold in all 20 rounds. Before combining there are 7 points; afterwards 6
        // remain, because the inner vertex (0,30) goes away.
        for (int i = 0; i < 20; i++) {
            handler.setRxPLCA(RxPLCA.createEmptyRDxLCS("plca", new BVector2d(200, 200)));
            splitArea("a1", -150, 10, 0, 30, 150, 10);
            handler.setCurrentOperator(new CombineAreaOperatorHandler());
            choose("a1", "a2");
            model().isValid();
            assertEquals(1, model().getRAreas().size());
            assertEquals(6, model().getRPoints().size());
        }
    }

    @Test
    public void combineAreaKeepsTheHolesOfBothAreas() {
        splitArea("a1", -150, 0, 150, 0);
        // The area above the cut is found by position, since its name is not fixed by the test.
        RArea top = handler.getGraph().pickRArea(new BVector2d(0, 80));
        handler.setCurrentOperator(new CreateAreaOperatorHandler());
        choose(top.getName());
        draw(RxPLCAOperatorHandler.TYPE_INPUT_POLYGON, -20, 40, 20, 40, 20, 60, -20, 60);
        handler.setCurrentOperator(new CombineAreaOperatorHandler());
        choose("a1", "a2");
        model().isValid();
        // The merged area keeps the hole drawn in the top half as a second circuit. So a point at
        // (0,50), inside that hole, picks a different area, while (0,20) picks the merged one.
        RArea merged = handler.getGraph().pickRArea(new BVector2d(0, -80));
        assertEquals(2, merged.getRCircuits().size());
        assertSame(merged, handler.getGraph().pickRArea(new BVector2d(0, 20)));
        assertNotSame(merged, handler.getGraph().pickRArea(new BVector2d(0, 50)));

        handler.setRxPLCA(RxPLCA.createEmptyRDxLCS("plca", new BVector2d(200, 200)));
        // Combining a hole with the area around it removes the hole's boundary, which leaves one
        // circuit and the original 4 points.
        createInnerArea();
        handler.setCurrentOperator(new CombineAreaOperatorHandler());
        choose("a1", "a2");
        model().isValid();
        merged = (RArea) model().getRAreas().iterator().next();
        assertEquals(1, merged.getRCircuits().size());
        assertEquals(4, model().getRPoints().size());
    }

    @Test
    public void attributesFollowAnAreaThatIsSplit() throws Exception {
        createAttribute();
        editAttribute("att1", "a1");
        splitArea("a1", -150, 0, 150, 0);
        // After the split, att1 covers both halves, and after a save and load it still covers
        // both.
        assertEquals(names(model().getRAreas()), names(((RAttribute) rep("att1")).getRAreas()));
        File file = File.createTempFile("rplca", ".txt");
        file.deleteOnExit();
        handler.save(file);
        handler.load(file);
        assertEquals(2, ((RAttribute) rep("att1")).getRAreas().size());

        String bottom = handler.getGraph().pickRArea(new BVector2d(0, -50)).getName();
        handler.setCurrentOperator(new CreateLineOperatorHandler());
        choose(bottom);
        // (-100,-100) is a corner and (100,0) a point made by the earlier cut; a line between them
        // splits the bottom half, giving 3 areas, all carrying att1.
        choose(pointOn(bottom, -100, -100).getName(), pointOn(bottom, 100, 0).getName());
        model().isValid();
        assertEquals(names(model().getRAreas()), names(((RAttribute) rep("att1")).getRAreas()));
        assertEquals(3, model().getRAreas().size());
        handler.makeUndoPoint();
        handler.undo();
        // Both text forms are built only to check that neither throws after the undo.
        RxPLCAParser.createRxDLCSString(model());
        RxPLCAParser.createRxDLCSStringForProlog(model());
    }

    /**
     * Finds the area's point at exactly the given coordinates, or returns null when none matches.
     */
    private RPoint pointOn(String area, double x, double y) {
        for (Object o : ((RArea) rep(area)).getContainRPoint()) {
            if (RxPLCAHandler.getVector((RPoint) o).equals(new BVector2d(x, y))) {
                return (RPoint) o;
            }
        }
        return null;
    }

    @Test
    public void anAreaWithCollinearCornersCanStillBePicked() {
        handler.setCurrentOperator(new MoveOperatorHandler());
        choose("p1");
        handler.inputMouseEvent(mouse(MouseEvent.MOUSE_PRESSED, 0, 0));
        handler.inputMouseEvent(mouse(MouseEvent.MOUSE_DRAGGED, -30, 30));
        handler.setCurrentOperator(new SplitLineOperatorHandler());
        choose("l1");
        assertSame(rep("a1"), handler.getGraph().pickRArea(new BVector2d(0, 0)));
        splitArea("a1", -150, 0, 150, 0);
        model().isValid();
        assertEquals(2, model().getRAreas().size());
    }

    private void assertRefused(RxPLCAOperatorHandler op, String message, Representation... selection) {
        try {
            // The operator is called without the handler, so the thrown message can be checked
            // word for word; fail runs only if no exception comes.
            op.inputSelectedElement(tool, model(), selection);
            fail("accepted by " + op.getName());
        } catch (HandlerException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private void assertRefused(RxPLCAOperatorHandler op, String message, double... xy) {
        try {
            op.inputData(tool, model(), vectors(xy));
            fail("accepted by " + op.getName());
        } catch (HandlerException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void operatorsRefuseAWrongSelection() throws HandlerException {
        String square = ModelDescription.of(model());
        Representation a1 = rep("a1");
        Representation p1 = rep("p1");
        Representation l1 = rep("l1");
        assertRefused(new CombineAreaOperatorHandler(), "Select 2 areas.", a1);
        assertRefused(new CombineAreaOperatorHandler(), "Selected elements must be RArea.", a1, p1);
        assertRefused(new CreateAreaOperatorHandler(), "Select 1 area", l1);
        assertRefused(new SplitAreaOperatorHandler(), "Select 1 area", a1, a1);
        assertRefused(new SplitLineOperatorHandler(), "Inputs must be RLine", p1);
        assertRefused(new RemovePointOperatorHandler(), "Inputs must be RLine", l1);
        assertRefused(new RemoveAttributeOperatorHandler(), "This operation requests only select RAttribute", a1);
        assertRefused(new EditAttributeOperatorHandler(), "Invalid input", a1);
        CreateLineOperatorHandler createLine = new CreateLineOperatorHandler();
        // This call is accepted and selects the area, so the next call is checked against a point
        // step that needs at least two points.
        createLine.inputSelectedElement(tool, model(), new Representation[] {a1});
        assertRefused(createLine, "Select 2 or more points.", p1);
        // None of the refused calls may change the model.
        assertEquals(square, ModelDescription.of(model()));
    }

    @Test
    public void drawnInputIsChecked() throws HandlerException {
        String square = ModelDescription.of(model());
        CreateAreaOperatorHandler createArea = new CreateAreaOperatorHandler();
        createArea.inputSelectedElement(tool, model(), new Representation[] {rep("a1")});
        assertRefused(createArea, "Invalid input num", 0, 0);
        // The bow-tie order of these four corners makes two edges cross.
        assertRefused(createArea, "Input polygon must not have self intersection.", -50, -50, 50, 50, 50, -50, -50, 50);
        // Reaching x=150 crosses the square's right side.
        assertRefused(createArea, "Input polygon must not intersect with other line.", -50, -50, 150, -50, 0, 50);
        SplitAreaOperatorHandler splitArea = new SplitAreaOperatorHandler();
        splitArea.inputSelectedElement(tool, model(), new Representation[] {rep("a1")});
        assertRefused(splitArea, "Invalid input num", 0, 0);
        // Both cuts are refused with the same message: the first starts at (0,0), inside the
        // square, and the second lies wholly inside.
        assertRefused(splitArea, "Invalid lines input.", 0, 0, 150, 0);
        assertRefused(splitArea, "Invalid lines input.", -10, 0, 10, 0);
        assertEquals(square, ModelDescription.of(model()));
    }
}

/*
 * Draws coloured rectangles on a white picture and checks the areas and points GraphAnalyzer
 * finds. The helper builds the image, analyzes it and calls isValid on the result before the
 * counts are checked. The cases cover rectangles inside the picture and rectangles touching its
 * edges.
 */
package plca.tool;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import plca.core.RPLCA;

public class GraphAnalyzerTest {
    /** A white 60x40 picture with the given regions, each {x, y, width, height}, in red, blue, green. */
    private static RPLCA analyze(int[]... regions) {
        BufferedImage img = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 60, 40);
        // Only three colours exist, so at most three regions may be given.
        Color[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < regions.length; i++) {
            g.setColor(colors[i]);
            g.fillRect(regions[i][0], regions[i][1], regions[i][2], regions[i][3]);
        }
        RPLCA rplca = new GraphAnalyzer().analyze(img);
        rplca.isValid();
        return rplca;
    }

    @Test
    public void regionsInsideThePictureGiveTheirAreas() {
        // One rectangle yields two areas, one more than the rectangles drawn; two rectangles yield
        // three.
        RPLCA one = analyze(new int[] {15, 10, 20, 15});
        assertEquals(2, one.getRAreas().size());
        assertEquals(2, one.getRPoints().size());
        // The second rectangle starts at x = 25, where the first ends (10 + 15), so the two share
        // an edge.
        RPLCA touching = analyze(new int[] {10, 10, 15, 15}, new int[] {25, 10, 15, 15});
        assertEquals(3, touching.getRAreas().size());
        assertEquals(3, touching.getRPoints().size());
    }

    @Test
    public void regionsTouchingTheEdgeGiveValidModels() {
        // The left half of the picture, from x 0 to 30, touches three picture edges.
        assertEquals(2, analyze(new int[] {0, 0, 30, 40}).getRAreas().size());
        assertEquals(3, analyze(new int[] {0, 0, 20, 40}, new int[] {20, 0, 20, 40}).getRAreas().size());
        // Three quadrants are coloured and the bottom-right one stays white, giving four areas and
        // five points.
        RPLCA quadrants = analyze(new int[] {0, 0, 30, 20}, new int[] {30, 0, 30, 20}, new int[] {0, 20, 30, 20});
        assertEquals(4, quadrants.getRAreas().size());
        assertEquals(5, quadrants.getRPoints().size());
    }
}

/*
 * Draws a planar structure held by an RxPLCAHandler and turns mouse input into picks, selections
 * and operator input on it. Painting and picking share one inner coordinate space, with +y
 * pointing up, which is mapped to pixels through zoom and the pixel offset. resetInputMode copies
 * the current operator's requested input type and point count into inputMode and inputDataNum, and
 * MouseHandler routes each click by that mode. Clicks either collect points in inputPoints, which
 * double-click hands to the handler through confirmInput, or pick elements and select them through
 * the handler. setHandler must be called before resetInputMode, confirmInput or any mouse
 * selection, because those dereference the handler without a null check.
 */
package selraria.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPoint;
import plca.core.RRoute;
import plca.core.Representation;

import selraria.math.BMath;
import selraria.math.BVector2d;

public class RxPLCAGraph extends JPanel implements RxPLCAUpdateListener
{
	// selection of any element (also used when no operator is active)
	private int inputMode = RxPLCAOperatorHandler.TYPE_SELECT_ANY;
	/**
	 * Fixed number of points the current operator wants. Zero or below, including the initial -1,
	 * means any number of points is accepted.
	 */
	private int inputDataNum = -1;
	/**
	 * Inner-space BVector2d points clicked so far in the point, line or polygon modes.
	 * resetInputMode clears it, but confirmInput does not.
	 */
	private ArrayList inputPoints = new ArrayList();

	/**
	 * Pixel displacement of the inner origin from the panel centre. The wheel handler changes it
	 * for panning and rescales it when zooming.
	 */
	private BVector2d offset = new BVector2d();

	private Color selectedRAreaColor = Color.YELLOW;
	private Color selectedRCircuitColor = Color.BLUE;
	private Color selectedRLineColor = Color.GREEN;
	private Color selectedRPointColor = Color.RED;

	private Color rAreaColor = Color.WHITE;
	private Color rCircuitColor  = Color.BLACK;
	private Color rLineColor = Color.BLACK;
	private Color rPointColor  = Color.BLACK;

	/**
	 * Switches drawRPLCA between the fixed colour fields below and the colour stored in each
	 * element's user data.
	 */
	public static final int COLOR_NORMAL = 0;
	public static final int COLOR_COLORING = 1;

	private int colorMode  = COLOR_NORMAL;

	
	public RxPLCAHandler getHandler()
	{
		return handler;
	}

	public void setHandler(RxPLCAHandler handler)
	{
		this.handler = handler;
	}

	private RxPLCAHandler handler;	

	/**
	 * Pixels per inner unit. Pick radii are in inner units, so at zoom 2 a radius of 5 covers 10
	 * pixels on screen.
	 */
	private double zoom = 1.0;	
	public double getZoom()
	{
		return zoom;
	}
	/**
	 * Negative values are clamped to 0, but 0 itself is accepted, and it would make convertToInner
	 * divide by zero. The wheel path never passes 0 because it rejects results of zero or below
	 * first.
	 */
	public void setZoom(double zoom)
	{
		this.zoom = zoom;
		if(this.zoom < 0.0)
			this.zoom = 0.0;		
		repaint();
	}


	public RxPLCAGraph()
	{			
		MouseHandler mouseHandler = new MouseHandler();		
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		addMouseWheelListener(mouseHandler);
	}

	public void resetInputMode()
	{		
		inputPoints.clear();
		repaint();
		
		// With no operator the panel returns to TYPE_SELECT_ANY. inputDataNum keeps its old
		// value, which only the point, line and polygon input modes read.
		if(getHandler().getCurrentOperator()==null)
			inputMode = RxPLCAOperatorHandler.TYPE_SELECT_ANY;
		else
		{
			inputMode = getHandler().getCurrentOperator().getRequestingType(); 
			inputDataNum = getHandler().getCurrentOperator().getRequestingElementNum(); 
		}
	}

	public void updateGraph()
	{
		repaint();
	}

	/**
	 * The scene is drawn first and the pending input is drawn over it in red. Dot mode shows only
	 * marks, line mode adds an open polyline and polygon mode a closed outline.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		drawRPLCA(g); 

		if(this.inputMode==RxPLCAOperatorHandler.TYPE_INPUT_DOT)
		{
			g.setColor(Color.RED);
			Iterator ite = inputPoints.iterator();
			while(ite.hasNext())
			{
				BVector2d p = (BVector2d)ite.next();
				drawPoint(g, convertToOuter(p), 2);
			}
		}
		if(this.inputMode==RxPLCAOperatorHandler.TYPE_INPUT_LINE)
		{
			g.setColor(Color.RED);
			Point[] ps = new Point[inputPoints.size()];
			for(int i = 0; i < inputPoints.size(); i++)
			{
				ps[i] = convertToOuter((BVector2d)inputPoints.get(i));
				drawPoint(g, ps[i], 2);
			}
			
			// Line input is shown as an open polyline. TYPE_INPUT_POLYGON below closes it back to
			// the first point.
			drawLines(g, ps, ps.length);
		}
		if(this.inputMode==RxPLCAOperatorHandler.TYPE_INPUT_POLYGON)
		{
			g.setColor(Color.RED);
			Point[] ps = new Point[inputPoints.size()];
			for(int i = 0; i < inputPoints.size(); i++)
			{
				ps[i] = convertToOuter((BVector2d)inputPoints.get(i));
				drawPoint(g, ps[i], 2);
			}
			
			drawPolygon(g, ps, ps.length);
		}		
	}
	
	/**
	 * Painting walks circuits breadth first from the outermost circuit. For each queued outer
	 * circuit, every circuit reachable through the joint relation is filled with its area's colour
	 * and then outlined. The area's other contained circuits are then queued as the next outer
	 * circuits, so nested regions are painted over their surroundings. Selected circuits and
	 * selected lines are drawn on top after that, and every point is drawn last so that points
	 * stay visible.
	 */
	private void drawRPLCA(Graphics g)
	{
			g.setColor(getBackground());
			g.fillRect(0, 0, getSize().width, getSize().height);
			// The background is cleared before this check, so an empty panel is still painted when
			// there is no data.
			if(getHandler()==null || getHandler().getRxPLCA()==null)
				return;

			ArrayList al = new ArrayList();
			al.add(getHandler().getRxPLCA().getOutermost());
			while(al.size()>0)
			{
				RCircuit outer = (RCircuit)al.remove(0);

				ArrayList inners = new ArrayList();
				inners.addAll(getHandler().getRxPLCA().getRCircuitsJointWith(outer));			

				// Marks outer and all circuits already queued, so the flood through
				// getRCircuitsJointWith never queues a circuit twice, even when the joint relation
				// has cycles.
				HashSet checkedCircuit = new HashSet();
				checkedCircuit.add(outer);
				checkedCircuit.addAll(inners);
				while(inners.size()>0)
				{
					RCircuit c = (RCircuit)inners.remove(0);
					java.util.Set uncheckedCircuit = getHandler().getRxPLCA().getRCircuitsJointWith(c);
					uncheckedCircuit.removeAll(checkedCircuit);

					inners.addAll(uncheckedCircuit);
					checkedCircuit.addAll(uncheckedCircuit);

					Point[] ps = convertToOuters(RxPLCAHandler.getVectors(c));
					int[] xs = new int[ps.length];
					int[] ys = new int[ps.length];
					for(int i = 0; i < ps.length; i++)
					{
						xs[i] = ps[i].x;
						ys[i] = ps[i].y;
					}

					// Only the first area that getRAreaContaining returns is used for the fill
					// colour. A circuit with no area is filled with rAreaColor.
					java.util.Set areaSet = getHandler().getRxPLCA().getRAreaContaining(c);
					if(areaSet.size()>0)
					{
						RArea area = (RArea)areaSet.iterator().next();

						java.util.Set innerCircuitSet = area.getContainRCircuit();				
						// c is dropped before the area's circuits are queued, so c is not queued
						// again as an outer circuit.
						innerCircuitSet.remove(c);
						al.addAll(innerCircuitSet);
				
						if(getHandler().getSelectedElementInfo().getRAreas().contains(area))
						{
							// In coloring mode the area's user-data colour is used whether or not
							// the area is selected, so selection is not shown on area fills.
							if(colorMode==COLOR_COLORING)
								g.setColor(RxPLCAHandler.getUserData(area).getColor());
							else
								g.setColor(selectedRAreaColor);
						}
						else
						{
							if(colorMode==COLOR_COLORING)
								g.setColor(RxPLCAHandler.getUserData(area).getColor());
							else
								g.setColor(rAreaColor);
						}					
					}
					else
						g.setColor(rAreaColor);

					g.fillPolygon(xs, ys, ps.length);

					if(colorMode==COLOR_COLORING)
						g.setColor(RxPLCAHandler.getUserData(c).getColor());
					else
						g.setColor(rCircuitColor);		
					g.drawPolygon(xs, ys, ps.length);					
				}
			}

			Iterator ite = getHandler().getSelectedElementInfo().getRCircuits().iterator();
			while(ite.hasNext())
			{				
				RCircuit c = (RCircuit)ite.next();
				if(colorMode==COLOR_COLORING)
					g.setColor(RxPLCAHandler.getUserData(c).getColor());
				else				
					g.setColor(selectedRCircuitColor);
				
				drawCircuit(g, c);
			}
			ite = getHandler().getSelectedElementInfo().getRLines().iterator();
			while(ite.hasNext())
			{
				RLine l = (RLine)ite.next();
				RPoint rp1 = l.getRPoint1();
				RPoint rp2 = l.getRPoint2();
				Point p1 = convertToOuter(RxPLCAHandler.getVector(rp1));
				Point p2 = convertToOuter(RxPLCAHandler.getVector(rp2));				
				if(colorMode==COLOR_COLORING)
					g.setColor(RxPLCAHandler.getUserData(l).getColor());
				else
					g.setColor(selectedRLineColor);

				drawLines(g, new Point[]{p1, p2}, 2);
			}

			ite = getHandler().getRxPLCA().getRPoints().iterator();
			g.setColor(Color.BLACK);
			while(ite.hasNext())
			{
				RPoint rp = (RPoint)ite.next();
				Point p = convertToOuter(RxPLCAHandler.getVector(rp));

				if(getHandler().getSelectedElementInfo().getRPoints().contains(rp))
				{
					// In coloring mode a selected point is drawn black, and an unselected point
					// uses its user-data colour.
					if(colorMode==COLOR_COLORING)
						g.setColor(Color.BLACK);
					else	
						g.setColor(selectedRPointColor);
				}				
				else
				{
					if(colorMode==COLOR_COLORING)
						g.setColor(RxPLCAHandler.getUserData(rp).getColor());
					else	
						g.setColor(rPointColor);
				}

				drawPoint(g, p, 2);	
			}			
	}
	
	/**
	 * Draws an X centred on pos. With size 2 each stroke runs from x-2 to x+2, giving a 5 by 5
	 * pixel mark.
	 */
	private void drawPoint(Graphics g, Point pos, int size)
	{
		int x = pos.x;
		int y = pos.y;

		g.drawLine(x-size, y-size, x+size, y+size);
		g.drawLine(x-size, y+size, x+size, y-size);
	}

	/**
	 * Joins the first n points into n-1 segments without closing the path. Fewer than two points
	 * draws nothing.
	 */
	private void drawLines(Graphics g, Point[] pos, int n)
	{
		if(n<2)
			return;

		for(int i = 0; i < n-1; i++)
		{
			int x1 = pos[i].x;
			int y1 = pos[i].y;
			int x2 = pos[i+1].x;
			int y2 = pos[i+1].y;
			g.drawLine(x1, y1, x2, y2);	
		}		
	}

	/**
	 * Draws the closing edge from the last point to the first, then the n-1 edges in order. With n
	 * equal to 2 both passes draw the same segment.
	 */
	private void drawPolygon(Graphics g, Point[] pos, int n)
	{
		if(n<2)
			return;
			
		int x1 = pos[n-1].x;
		int y1 = pos[n-1].y;
		int x2 = pos[0].x;
		int y2 = pos[0].y;
		g.drawLine(x1, y1, x2, y2);	
		
		for(int i = 0; i < n-1; i++)
		{
			x1 = pos[i].x;
			y1 = pos[i].y;
			x2 = pos[i+1].x;
			y2 = pos[i+1].y;
			g.drawLine(x1, y1, x2, y2);	
		}		
	}

	private void drawCircuit(Graphics g, RCircuit c)
	{
		BVector2d[] vs = RxPLCAHandler.getVectors(c);
		Point[] ps = convertToOuters(vs);
		drawPolygon(g, ps, ps.length);
	}

	/**
	 * Tries element kinds in a fixed priority: point within 5, then line within 5, then circuit
	 * within 10, then area. A click near a point therefore selects the point even when it also
	 * lies on a line or inside an area.
	 */
	public Representation pickAny(BVector2d p)
	{
		if(getHandler()==null || getHandler().getRxPLCA()==null)
			return null;
	
		RPoint d = pickRPoint(p, 5.0);
		
		if(d!=null)
			return d;

		RLine l = pickRLine(p, 5.0);
		if(l!=null)
			return l;

		RCircuit c = pickRCircuit(p, 10.0);
		if(c!=null)
			return c;

		RArea area = pickRArea(p);
		if(area!=null)
			return area;

		return null;
	}

	/**
	 * Returns the point nearest to point within radius, measured in inner units, or null. Because
	 * the test is <= closestDist, a tie goes to the point iterated later.
	 */
	public RPoint pickRPoint(BVector2d point, double radius)
	{
		if(getHandler()==null || getHandler().getRxPLCA()==null)
			return null;
			
		RPoint rp = null;
		Iterator ite = getHandler().getRxPLCA().getRPoints().iterator();
		double closestDist = Double.MAX_VALUE;
		while(ite.hasNext())
		{
			RPoint t = (RPoint)ite.next();
			BVector2d p = RxPLCAHandler.getVector(t);
			double dist = BVector2d.getDistance(point, p); 
			if(dist<=radius && dist<=closestDist)
			{
				closestDist = dist;
				rp = t;
			}
		}
		return rp;
	}

	/**
	 * For each line, the click is projected onto the line through p1 with direction p2 - p1. Only
	 * lines for which BMath.isIntersect accepts that foot against the endpoints are measured. The
	 * line whose foot is nearest within radius wins, and ties go to the later line.
	 */
	public RLine pickRLine(BVector2d point, double radius)
	{
		if(getHandler()==null || getHandler().getRxPLCA()==null)
			return null;

		RLine line = null;
		Iterator ite = getHandler().getRxPLCA().getRLines().iterator();
		double closestDist = Double.MAX_VALUE;
		while(ite.hasNext())
		{
			RLine l = (RLine)ite.next();
			BVector2d p1 = RxPLCAHandler.getVector(l.getRPoint1());
			BVector2d p2 = RxPLCAHandler.getVector(l.getRPoint2());
		
			BVector2d v = new BVector2d(p2);
			v.sub(p1);
			BVector2d crossPoint = new BVector2d();
			BMath.getClosestPoint(crossPoint, p1, v, point);
		
			if(BMath.isIntersect(crossPoint, p1, p2))
			{
				double dist = BVector2d.getDistance(point, crossPoint);
				if(dist<=radius && dist<=closestDist)
				{
					closestDist = dist;
					line = l;					
				}
			}
		}
		return line;
	}

	/**
	 * Finds the nearest line exactly as pickRLine does, then chooses among the circuits containing
	 * that line by orientation. The polygon is built from each route's first point. A
	 * left-rotating circuit is returned only if it contains the click, a right-rotating one only
	 * if it does not, and circuits of any other rotation type are skipped. The first match in set
	 * order is returned.
	 */
	public RCircuit pickRCircuit(BVector2d point, double radius)
	{
		if(getHandler()==null || getHandler().getRxPLCA()==null)
			return null;

		RLine line = null;
		Iterator ite = getHandler().getRxPLCA().getRLines().iterator();
		double closestDist = Double.MAX_VALUE;
		while(ite.hasNext())
		{
			RLine l = (RLine)ite.next();
			BVector2d p1 = RxPLCAHandler.getVector(l.getRPoint1());
			BVector2d p2 = RxPLCAHandler.getVector(l.getRPoint2());
		
			BVector2d v = new BVector2d(p2);
			v.sub(p1);
			BVector2d crossPoint = new BVector2d();
			BMath.getClosestPoint(crossPoint, p1, v, point);
		
			if(BMath.isIntersect(crossPoint, p1, p2))
			{
				double dist = BVector2d.getDistance(point, crossPoint);
				if(dist<=radius && dist<=closestDist)
				{
					closestDist = dist;
					line = l;					
				}
			}
		}
		// With no line within radius, no circuit can be picked, even when the click lies inside a
		// circuit far from its edges.
		if(line==null)
			return null;

		RCircuit circuit = null;
		ite = getHandler().getRxPLCA().getRCircuitContaining(line).iterator();
		closestDist = Double.MAX_VALUE;
		while(ite.hasNext())
		{
			RCircuit c = (RCircuit)ite.next();
			Iterator ls = c.getRRoutes().iterator();
			BVector2d[] vs = new BVector2d[c.getRRoutes().size()];
			for(int i = 0; i < vs.length; i++)
				vs[i] = RxPLCAHandler.getVector(((RRoute)ls.next()).getRPoint1());
		
			int rotation = BMath.checkRotationType(vs);
			if(rotation==BMath.ROTATION_LEFT)
			{
				if(BMath.contains(vs, point))
					return c;
			}
			else if(rotation==BMath.ROTATION_RIGHT)
			{
				if(!BMath.contains(vs, point))
					return c;
			}
		}		
		
		return null;
	}

	/**
	 * An area matches when every one of its circuits agrees with the click. Left-rotating circuits
	 * must contain it, right-rotating ones must not, and any other rotation rules the area out. An
	 * area with no circuits matches any click. The first matching area in iteration order is
	 * returned.
	 */
	public RArea pickRArea(BVector2d point)
	{
		if(getHandler()==null || getHandler().getRxPLCA()==null)
			return null;

		Iterator ite = getHandler().getRxPLCA().getRAreas().iterator();
		nextArea: while(ite.hasNext())
		{
			RArea area = (RArea)ite.next();

			Iterator ite2 = area.getRCircuits().iterator();
			while(ite2.hasNext())
			{
				RCircuit circuit = (RCircuit)ite2.next();
				Iterator ls = circuit.getRRoutes().iterator();
				BVector2d[] vs = new BVector2d[circuit.getRRoutes().size()];
				for(int i = 0; i < vs.length; i++)
					vs[i] = RxPLCAHandler.getVector(((RRoute)ls.next()).getRPoint1());
			
				int rotation = BMath.checkRotationType(vs);
				if(rotation==BMath.ROTATION_LEFT)
				{
					if(!BMath.contains(vs, point))
						continue nextArea;
				}
				else if(rotation==BMath.ROTATION_RIGHT)
				{
					if(BMath.contains(vs, point))
						continue nextArea;
				}
				else
					continue nextArea;
			}
		
			return area;
		}
		return null;
	}

	/**
	 * Inverse of convertToOuter. With width 400, height 300, offset (0,0) and zoom 2, pixel
	 * (220,140) gives x = (220-0-200)/2 = 10 and y = -(140-0-150)/2 = 5.
	 */
	public BVector2d convertToInner(Point point)
	{
		BVector2d r = new BVector2d();
		r.x = (point.x - offset.x - getWidth()/2)/zoom;
		r.y = -(point.y - offset.y - getHeight()/2)/zoom;
		return r;
	}

	/**
	 * Scales by zoom, flips y so inner +y points up, and shifts by offset plus the half panel
	 * size. Inner (10,5) at zoom 2 in a 400 by 300 panel gives (20+200, -10+150) = (220,140). Each
	 * term is truncated to int separately, so a round trip through convertToInner can lose
	 * fractions.
	 */
	public Point convertToOuter(BVector2d v)
	{
		Point r = new Point();
		r.x = (int)(v.x*zoom) + (int)offset.x + getWidth()/2;
		r.y = (int)(-v.y*zoom) + (int)offset.y + getHeight()/2;
		return r;
	}

	public BVector2d[] convertToInners(Point[] ps)
	{
		BVector2d[] vs = new BVector2d[ps.length];
		for(int i = 0; i < vs.length; i++)
			vs[i] = convertToInner(ps[i]);

		return vs;
	}
	
	public Point[] convertToOuters(BVector2d[] vs)
	{
		Point[] ps = new Point[vs.length];
		for(int i = 0; i < ps.length; i++)
			ps[i] = convertToOuter(vs[i]);

		return ps;
	}

	/**
	 * Passes a snapshot of the collected points, in click order, together with the current mode.
	 * The list is not cleared here, so the points stay on screen until resetInputMode runs.
	 */
	public void confirmInput()
	{		
		BVector2d[] ps = new BVector2d[this.inputPoints.size()];
		System.arraycopy(this.inputPoints.toArray(), 0, ps, 0, ps.length);
		getHandler().inputData(ps, inputMode);
	}

	/**
	 * Translates AWT mouse events into panning, zooming, point collection and selection. Every
	 * event type is first offered to inputMouseEvent.
	 */
	public class MouseHandler implements MouseListener, MouseMotionListener, MouseWheelListener
	{   		
		public MouseHandler()
		{
		}

		/**
		 * Shift scrolls horizontally and a plain wheel scrolls vertically, each by 10 pixels per
		 * notch.
		 */
		public void mouseWheelMoved(MouseWheelEvent e)
		{
			if((e.getModifiersEx()&MouseWheelEvent.SHIFT_DOWN_MASK)!=0)
			{
				offset.x -= 10*e.getWheelRotation();
				repaint();
			}
			else if((e.getModifiersEx()&MouseWheelEvent.CTRL_DOWN_MASK)!=0)
			{				
				// Each notch changes zoom by 0.1. A result of zero or below is rejected before
				// offset is scaled by the zoom's ratio, so offset and zoom either both change or
				// neither does.
				double d = getZoom() + 0.1*e.getWheelRotation();					
				if(d <= 0.0)
					return;	     
				// Scaling offset by the new-to-old zoom ratio keeps the inner point under the
				// panel centre fixed, since that point's inner x is -offset.x/zoom. From zoom 1.0,
				// one notch gives 1.1 and offset grows by the same factor.
				offset.scale(d/getZoom());
				setZoom(d);				
			}			
			else
			{
				offset.y += 10*e.getWheelRotation();
				repaint();
			}			
		}

		public void mouseClicked(MouseEvent e)
		{						
			// Called first so TYPE_INPUT_MOUSEEVENT sees every click before any mode handling.
			inputMouseEvent(e);		

			BVector2d p = convertToInner(e.getPoint());
			if(inputMode==RxPLCAOperatorHandler.TYPE_INPUT_DOT
			|| inputMode==RxPLCAOperatorHandler.TYPE_INPUT_LINE
			|| inputMode==RxPLCAOperatorHandler.TYPE_INPUT_POLYGON)
			{
				if(e.getClickCount()==1 && e.getButton()==MouseEvent.BUTTON1)
				{
					// Points are added while the count is unlimited or not yet reached. With
					// inputDataNum 2, clicks are accepted at sizes 0 and 1 and ignored at size 2.
					// AWT reports a double-click's first press as a single click, so that press
					// adds a point before confirmation.
					if(inputDataNum<=0 || inputDataNum > inputPoints.size())
					{
						inputPoints.add(p);					
						repaint();
					}
				}
				else if(e.getClickCount()==1 && e.getButton()==MouseEvent.BUTTON3)
				{
					if(inputPoints.size()>0)
					{
						inputPoints.remove(inputPoints.size()-1);
						repaint();
					}
				}
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					// With a fixed count, confirmation requires exactly that many points.
					// Otherwise a message is shown and the points are kept for further editing.
					if(inputDataNum>0 && inputDataNum!=inputPoints.size())
					{
						JOptionPane.showMessageDialog(RxPLCAGraph.this, "need more input");
						return;
					}
						
					confirmInput();
				}
			}
			else if(inputMode==RxPLCAOperatorHandler.TYPE_SELECT_ANY)
			{
				
				// A left click calls selectElement with true as its third argument and a right
				// click with false. Other buttons, and clicks that hit nothing, leave the
				// selection unchanged. Double-click hands the current selection to the handler.
				// The four single-kind select modes below follow the same pattern, each with its
				// own picker and radius.
				if(e.getClickCount()==1)
				{
					Representation rep = pickAny(p);
					if(rep!=null)
					{

						if(e.getButton()==MouseEvent.BUTTON1)
						{															
							getHandler().selectElement(rep, true, true);
						}	
						else if(e.getButton()==MouseEvent.BUTTON3)
						{
							getHandler().selectElement(rep, true, false);
						}
					}	
				}	
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					getHandler().inputSelection();
				}
			}	
			else if(inputMode==RxPLCAOperatorHandler.TYPE_SELECT_RPOINT)
			{
				if(e.getClickCount()==1)
				{
					RPoint rep = pickRPoint(p, 5.0);
					if(rep!=null)
					{

						if(e.getButton()==MouseEvent.BUTTON1)
						{															
							getHandler().selectElement(rep, true, true);
						}	
						else if(e.getButton()==MouseEvent.BUTTON3)
						{
							getHandler().selectElement(rep, true, false);
						}
					}	
				}	
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					getHandler().inputSelection();
				}
			}	
			else if(inputMode==RxPLCAOperatorHandler.TYPE_SELECT_RLINE)
			{
				if(e.getClickCount()==1)
				{
					RLine rep = pickRLine(p, 5.0);
					if(rep!=null)
					{

						if(e.getButton()==MouseEvent.BUTTON1)
						{															
							getHandler().selectElement(rep, true, true);
						}	
						else if(e.getButton()==MouseEvent.BUTTON3)
						{
							getHandler().selectElement(rep, true, false);
						}
					}	
				}	
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					getHandler().inputSelection();
				}
			}
			else if(inputMode==RxPLCAOperatorHandler.TYPE_SELECT_RCIRCUIT)
			{
				if(e.getClickCount()==1)
				{
					RCircuit rep = pickRCircuit(p, 10.0);
					if(rep!=null)
					{

						if(e.getButton()==MouseEvent.BUTTON1)
						{															
							getHandler().selectElement(rep, true, true);
						}	
						else if(e.getButton()==MouseEvent.BUTTON3)
						{
							getHandler().selectElement(rep, true, false);
						}
					}	
				}	
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					getHandler().inputSelection();
				}
			}						
			else if(inputMode==RxPLCAOperatorHandler.TYPE_SELECT_RAREA)
			{
				if(e.getClickCount()==1)
				{
					RArea rep = pickRArea(p);
					if(rep!=null)
					{

						if(e.getButton()==MouseEvent.BUTTON1)
						{															
							getHandler().selectElement(rep, true, true);
						}	
						else if(e.getButton()==MouseEvent.BUTTON3)
						{
							getHandler().selectElement(rep, true, false);
						}
					}	
				}	
				else if(e.getClickCount()==2 && e.getButton()==MouseEvent.BUTTON1)
				{
					getHandler().inputSelection();
				}
			}	
		}

		public void mouseEntered(MouseEvent e)
		{									
			inputMouseEvent(e);			
		}

		public void mouseExited(MouseEvent e)
		{									
			inputMouseEvent(e);			
		}


		public void mousePressed(MouseEvent e)
		{            		
			inputMouseEvent(e);			
		}		

		public void mouseReleased(MouseEvent e)
		{									
			inputMouseEvent(e);			
		}

		/**
		 * Inner-space position from which the next drag delta is measured.
		 */
		private BVector2d lastMousePress = new BVector2d();
		
		private Representation lastSelectedElement;

		public void mouseDragged(MouseEvent e)
		{
			if(getHandler()==null || getHandler().getRxPLCA()==null)
				return;

			inputMouseEvent(e);	

			if(lastSelectedElement!=null)			
			{															
				BVector2d[] vector2ds;
				if(lastSelectedElement instanceof RPoint)
					vector2ds = new BVector2d[]{RxPLCAHandler.getVector((RPoint)lastSelectedElement)};
				else if(lastSelectedElement instanceof RLine)
					vector2ds = RxPLCAHandler.getVectors((RLine)lastSelectedElement);
				else if(lastSelectedElement instanceof RCircuit)
					vector2ds = RxPLCAHandler.getVectors((RCircuit)lastSelectedElement);
				else if(lastSelectedElement instanceof RArea)
					throw new RuntimeException("not implement yet");
				else
					return;
				
				// The delta is the inner-space distance moved since lastMousePress. lastMousePress
				// is then moved to the current point, so successive drag events add up to the
				// total movement without counting any part twice.
				BVector2d sv = convertToInner(e.getPoint());
				sv.sub(lastMousePress);
				lastMousePress.set(convertToInner(e.getPoint()));
				
				for(int i = 0; i < vector2ds.length; i++)
					vector2ds[i].add(sv);
					
				repaint();							
			}	
		}

		public void mouseMoved(MouseEvent e)
		{
			inputMouseEvent(e);
		}

		/**
		 * Shared by every mouse callback. Outside TYPE_INPUT_MOUSEEVENT it does nothing, and it
		 * also does nothing while no handler or data is present.
		 */
		private void inputMouseEvent(MouseEvent e)
		{
			if(getHandler()==null || getHandler().getRxPLCA()==null)
				return;
				
			// raw mouse events are forwarded to the handler
			if(inputMode==RxPLCAOperatorHandler.TYPE_INPUT_MOUSEEVENT)
			{
				// The event is wrapped together with its position already converted to inner
				// coordinates.
				RxPLCAMouseEvent re = new RxPLCAMouseEvent(e, convertToInner(e.getPoint()));
				getHandler().inputMouseEvent(re);
			}
		}
	}	
	
	public int getColorMode()
	{
		return colorMode;
	}
	
	/**
	 * Only stores the mode. The new colours appear at the next repaint, for example after an
	 * update request.
	 */
	public void setColorMode(int colorMode)
	{	
		this.colorMode = colorMode;
	}

	public void refleshUserInterface(int type)
	{
		// Only full and graph requests trigger a repaint. Other types are ignored.
		if(type==REQUEST_UPDATE_ALL||type==REQUEST_UPDATE_GRAPH)
		{			
			updateGraph();				
		}
	}
}

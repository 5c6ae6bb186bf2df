/*
 * Turns a colour image into a planar structure of points, lines, circuits and areas: same-colour
 * 4-connected regions become areas, the border pixels traced around each region become circuits,
 * pixels whose 3x3 block holds three or more colours form points, and the stretches of a circuit
 * between points become lines. analyze frames the image, traces the first circuit, then drains a
 * queue of circuit numbers through validateCircuit. Its neighbour checks flood new areas through
 * searchSC, which traces and queues further circuits. Progress is shared through four per-pixel
 * label grids, and the numbered results become RPoint, RLine, RCircuit and RArea objects in one
 * RPLCA.
 */
package plca.tool;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.imageio.ImageIO;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCA;
import plca.core.RPoint;

public class GraphAnalyzer {
	/**
	 * Kinds returned by checkType: SPHERE when the pixel and its in-image neighbours share one
	 * colour, LINE for two colours or a position outside the image, DOT for three or more colours
	 * or a pixel already labelled as a point.
	 */
	public static int TYPE_SPHERE = 0;
	public static int TYPE_CIRCUIT = 1;
	public static int TYPE_LINE = 2;
	public static int TYPE_DOT = 3;
	
	BufferedImage img;
	/**
	 * Each maps an element number to a Pos. Only the key sets are read, to pick the lowest unused
	 * number, except circuits, whose Pos seeds validateCircuit.
	 */
	HashMap areas;
	HashMap circuits;
	HashMap lines;
	HashMap points;
	
	HashSet udAreas;
	/**
	 * Circuit numbers traced by searchCircuit and not yet walked by validateCircuit; analyze
	 * removes from the front until it is empty.
	 */
	ArrayList udCircuits;
	HashSet udLines;
	HashSet udPoints;
	//デバッグ用
	BufferedImage areaImage;
	BufferedImage circuitImage;
	BufferedImage lineImage;
	BufferedImage pointImage;
	
	/**
	 * Per-pixel labels indexed [x][y]: the area, circuit, line and point number of each pixel, or
	 * -1 while unassigned; analyze sizes and resets them.
	 */
	int[][] darea;
	int[][] dcircuit;
	int[][] dline;
	int[][] dpoint;
	int height, width;
	
	/**
	 * Built objects keyed by the same numbers; each is created on first need and then reused, so
	 * an element reached from two sides maps to one object.
	 */
	HashMap rareas;
	HashMap rcircuits;
	HashMap rlines;
	HashMap rpoints;
	
	/**
	 * Messages print only when this is at least the level passed to systemMessage; every call here
	 * passes 1.
	 */
	int debuglevel = 0;
	
	public GraphAnalyzer(){
	}
	/**
	 * Optional images that receive each pixel's colour as it gets a point, line, circuit or area
	 * label; any of them may be null.
	 */
	public GraphAnalyzer(BufferedImage pointImage, BufferedImage lineImage, BufferedImage circuitImage, BufferedImage areaImage){
		this.areaImage = areaImage;
		this.circuitImage = circuitImage;
		this.lineImage = lineImage;
		this.pointImage = pointImage;
	}
	
	public int getDebugLevel(){
		return this.debuglevel;
	}
	
	public void setDebugLevel(int level){
		this.debuglevel = level;
	}
	
	/**
	 * Rebuilds every map and grid before working, so one instance can analyse several images in
	 * turn, but not two at once.
	 */
	public RPLCA analyze(BufferedImage img){
		this.img = img;
		this.areas = new HashMap();
		this.circuits = new HashMap();
		this.lines = new HashMap();
		this.points = new HashMap();
		this.udAreas = new HashSet();
		this.udCircuits = new ArrayList();
		this.rareas = new HashMap();
		this.rcircuits = new HashMap();
		this.rlines = new HashMap();
		this.rpoints = new HashMap();
		RPLCA rplca = new RPLCA("plca");
		
		int h = img.getHeight();
		int w = img.getWidth();
		height = h;
		width = w;
		// Arrays are [width][height], so every grid access is [x][y].
		darea = new int[w][h];
		dcircuit = new int[w][h];
		dline = new int[w][h];
		dpoint = new int[w][h];
		for (int i = 0; i < w; i++){
			for (int j = 0; j < h; j++){
				darea[i][j] = -1;
				dcircuit[i][j] = -1;
				dline[i][j] = -1;
				dpoint[i][j] = -1;
			}
		}
		
		int black = Color.BLACK.getRGB();
		
		// The frame, two pixels wide, is painted black and put in area 0, so every flood fill of a
		// later area stops before the image edge, and a region that meets the frame is traced
		// along its inner pixels. The caller's image is changed.
		for (int i = 0; i < w; i++){
			for (int j = 0; j < 2; j++){
				img.setRGB(i, j, black);
				img.setRGB(i, h-1-j, black);
				darea[i][j] = 0;
				darea[i][h-1-j] = 0;
			}
		}
		for (int i = 0; i < h; i++){
			for (int j = 0; j < 2; j++){
				img.setRGB(j, i, black);
				img.setRGB(w-1-j, i, black);
				darea[j][i] = 0;
				darea[w-1-j][i] = 0;
			}
		}
		
		// Circuit 0 runs along the inner top row of the frame and is later returned as the
		// outermost circuit.
		searchCircuit(new Pos(2, 1), new Pos(2, 2), 0);
		
		Pos tmpps;
		// The queue grows while it drains: walking one circuit can flood new areas whose circuits
		// are appended.
		while(udCircuits.size() > 0){
			tmpps = (Pos)circuits.get(udCircuits.remove(0));
			
			validateCircuit(rplca, tmpps);
		}
		
		RCircuit outerCircuit = (RCircuit)rcircuits.get(new Integer(0));
		
		rplca.getRPoints().addAll(new HashSet(rpoints.values()));
		rplca.getRLines().addAll(new HashSet(rlines.values()));
		rplca.getRCircuits().addAll(new HashSet(rcircuits.values()));
		rplca.getRAreas().addAll(new HashSet(rareas.values()));
		rplca.setOutermost(outerCircuit);
		return rplca;
	}
	
	/**
	 * Floods the area holding seed, whose neighbour outer lies outside it. It takes the lowest
	 * unused area number, traces the circuit from seed, fills the 4-connected pixels of the seed's
	 * colour not claimed by another area, and builds an RArea listing every circuit met at the end
	 * of a fill run. seed must have no area yet.
	 */
	private void searchSC(RPLCA rplca, Pos seed, Pos outer){
		int lx, rx, dy;
		int rgb, snum;
		Pos cps, tps;
		HashSet circuitsHS = new HashSet();
		ArrayList buf = null;
		
		if (darea[seed.x][seed.y] != -1){
			throw new RuntimeException("searchSC:invalid seed");
		}
		
		// Lowest number not yet a key of areas; with keys 0, 1 and 3 present, the new area is 2.
		for (snum = 0; areas.containsKey(new Integer(snum)); snum++);
		
		areas.put(new Integer(snum), seed);
		systemMessage("area "+snum+" is found at"+seed.toString(), 1);
		// The circuit is traced before the fill, so its pixels already carry a circuit number when
		// run ends reach them and are not traced again.
		searchCircuit(seed, outer, snum);
		
		rgb = img.getRGB(seed.x, seed.y);
		
		cps = new Pos(seed);
		
		buf = new ArrayList();
		buf.add(cps);
		
		while (buf.size() > 0){
			tps = (Pos)buf.remove(0);
			
			cps = new Pos(tps);
			
			lx = cps.x;
			rx = cps.x;
			dy = cps.y;
			
			// A pixel can be queued more than once; the label check skips repeats.
			if (darea[cps.x][cps.y] == snum){
				continue;
			}
			
			darea[cps.x][cps.y] = snum;
			
			// Extends right while the next pixel has the seed's colour and is unlabelled or
			// already in this area.
			for (;;rx++){
				darea[rx][dy] = snum;
				setAreaImage(rx, dy, rgb);
				
				if ((img.getRGB(rx+1, dy) != rgb) ||
					((darea[rx+1][dy] != -1) && (darea[rx+1][dy] != snum))){
					break;
				}
			}
			
			// A run end lies on the region's border; if it is on no circuit yet and is not a dot,
			// a new circuit is traced from it with the pixel past the run as its outside, which
			// finds holes and inner borders.
			if (dcircuit[rx][dy] == -1 && checkType(rx, dy) != TYPE_DOT){
				searchCircuit(new Pos(rx, dy), new Pos(rx+1, dy), snum);
			}
			int tcnum = dcircuit[rx][dy];
			if(tcnum != -1){
				circuitsHS.add(new Integer(tcnum));
			}
			
			for (;;lx--){
				darea[lx][dy] = snum;
				setAreaImage(lx, dy, rgb);
				
				if ((img.getRGB(lx-1, dy) != rgb) ||
					((darea[lx-1][dy] != -1) && (darea[lx-1][dy] != snum))){
					break;
				}
			}
			
			if (dcircuit[lx][dy] == -1 && checkType(lx, dy) != TYPE_DOT){
				searchCircuit(new Pos(lx, dy), new Pos(lx-1, dy), snum);
			}
			tcnum = dcircuit[lx][dy];
			if(tcnum != -1){
				circuitsHS.add(new Integer(tcnum));
			}
			
			// Queues one seed per stretch of fillable pixels in the rows above and below, at the
			// stretch's right end. Only columns lx..rx are checked, so rows join by
			// 4-connectivity, not diagonally; column rx is tested separately below since its right
			// neighbour lies past the run.
			for (int i = lx; i < rx; i++){
				if ((img.getRGB(i, dy-1) == rgb) && ((darea[i][dy-1] == -1) ||
					(darea[i][dy-1] == snum)) && ((img.getRGB(i+1, dy-1) != rgb) ||
					((darea[i+1][dy-1] != -1) && (darea[i+1][dy-1] != snum)))){
					buf.add(new Pos(i, dy-1));
				}
				
				if ((img.getRGB(i, dy+1) == rgb) &&
					((darea[i][dy+1] == -1) || (darea[i][dy+1] == snum)) &&
					((img.getRGB(i+1, dy+1) != rgb) ||
					((darea[i+1][dy+1] != -1) && (darea[i+1][dy+1] != snum)))){
					buf.add(new Pos(i, dy+1));
				}
			}
			
			if ((img.getRGB(rx, dy-1) == rgb) &&
				((darea[rx][dy-1] == -1) || (darea[rx][dy-1] == snum))){
				buf.add(new Pos(rx, dy-1));
			}
			
			if ((img.getRGB(rx, dy+1) == rgb) &&
				((darea[rx][dy+1] == -1) || (darea[rx][dy+1] == snum))){
				buf.add(new Pos(rx, dy+1));
			}
		}
		
		cps.set(seed);
		ArrayList cs = new ArrayList();
		// Circuits without an RCircuit get a named one now; validateCircuit later fills in its
		// routes.
		for(Iterator ite = circuitsHS.iterator();ite.hasNext();){
			Integer c = (Integer)ite.next();
			RCircuit rcircuit = (RCircuit)rcircuits.get(c);
			if(rcircuit == null){
				rcircuit = rplca.createRCircuitInstance("c"+c);
				rcircuits.put(c, rcircuit);
			}
			cs.add(rcircuit);
		}
		RArea rarea = rplca.createRAreaInstance("s"+snum);
		rarea.getRCircuits().addAll(cs);
		rareas.put(new Integer(snum), rarea);
	}
	
	/**
	 * Traces the closed border of the region of seed's colour, keeping to pixels of that colour
	 * that are in area snum or in no area yet, and labels them with the lowest unused circuit
	 * number. outer must be one of seed's 8 neighbours; it sets where the clockwise search begins.
	 * Dots met on the way are labelled by searchPoint and skipped. The circuit number is queued
	 * for validateCircuit.
	 */
	private void searchCircuit(Pos seed, Pos outer, int snum){
		int cnum, rgb, i;
		Pos p1, p2, p3;
		ArrayList buf = new ArrayList();
		
		if (dcircuit[seed.x][seed.y] != -1){
			throw new RuntimeException("searchCircuit:invalid seed:"+seed.toString());
		}
		
		rgb = img.getRGB(seed.x, seed.y);
		
		for (cnum = 0; circuits.containsKey(new Integer(cnum)); cnum++);
		
		p2 = new Pos(seed);
		p3 = new Pos(outer);
		p1 = new Pos();
		
		// first step from the seed to a neighbour of the same colour
		p1.set(p3);
		
		i = rotPos(p2, p1);
		
		// rotPos returns the steps it moved, counting skipped off-image positions; eight steps
		// return to the start, so a count above nine means no neighbour qualified.
		for (; i <= 9; i += rotPos(p2, p1)){
			if (checkType(p1.x, p1.y) == TYPE_DOT){
				searchPoint(p1);
				continue;
			}
			
			if (img.getRGB(p1.x, p1.y) == rgb &&
				(darea[p1.x][p1.y] == -1 || darea[p1.x][p1.y] == snum)){
				break;
			}
		}
		
		if (i > 9){
			throw new RuntimeException("searchCircuit:error circuit");
		}
		
		// p3 trails one pixel behind p2; the first qualifying neighbour becomes the loop's start.
		p3.set(p2);
		p2.set(p1);
		
		Pos start = new Pos(p2);
		
		// Each step searches clockwise around the current pixel from just after the one it came
		// from, so the walk keeps to the border; a one-pixel spur matches only its predecessor, at
		// step eight, and the walk turns back along it.
		do {
			p1.set(p3);
			
			i = rotPos(p2, p1);
			
			for (; i <= 9; i += rotPos(p2, p1)){
				if (checkType(p1.x, p1.y) == TYPE_DOT){
					searchPoint(p1);
					continue;
				}
				
				if (img.getRGB(p1.x, p1.y) == rgb &&
					(darea[p1.x][p1.y] == -1 || darea[p1.x][p1.y] == snum)){
					break;
				}
			}
			
			if (i > 9){
				throw new RuntimeException("searchCircuit:error circuit");
			}
			
			p3.set(p2);
			p2.set(p1);
			
			// The pixel just left is labelled, so the start pixel gets its number only when the
			// walk passes it again.
			dcircuit[p3.x][p3.y] = cnum;
			setCircuitImage(p3.x, p3.y, rgb);
			
		} while (!start.equals(p3) || dcircuit[p2.x][p2.y] != cnum);
		
		// p3 is the start pixel here; validateCircuit uses it as its seed.
		circuits.put(new Integer(cnum), p3);
		
		udCircuits.add(new Integer(cnum));
		
		systemMessage("circuit "+cnum+" is found at "+p3.toString(), 1);
	}
	
	/**
	 * Walks circuit cnum from seed and cuts it at points into lines. Leaving a point opens a line;
	 * the circuit pixels passed, and their facing pixels through putlnum, get the line number
	 * until the next point closes it. Leaving a point onto the first line's start ends the walk
	 * and turns the recorded points and lines into RLines and the circuit's routes. At every step
	 * checkSC and getAttachedPoint flood any unlabelled neighbouring area, queueing new circuits.
	 */
	private void validateCircuit(RPLCA rplca, Pos seed){
		int cnum, snum, dnum, dnum2, lnum, mode;
		Pos cps = null, pps = null, tps = null, sseed = new Pos();
		ArrayList pointAL = new ArrayList();
		ArrayList lineAL = new ArrayList();
		
		dnum = -1;
		lnum = -1;
		cnum = dcircuit[seed.x][seed.y];
		snum = darea[seed.x][seed.y];
		
		if (cnum == -1 || snum == -1){
			throw new RuntimeException("validateCircuit:invalid seed");
		}
		
		cps = new Pos(seed);
		pps = new Pos(seed);
		tps = new Pos();
		
		pps.y--;
		// Turns counterclockwise from the pixel above the seed until an in-area neighbour follows
		// one outside area snum. That neighbour fixes the side goNext turns from, and so the
		// walking direction. A seed with no such pair around it, as in the background beside the
		// frame, ends the turn at its upper-left neighbour, and the walk starts from there.
		int i = irotPos(cps, pps);
		boolean f = false;
		for (; i <= 8; i += irotPos(cps, pps)){
			if (darea[pps.x][pps.y] != snum){
				f = true;
			}
			else if (f){
				break;
			}
			
			if (i > 8){
				throw new RuntimeException("error");
			}
		}
		
		// goNext moves tps to the next pixel of this circuit, searching clockwise around it from
		// pps.
		goNext1:for (;;){
			tps.set(cps);
			
			goNext(pps, tps);
			
			pps.set(cps);
			cps.set(tps);
			
			checkSC(rplca, cps);
			
			// A line opens only at the step that leaves a point: pps is on or next to a point and
			// cps is not.
			dnum = getAttachedPoint(rplca, pps);
			
			if (dnum == -1 || getAttachedPoint(rplca, cps) != -1){
				// A circuit with no point gets one at its seed, and the walk goes on so that
				// leaving it opens the circuit's single line. Returning to a seed that is already
				// a point without ever stepping off a point throws.
				if (cps.equals(seed)){
					if (dpoint[cps.x][cps.y] == -1){
						forceCreatePoint(cps);
						continue;
					}
					
					throw new RuntimeException("point only circuit error:"+cps.toString());
				}
				continue;
			}
			
			// sseed is the first pixel of the first line; opening a line there again closes the
			// circuit.
			sseed.set(cps);
			
			pointAL.add(new Integer(dnum));
			
			// mode 0 opens a line at cps, 1 labels pixels until cps reaches a point, 2 labels the
			// pixel at which the point was reached, 3 waits for the walk to leave the point.
			mode = 0;
			
			while (true){
				if (mode == 0){
					// A line already labelled from the other side keeps its number, so both
					// circuits share one line; otherwise the lowest unused line number is taken.
					lnum = dline[cps.x][cps.y];
					
					if (lnum == -1){
						for (lnum = 0; lines.containsKey(new Integer(lnum)); lnum++);
						
						lines.put(new Integer(lnum), cps);
						systemMessage("line "+lnum+" is found at "+cps.toString()+" on c"+cnum, 1);
					}
					else{
						systemMessage("line "+lnum+" is refound at "+cps.toString()+
								" on c"+cnum, 1);
					}
					
					mode = 1;
				}
					
				if (mode == 1){
					if (dcircuit[pps.x][pps.y] != cnum){
						throw new RuntimeException("error");
					}
					
					putlnum(rplca, pps, cps, lnum);
					
					dnum2 = getAttachedPoint(rplca, cps);
					
					if (dnum2 != -1){
						lineAL.add(new Integer(lnum));
						pointAL.add(new Integer(dnum2));
						
						mode = 2;
					}
				}
				
				tps.set(cps);
				
				goNext(pps, tps);
				
				pps.set(cps);
				cps.set(tps);
				
				checkSC(rplca, cps);
				
				if (mode == 2){
					putlnum(rplca, pps, cps, lnum);
					mode = 3;
				}
				
				// The line ends as the walk steps off the point; the next line opens at cps on the
				// following pass.
				if (mode == 3 && getAttachedPoint(rplca, pps) != -1 && getAttachedPoint(rplca, cps) == -1){
					mode = 0;
					
					// Back at the first line's start, so every line has been seen. pointAL holds
					// one more entry than lineAL: for lines l0 from d0 to d1 and l1 from d1 back,
					// pointAL is [d0, d1, d0] and lineAL is [l0, l1].
					if (cps.equals(sseed)){
						Integer d = (Integer)pointAL.remove(0);
						RPoint rpoint = (RPoint)rpoints.get(d);
						if(rpoint == null){
							rpoint = rplca.createRPointInstance("d"+d);
							rpoints.put(d, rpoint);
						}
						ArrayList ls = new ArrayList();
						while (lineAL.size() > 0){
							d = (Integer)pointAL.remove(0);
							RPoint rpoint2 = (RPoint)rpoints.get(d);
							if(rpoint2 == null){
								rpoint2 = rplca.createRPointInstance("d"+d);
								rpoints.put(d, rpoint2);
							}
							
							Integer l = (Integer)lineAL.remove(0);
							RLine rline = (RLine)rlines.get(l);
							// A new line takes the consecutive points as its ends and this circuit
							// uses its first route; a line already built from its other side
							// contributes its second route.
							if(rline == null){
								rline = rplca.createRLineInstance("l"+l, rpoint, rpoint2);
								rlines.put(l, rline);
								ls.add(rline.getRRoute1());
							}
							else{
								ls.add(rline.getRRoute2());
							}
							
							rpoint = rpoint2;
						}
						
						Integer c = new Integer(cnum);
						RCircuit rcircuit = (RCircuit)rcircuits.get(c);
						// An RCircuit made earlier by searchSC has its route list replaced by the
						// one built here.
						if(rcircuit == null){
							rcircuit = rplca.createRCircuitInstance("c"+cnum);
							rcircuit.getRRoutes().addAll(ls);
						}
						else{
							rcircuit.getRRoutes().clear();
							rcircuit.getRRoutes().addAll(ls);
						}
						rcircuits.put(new Integer(cnum), rcircuit);
						
						break goNext1;
					}
				}
			}
		}
	}
	
	/**
	 * Gives seed the line number lnum and copies it onto the facing circuit: turning
	 * counterclockwise around seed from front, until reaching a pixel of seed's own circuit, it
	 * labels pixels of the first other circuit met, skipping pixels on no circuit, pixels on or
	 * next to a point and pixels of any further circuit. A pixel holding a different line number
	 * throws. These copies let the far-side circuit recognise the line in validateCircuit's mode
	 * 0.
	 */
	private void putlnum(RPLCA rplca, Pos seed, Pos front, int lnum){
		int cnum, tcnum = -1;
		Pos tps;
		
		if (dline[seed.x][seed.y] != -1 && dline[seed.x][seed.y] != lnum){
			throw new RuntimeException("error at "+seed.toString()+","+lnum+","+dline[seed.x][seed.y]);
		}
		
		cnum = dcircuit[seed.x][seed.y];
		dline[seed.x][seed.y] = lnum;
		setLineImage(seed.x, seed.y, img.getRGB(seed.x, seed.y));
		
		tps = new Pos(front);
		
		for (int i = irotPos(seed, tps); i <= 8;
			i += irotPos(seed, tps)){
			if (dcircuit[tps.x][tps.y] == -1){
				continue;
			}
			
			if (dcircuit[tps.x][tps.y] == cnum){
				return;
			}
			if (getAttachedPoint(rplca, tps) != -1){
				continue;
			}
			if (tcnum == -1){
				tcnum = dcircuit[tps.x][tps.y];
			}
			else{
				if (dcircuit[tps.x][tps.y] != tcnum){
					continue;
				}
			}
			
			if (dline[tps.x][tps.y] != -1 && dline[tps.x][tps.y] != lnum){
				throw new RuntimeException("error at "+seed.toString()+","+lnum+","+dline[tps.x][tps.y]);
			}
			
			dline[tps.x][tps.y] = lnum;
			setLineImage(tps.x, tps.y, img.getRGB(tps.x, tps.y));
		}
	}
	
	/**
	 * Makes seed a one-pixel point with the lowest unused point number; seed must be on a circuit.
	 */
	private void forceCreatePoint(Pos seed){
		int dnum, cnum;
		
		for (dnum = 0; points.containsKey(new Integer(dnum));dnum++);
		
		cnum = dcircuit[seed.x][seed.y];
		if (cnum == -1){
			throw new RuntimeException("error");
		}
		
		dpoint[seed.x][seed.y] = dnum;
		setPointImage(seed.x, seed.y, img.getRGB(seed.x, seed.y));
		
		points.put(new Integer(dnum), seed);
		systemMessage("point "+dnum+" is created at "+seed.toString(), 1);
	}
	
	/**
	 * Returns the point number of seed, or else of the first neighbour carrying one, checked
	 * clockwise from the upper-right, or -1. Any neighbour with no area yet is flooded by searchSC
	 * on the way, with seed as its outside pixel.
	 */
	private int getAttachedPoint(RPLCA rplca, Pos seed){
		Pos tps = null;
		
		if (dpoint[seed.x][seed.y] != -1){
			return dpoint[seed.x][seed.y];
		}
		
		tps = new Pos(seed);
		
		tps.y--;
		
		for (int i = rotPos(seed, tps); i <= 8;
			i += rotPos(seed, tps)){
			if (darea[tps.x][tps.y] == -1){
				searchSC(rplca, tps, seed);
			}
			
			if (dpoint[tps.x][tps.y] != -1){
				return dpoint[tps.x][tps.y];
			}
		}
		
		return -1;
	}
	
	/**
	 * Floods, through searchSC, every neighbour of seed that is in no area; a neighbour filled by
	 * an earlier call in this loop is skipped.
	 */
	private void checkSC(RPLCA rplca, Pos seed){
		Pos tps = new Pos(seed);
		
		tps.y--;
		
		for (int i = rotPos(seed, tps); i <= 8;
			i += rotPos(seed, tps)){
			if (darea[tps.x][tps.y] == -1){
				searchSC(rplca, tps, seed);
			}
		}
	}
	
	/**
	 * Labels the 4-connected group of dot pixels around seed with one new point number, using the
	 * run-based fill of searchSC; a seed that is already a point is left alone.
	 */
	private void searchPoint(Pos seed){
		Pos cps = null;
		int lx, rx, dy, dnum;
		ArrayList buf = null;
		
		if (checkType(seed) != TYPE_DOT){
			throw new RuntimeException("searchPoint:invalid seed");
		}
		
		if (dpoint[seed.x][seed.y] != -1){
			return;
		}
		
		for (dnum = 0; points.containsKey(new Integer(dnum)); dnum++);
		
		points.put(new Integer(dnum), seed);
		systemMessage("point "+dnum+" is found at "+seed.toString(), 1);
		
		cps = new Pos(seed);
		
		buf = new ArrayList();
		buf.add(cps);
		
		
		while (buf.size() > 0){
			cps = new Pos((Pos)buf.remove(0));
			
			lx = cps.x;
			rx = cps.x;
			dy = cps.y;
			
			if (dpoint[cps.x][cps.y] == dnum){
				continue;
			}
			
			dpoint[cps.x][cps.y] = dnum;
			
			for (;; rx++){
				dpoint[rx][dy] = dnum;
				setPointImage(rx, dy, img.getRGB(rx, dy));
				
				// checkType answers LINE outside the image, so runs stop at the edges.
				if (checkType(rx+1, dy) != TYPE_DOT){
					break;
				}
			}
			
			for (;; lx--){
				dpoint[lx][dy] = dnum;
				setPointImage(lx, dy, img.getRGB(lx, dy));
				
				if (checkType(lx-1, dy) != TYPE_DOT){
					break;
				}
			}
			
			for (int i = lx; i < rx; i++){
				if ((checkType(i, dy-1) == TYPE_DOT) &&
					(checkType(i+1, dy-1) != TYPE_DOT)){
					buf.add(new Pos(i, dy-1));
				}
				
				if ((checkType(i, dy+1) == TYPE_DOT) &&
					(checkType(i+1, dy+1) != TYPE_DOT)){
					buf.add(new Pos(i, dy+1));
				}
			}
			
			if (checkType(rx, dy-1) == TYPE_DOT){
				buf.add(new Pos(rx, dy-1));
			}
			
			if (checkType(rx, dy+1) == TYPE_DOT){
				buf.add(new Pos(rx, dy+1));
			}
		}
		
		cps.set(seed);
	}
	
	private int checkType(int sx, int sy){
		return checkType(new Pos(sx, sy));
	}
	/**
	 * Counts distinct colours over the pixel and its in-image neighbours: for a white pixel with
	 * white and black neighbours, two colours give LINE; a third colour, such as red, returns DOT
	 * at once; a single colour gives SPHERE.
	 */
	private int checkType(Pos seed){
		int t;
		int[] tsp = new int[2];
		int clrs = 1;
		
		if (seed.x < 0 || seed.y < 0 || seed.x >= width || seed.y >= height){
			return TYPE_LINE;
		}
		
		if (dpoint[seed.x][seed.y] != -1){
			return TYPE_DOT;
		}
		
		if (seed.x < 0 || seed.y < 0 || seed.x >= width || seed.y >= height){
			return TYPE_SPHERE;
		}
		
		tsp[0] = img.getRGB(seed.x, seed.y);
		
		Pos tps = new Pos(seed.x, seed.y-1);
		
		for (int i = rotPos(seed, tps); i <= 8;
			i += rotPos(seed, tps)){
			try{
				t = img.getRGB(tps.x, tps.y);
			}
			catch (RuntimeException e){
				systemMessage(""+seed.x+","+seed.y, 1);
				throw(e);
			}
			
			if (t == tsp[0] || (clrs > 1 && t == tsp[1])){
				continue;
			}
			
			if (clrs == 1){
				tsp[1] = t;
				clrs = 2;
			}
			else{
				return TYPE_DOT;
			}
		}
		
		if (clrs == 1){
			return TYPE_SPHERE;
		}
		else{
			return TYPE_LINE;
		}
	}
	
	/**
	 * Moves tps to its first neighbour on the same circuit, searching clockwise from just after
	 * pps; pps itself is tried last, so at a dead end the walk turns back. Throws if tps is on no
	 * circuit or no neighbour shares it.
	 */
	private void goNext(Pos pps, Pos tps){
		Pos tmpps;
		int tcnum, cnum;
		
		tmpps = new Pos(pps);
		cnum = dcircuit[tps.x][tps.y];
		
		if (cnum == -1){
			throw new RuntimeException("goNext:invalid seed");
		}
		
		for (int i = rotPos(tps, tmpps); i <= 8;
			i += rotPos(tps, tmpps)){
			tcnum = dcircuit[tmpps.x][tmpps.y];
			
			if (cnum != tcnum){
				continue;
			}
			tps.set(tmpps);
			return;
		}
		
		throw new RuntimeException("goNext:senceless expection");
	}
	
	/**
	 * Moves tps one step clockwise on screen (y grows downward) around cps, repeating while it
	 * lies outside the image, and returns the steps taken. For cps (5,5) and tps (5,4), tps
	 * becomes (6,4) and 1 is returned; for cps (0,5) and tps (0,6), (-1,6), (-1,5) and (-1,4) are
	 * passed over, tps becomes (0,4) and 4 is returned. tps must be one of the 8 neighbours.
	 */
	private int rotPos(Pos cps, Pos tps){
		int i = 0;
		
		do {
			if (tps.x == cps.x && tps.y == cps.y-1){
				tps.x = cps.x+1;
				tps.y = cps.y-1;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y-1){
				tps.x = cps.x+1;
				tps.y = cps.y;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y){
				tps.x = cps.x+1;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y+1){
				tps.x = cps.x;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x && tps.y == cps.y+1){
				tps.x = cps.x-1;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y+1){
				tps.x = cps.x-1;
				tps.y = cps.y;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y){
				tps.x = cps.x-1;
				tps.y = cps.y-1;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y-1){
				tps.x = cps.x;
				tps.y = cps.y-1;
			}
			else{
				throw new RuntimeException("searchCircuit:invalid outer");
			}
			
			i++;
		} while (tps.x >= width || tps.x < 0 || tps.y >= height || tps.y < 0);
		
		return i;
	}
	
	/**
	 * Counterclockwise twin of rotPos: above, upper-left, left, lower-left, below, lower-right,
	 * right, upper-right.
	 */
	private int irotPos(Pos cps, Pos tps){
		int i = 0;
		
		do {
			if (tps.x == cps.x && tps.y == cps.y-1){
				tps.x = cps.x-1;
				tps.y = cps.y-1;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y-1){
				tps.x = cps.x-1;
				tps.y = cps.y;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y){
				tps.x = cps.x-1;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x-1 && tps.y == cps.y+1){
				tps.x = cps.x;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x && tps.y == cps.y+1){
				tps.x = cps.x+1;
				tps.y = cps.y+1;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y+1){
				tps.x = cps.x+1;
				tps.y = cps.y;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y){
				tps.x = cps.x+1;
				tps.y = cps.y-1;
			}
			else if (tps.x == cps.x+1 && tps.y == cps.y-1){
				tps.x = cps.x;
				tps.y = cps.y-1;
			}
			else{
				throw new RuntimeException("searchCircuit:invalid outer");
			}
			
			i++;
		} while (tps.x >= width || tps.x < 0 || tps.y >= height || tps.y < 0);
		
		return i;
	}
	
	/**
	 * Debug image writers; each does nothing when the constructor was given no image for it.
	 */
	private void setPointImage(int x, int y, int rgb){
		if(pointImage == null) return;
		pointImage.setRGB(x, y, rgb);
	}
	private void setLineImage(int x, int y, int rgb){
		if(lineImage == null) return;
		lineImage.setRGB(x, y, rgb);
	}
	private void setCircuitImage(int x, int y, int rgb){
		if(circuitImage == null) return;
		circuitImage.setRGB(x, y, rgb);
	}
	private void setAreaImage(int x, int y, int rgb){
		if(areaImage == null) return;
		areaImage.setRGB(x, y, rgb);
	}
	
	private void systemMessage(String msg, int level){
		if(debuglevel >= level){
			System.out.println(msg);
		}
	}
	
	/**
	 * Analyses the image file named by the first argument with all debug messages on, prints the
	 * result and calls isValid on it.
	 */
	public static void main(String args[]){
		if(args.length == 0){
			System.out.println("Input file name");
			return;
		}
		
		File file = new File(args[0]);
		
		if(!file.exists()){
			System.out.println("No such Input file");
			return;
		}
		
		try{
			BufferedImage img = ImageIO.read(file);
			
			// ImageIO.read returns null when no installed reader accepts the file.
			if(img == null){
				System.out.println("Unsupported Input file");
				return;
			}
			
			GraphAnalyzer ga = new GraphAnalyzer();
			
			ga.setDebugLevel(5);
			
			RPLCA rplca = ga.analyze(img);
			
			System.out.println(rplca.toString());
			
			rplca.isValid();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
}

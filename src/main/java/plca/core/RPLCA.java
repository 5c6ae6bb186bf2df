/*
 * Holds a whole topology: sets of RPoint, RLine, RCircuit and RArea objects, an outermost circuit,
 * a frame size and user data. Elements are built by the create*Instance factories and then added
 * by callers to the live sets that the getters return. The isValid overloads check membership and
 * structure, and the no-argument form runs them over every set. The Containing queries climb from
 * points to lines to circuits to areas by scanning those sets. createCopy rebuilds the structure
 * kind by kind, and createMinimum simplifies such a copy.
 */
package plca.core;

import selraria.math.BVector2d;
import selraria.math.SetHandler;

/**
 * PLCA理論によるトポロジー構造のクラスです．
 * 
 */
public class RPLCA implements Representation {
	
	/**
	 * 外枠のサイズです．
	 */
	private BVector2d frameSize = new BVector2d();
	
	/**
	 * 名前です．
	 */
	private String name;
	/**
	 * RPointの集合です．
	 */
	private java.util.Set rPoints;
	/**
	 * RLineの集合です．
	 */
	private java.util.Set rLines;
	/**
	 * RCircuitの集合です．
	 */
	private java.util.Set rCircuits;
	/**
	 * RAreaの集合です．
	 */
	private java.util.Set rAreas;
	/**
	 * 最外郭のRCircuitです．
	 */
	private RCircuit outermost;
	/**
	 * ユーザデータです．
	 */
	private Object userData;
	
	/**
	 * コンストラクターです．
	 * @param name 名前
	 */
	public RPLCA(String name) {
		// All four collections are HashSets, so the contains tests in isValid and the Containing
		// queries rely on the elements' equals and hashCode, and iteration order is not fixed.
		this.name = name;
		rPoints = new java.util.HashSet();
		rLines = new java.util.HashSet();
		rCircuits = new java.util.HashSet();
		rAreas = new java.util.HashSet();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		if (name == null) throw new NullPointerException();
		this.name = name;
	}
	
	/**
	 * この理論の最外郭のRCircuitを返します．
	 * @return 最外郭のRCircuit
	 */
	public RCircuit getOutermost() {
		return outermost;
	}
	
	/**
	 * 最外郭のRCircuitを設定します．
	 * @param outer 最外郭のRCircuit
	 */
	public void setOutermost(RCircuit outer) {
		outermost = outer;
	}

	/**
	 * RCircuitの集合を返します．
	 * @return RCircuitの集合
	 */
	public java.util.Set getRCircuits() {
		return rCircuits;
	}
	
	/**
	 * RPointの集合を返します．
	 * @return RPointの集合
	 */
	public java.util.Set getRPoints() {
		// Like the other set getters, this returns the field itself; adding to it is how an
		// element joins this structure, as createCopy does.
		return rPoints;
	}
	
	/**
	 * RLineの集合を返します．
	 * @return RLineの集合
	 */
	public java.util.Set getRLines() {
		return rLines;
	}
	
	/**
	 * RAreaの集合を返します．
	 * @return RAreaの集合
	 */
	public java.util.Set getRAreas() {
		return rAreas;
	}
	
	
	public String toString() {
		// Each set is walked once: sb gets one summary line of names per set, sb2 gets every
		// element's full toString, and sb2 is appended after the summary.
		StringBuffer sb = new StringBuffer();
		StringBuffer sb2 = new StringBuffer();
		java.util.Iterator ite;
		Representation rep;

		ite = getRPoints().iterator();
		sb.append("RPoints = {");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");

		ite = getRLines().iterator();
		sb.append("RLines = {");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");

		ite = getRCircuits().iterator();
		sb.append("RCircuits = {");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");

		ite = getRAreas().iterator();
		sb.append("RAreas = {");
		while (ite.hasNext()) {
			rep = (Representation) ite.next();
			sb.append(rep.getName());
			sb2.append(rep.toString() + "\n");
			if (ite.hasNext()) sb.append(", ");
		}
		sb.append("}\n");

		// Only the outermost circuit's name is printed here; its routes appear in the RCircuits
		// detail.
		sb.append("Outermost = " + getOutermost().getName() + "\n");
		return sb.toString() + sb2.toString();
	}

	
	/**
	 * RPointがこのRPLCAに属しているか判断し，異常があった場合例外を投げます．
	 * @param point 対象となるRPoint
	 * @throws InvalidRPLCAException RPointがこのRPLCAに属していない場合
	 */
	public void isValid(RPoint point) throws InvalidRPLCAException {
		if (!getRPoints().contains(point)) {
			throw new InvalidRPointException("No such Rpoint", point);
		}
	}
	
	/**
	 * RLineがこのRPLCAに属しているか判断し，異常があった場合例外を投げます．
	 * @param line 対象となるRLine
	 * @throws InvalidRPLCAException RLineがこのRPLCAに属していない場合
	 */
	public void isValid(RLine line) throws InvalidRPLCAException {
		if (!getRLines().contains(line)) {
			throw new InvalidRLineException(
				"No such RLine:" + line.getName(), line);
		}
	}
	
	/**
	 * RCircuitがこのRPLCAに属しているか判断し，異常があった場合例外を投げます．
	 * @param circuit 対象となるRCircuit
	 * @throws InvalidRPLCAException RCircuitがこのRPLCAに属していない場合
	 */
	public void isValid(RCircuit circuit) throws InvalidRPLCAException {
		// A circuit passes only if it belongs here, has at least one route, uses only lines that
		// belong here, and is closed.
		if (!getRCircuits().contains(circuit)) {
			throw new InvalidRCircuitException(
				"No such RCircuit:" + circuit.getName(), circuit);
		}
		if (circuit.getRRoutes().size() == 0) {
			throw new InvalidRLineException(
				"Number of RRoutes of RCircuit musy be 1 or more." + circuit.getName(), circuit);
		}
		// Walks the routes in list order; knot holds the end of the previous route, and each next
		// route must start at that same object (compared with !=, not equals). Example: routes
		// a→b, b→c, c→a set knot to b, then c, then a, which is start, so the circuit passes. A
		// single route passes only if it starts and ends at the same point.
		java.util.Iterator ite = circuit.getRRoutes().iterator();
		RRoute route = (RRoute) ite.next();
		isValid(route.getParentRLine());
		RPoint start = route.getRPoint1();
		RPoint knot = route.getRPoint2();
		while (ite.hasNext()) {
			route = (RRoute) ite.next();
			isValid(route.getParentRLine());
			if (knot != route.getRPoint1()) {
				throw new InvalidRCircuitException(
					"RCircuit must be continuity." + circuit.getName(), circuit);
			}
			knot = route.getRPoint2();
		}
		// Closure check: after the last route the walk must be back at the first route's start
		// point.
		if (knot != start) {
			throw new InvalidRCircuitException(
				"RCircuit must be continuity." + circuit.getName(), circuit);
		}
	}
	
	/**
	 * RAreaがこのRPLCAに属しているか判断し，異常があった場合例外を投げます．
	 * @param area 対象となるRArea
	 * @throws InvalidRPLCAException RAreaがこのRPLCAに属していない場合
	 */
	public void isValid(RArea area) throws InvalidRPLCAException {
		if (!getRAreas().contains(area)) {
			throw new InvalidRAreaException("No such RArea", area);
		}
		// The circuits are copied into an array so each unordered pair i<j is compared once; n
		// circuits give n(n-1)/2 pairs, e.g. 3 circuits give 3 pairs.
		RCircuit cs[] = new RCircuit[area.getRCircuits().size()];
		System.arraycopy(area.getRCircuits().toArray(), 0, cs, 0, cs.length); 
		// Circuits in one area must share no point and no line; the first clash found throws,
		// naming both circuits.
		for (int i = 0; i < cs.length; ++i ) {
			for (int j = i + 1; j < cs.length; ++j) {
				// 関係がNONINTERSECT以外の場合は共通要素があるとみなす
				if (SetHandler.checkRelation(cs[i].getContainRPoint(), cs[j].getContainRPoint()) != SetHandler.NONINTERSECT) {
					throw new InvalidRAreaException(
						cs[i].getName() + " and " + cs[j].getName() +
						"has common RPoint in " + area.getName(), area);
				}
				if (SetHandler.checkRelation(cs[i].getContainRLine(), cs[j].getContainRLine()) != SetHandler.NONINTERSECT) {
					throw new InvalidRAreaException(
						cs[i].getName() + " and " + cs[j].getName() +
						"has common RLine in " + area.getName(), area);
				}
				
			}
		}
	}
	
	/**
	 * RPLCAが正常であるかどうかを検査します．
	 * @throws InvalidRPLCAException このRPLCAが異常である場合
	 */
	public void isValid() throws InvalidRPLCAException {
		// Runs the checks in the order points, lines, circuits, areas and stops at the first
		// exception, whose getSource gives the failing element.
		java.util.Iterator ite;
		ite = getRPoints().iterator();
		while (ite.hasNext()) {
			RPoint point = (RPoint) ite.next();
			isValid(point);
		}
		ite = getRLines().iterator();
		while (ite.hasNext()) {
			RLine line = (RLine) ite.next();
			isValid(line);
		}
		ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit) ite.next();
			isValid(circuit);
		}
		ite = getRAreas().iterator();
		while (ite.hasNext()) {
			RArea area = (RArea) ite.next();
			isValid(area);
		}
	}
	
	/**
	 * 引数のRPointを含むRLineの集合を返します．
	 * @param point 対象となるRPoint
	 * @return RPointを含むRLineの集合
	 */
	public java.util.Set getRLineContaining(RPoint point) {
		// Scans every line and compares ends by identity; a loop line with both ends on the point
		// is added once.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRLines().iterator();
		while (ite.hasNext()) {
			RLine line = (RLine) ite.next();
			if (line.getRPoint1() == point || line.getRPoint2() == point) {
				hashSet.add(line);
			}
		}
		return hashSet;
	}
	
	/**
	 * 引数のRLineを含むRCircuitの集合を返します．
	 * @param line 対象となるRLine
	 * @return RLineを含むRCircuitの集合
	 */
	public java.util.Set getRCircuitContaining(RLine line) {
		// A circuit matches if its route list holds either of the line's two routes, so the
		// direction in which it runs the line does not matter.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit) ite.next();
			if (circuit.getRRoutes().contains(line.getRRoute1()) ||
				circuit.getRRoutes().contains(line.getRRoute2())) {
				hashSet.add(circuit);
			}
		}
		return hashSet;
	}
	
	/**
	 * 引数のRPointを含むRCircuitの集合を返します．
	 * @param point 対象となるRPoint
	 * @return RPointを含むRCircuitの集合 
	 */
	public java.util.Set getRCircuitContaining(RPoint point) {
		// Goes through lines: every line touching the point, then every circuit using such a line,
		// merged without repeats. A point that no line touches gives an empty set.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRLineContaining(point).iterator();
		while (ite.hasNext()) {
			RLine line = (RLine) ite.next();
			hashSet.addAll(getRCircuitContaining(line));
		}
		return hashSet;
	}
	
	/**
	 * 引数のRCircuitを含むRAreaの集合を返します．
	 * @param circuit 対象となるRCircuit
	 * @return RCircuitを含むRAreaの集合
	 */
	public java.util.Set getRAreaContaining(RCircuit circuit) {
		// A direct membership test of the circuit in each area's circuit set.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRAreas().iterator();
		while (ite.hasNext()) {
			RArea area = (RArea) ite.next();
			if (area.getRCircuits().contains(circuit)) {
				hashSet.add(area);
			}
		}
		return hashSet;
	}

	/**
	 * 引数のRLineを含むRAreaの集合を返します．
	 * @param line 対象となるRLine
	 * @return RLineを含むRAreaの集合
	 */
	public java.util.Set getRAreaContaining(RLine line) {
		// Chains the two lower queries, line to circuits and then circuits to areas.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRCircuitContaining(line).iterator();
		while (ite.hasNext()) {
			RCircuit circuit = (RCircuit) ite.next();
			hashSet.addAll(getRAreaContaining(circuit));
		}
		return hashSet;
	}
	
	/**
	 * 引数のRPointを含むRAreaの集合を返します．
	 * @param point 対象となるRPoint
	 * @return RPointを含むRAreaの集合
	 */
	public java.util.Set getRAreaContaining(RPoint point) {
		// Point to lines to areas; each line reruns the circuit scan and each circuit the area
		// scan, so the cost grows with lines times circuits times areas.
		java.util.HashSet hashSet = new java.util.HashSet();
		java.util.Iterator ite = getRLineContaining(point).iterator();
		while (ite.hasNext()) {
			RLine line = (RLine) ite.next();
			hashSet.addAll(getRAreaContaining(line));
		}
		return hashSet;
	}

	/**
	 * 引数のRCircuitとジョイントしているRCircuitの集合を返します．
	 * @param circuit 対象となるRCircuit
	 * @return RCircuitとジョイントしているRCircuitの集合
	 */
	public java.util.Set getRCircuitsJointWith(RCircuit circuit){
		// Collects every circuit that uses any line of this circuit, then removes the circuit
		// itself. Example: two circuits that share one line each appear in the other's result,
		// while circuits that meet only at a point do not.
		java.util.Iterator ite = circuit.getRRoutes().iterator();
		java.util.Set result = new java.util.HashSet();
		while(ite.hasNext()){
			RLine l = ((RRoute)ite.next()).getParentRLine();
			result.addAll(getRCircuitContaining(l));
		}
		result.remove(circuit);
		return result;
	}
	
	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
	}

	
	/**
	 * @return Returns the frameSize.
	 */
	public BVector2d getFrameSize() {
		return frameSize;
	}

	/**
	 * @param frameSize The frameSize to set.
	 */
	public void setFrameSize(BVector2d frameSize) {
		// The new value is passed to the field's own set method instead of replacing the field, so
		// the object from getFrameSize stays the one this structure holds.
		this.frameSize.set(frameSize);
	}
	
	/**
	 * @param name 名前
	 * @return すでにRPointsに存在しているかどうか
	 */
	public boolean checkNameInRPoints(String name){
		// Compares with name.equals and returns at the first match, so a null name throws
		// NullPointerException once the set has any element; uniqueness of names is not enforced
		// here.
		java.util.Iterator ite;
		ite = getRPoints().iterator();
		while(ite.hasNext()){
			if(name.equals(((Representation)ite.next()).getName()))return true;
		}
		return false;
	}
	
	/**
	 * @param name 名前
	 * @return すでにRLinesに存在しているかどうか
	 */
	public boolean checkNameInRLines(String name){
		java.util.Iterator ite;
		ite = getRLines().iterator();
		while(ite.hasNext()){
			if(name.equals(((Representation)ite.next()).getName()))return true;
		}
		return false;
	}
	
	/**
	 * @param name　名前
	 * @return すでにRCircuitsに存在しているかどうか
	 */
	public boolean checkNameInRCircuits(String name){
		java.util.Iterator ite;
		ite = getRCircuits().iterator();
		while(ite.hasNext()){
			if(name.equals(((Representation)ite.next()).getName()))return true;
		}
		return false;
	}
	
	/**
	 * @param name　名前
	 * @return すでにRAreasに存在しているかどうか
	 */
	public boolean checkNameInRAreas(String name){
		java.util.Iterator ite;
		ite = getRAreas().iterator();
		while(ite.hasNext()){
			if(name.equals(((Representation)ite.next()).getName()))return true;
		}
		return false;
	}
	
	/**
	 * @param name 名前
	 * @return すでにRPLCAに存在しているかどうか
	 */
	public boolean checkName(String name){
		// Stops at the first hit, checking points, lines, circuits and areas in that order.
		return this.checkNameInRPoints(name) ||
			   this.checkNameInRLines(name) ||
			   this.checkNameInRCircuits(name) ||
			   this.checkNameInRAreas(name);
	}
			
	
	/**
	 * @param name RPointの名前
	 * @return　引数の名前をもつRPoint
	 */
	public RPoint getRPointByName(String name){
		java.util.Iterator ite;
		ite = getRPoints().iterator();
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			if(name.equals(rep.getName()))return (RPoint)rep;
		}
		return null;
	}
	
	/**
	 * @param name　RLineの名前
	 * @return RLine
	 */
	public RLine getRLineByName(String name){
		java.util.Iterator ite;
		ite = getRLines().iterator();
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			if(name.equals(rep.getName()))return (RLine)rep;
		}
		return null;
	}
	
	/**
	 * @param name　RCircuitの名前
	 * @return RCircuit
	 */
	public RCircuit getRCircuitByName(String name){
		java.util.Iterator ite;
		ite = getRCircuits().iterator();
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			if(name.equals(rep.getName()))return (RCircuit)rep;
		}
		return null;
	}
	
	/**
	 * @param name　RAreaの名前
	 * @return　RArea
	 */
	public RArea getRAreaByName(String name){
		java.util.Iterator ite;
		ite = getRAreas().iterator();
		while(ite.hasNext()){
			Representation rep = (Representation)ite.next();
			if(name.equals(rep.getName()))return (RArea)rep;
		}
		return null;
	}
	
	/**
	 * @param name 項の名前
	 * @return　項
	 */
	public Representation getRepresentationByName(String name){
		// Searches areas, then circuits, then lines, then points, so when two kinds of element
		// share a name the higher-level one wins; null means no element has that name.
		Representation rep;
		rep = getRAreaByName(name);
		if(rep != null)return rep;
		rep = getRCircuitByName(name);
		if(rep != null)return rep;
		rep = getRLineByName(name);
		if(rep != null)return rep;
		rep = getRPointByName(name);
		return rep;
	}
	
	/**
	 * 名前を引数にRPointを作成し返します．
	 * @param name 名前
	 * @return RPoint
	 */
	public RPoint createRPointInstance(String name){
		// The factories only construct and add the new element to no set. createCopy builds every
		// element through them, so a subclass that overrides them gets copies of its own element
		// types.
		return new RPoint(name);
	}
	
	/**
	 * 名前・二つのRPointを引数にRLineを作成し返します．
	 * @param name 名前
	 * @param d1   RPoint1
	 * @param d2   RPoint2
	 * @return RLine
	 */
	public RLine createRLineInstance(String name, RPoint d1, RPoint d2){
		return new RLine(name,d1,d2);
	}
	
	/**
	 * 名前を引数にRCircuitを作成し返します．
	 * @param name 名前
	 * @return RCircuit
	 */
	public RCircuit createRCircuitInstance(String name){
		return new RCircuit(name);
	}
	
	/**
	 * 名前を引数にRAreaを作成し返します．
	 * @param name 名前
	 * @return RArea
	 */
	public RArea createRAreaInstance(String name){
		return new RArea(name);
	}

	/**
	 * 名前を引数にRPLCAを作成し返します．
	 * @param name 名前
	 * @return RPLCA
	 */
	public RPLCA createRPLCAInstance(String name){
		return new RPLCA(name);
	}
	
	/**
	 * RPLCAのコピーを返します．
	 * @return RPLCAのコピー
	 */
	public RPLCA createCopy() {
		// elementMap maps each original element to its copy. The kinds are copied in the order
		// points, lines, circuits, areas because each later kind looks up the copies of the
		// earlier ones.
		java.util.HashMap elementMap = new java.util.HashMap();
		RPLCA copy = createRPLCAInstance(getName());
		
		java.util.Iterator ite;
		
		ite = getRPoints().iterator();
		while (ite.hasNext()) {
			RPoint rep = (RPoint) ite.next();
			RPoint newRep = createRPointInstance(rep.getName());
			elementMap.put(rep, newRep);
			
			copy.getRPoints().add(newRep);
		}
		ite = getRLines().iterator();
		while (ite.hasNext()) {
			RLine rep = (RLine) ite.next();
			// Ends are resolved through the map, so an end point that is not in this structure's
			// point set becomes null in the copy.
			RPoint p1 = (RPoint) elementMap.get(rep.getRPoint1());
			RPoint p2 = (RPoint) elementMap.get(rep.getRPoint2());
			RLine newRep = createRLineInstance(
				rep.getName(), 
				p1, p2);
			elementMap.put(rep, newRep);
			
			copy.getRLines().add(newRep);
		}
		ite = getRCircuits().iterator();
		while (ite.hasNext()) {
			RCircuit rep = (RCircuit) ite.next();
			RCircuit newRep = createRCircuitInstance(rep.getName());
			elementMap.put(rep, newRep);
			
			copy.getRCircuits().add(newRep);
			
			// Routes are rebuilt by index to keep their order. Each one becomes the copied line's
			// route in the same slot, found by an identity test against the original line's
			// getRRoute1.
			for (int i = 0; i < rep.getRRoutes().size(); ++ i) {
				RRoute r = (RRoute) rep.getRRoutes().get(i);
				RLine l = (RLine) elementMap.get(r.getParentRLine());
				if (r.getParentRLine().getRRoute1() == r) {
					newRep.getRRoutes().add(l.getRRoute1());
				} else {
					newRep.getRRoutes().add(l.getRRoute2());
				}
			}
		}
		ite = getRAreas().iterator();
		while (ite.hasNext()) {
			RArea rep = (RArea) ite.next();
			RArea newRep = createRAreaInstance(rep.getName());
			elementMap.put(rep, newRep);
			
			copy.getRAreas().add(newRep);
			
			java.util.Iterator ite2 = rep.getRCircuits().iterator();
			while (ite2.hasNext()) {
				RCircuit c = (RCircuit) elementMap.get(ite2.next());
				newRep.getRCircuits().add(c);
			}
		}
		// The outermost circuit is looked up in the map, so it carries over only if it is also in
		// the circuit set; otherwise the copy's outermost is null.
		RCircuit outer = (RCircuit) elementMap.get(getOutermost());
		copy.setOutermost(outer);
		return copy;
	}
	
	/**
	 * 最小構成をもつRPLCAを作成して返します．
	 * @return 最小構成をもつRPLCA
	 */
	public RPLCA createMinimum(){
		// Works on a copy so this structure is left unchanged. A point is handed to
		// RPLCAOperator.removePoint only when exactly two lines touch it and neither line has the
		// same point at both ends, e.g. point b on lines a–b and b–c.
		RPLCA rplca = createCopy();
		// Iterates over a separate set, so changes to the copy's point set during the loop do not
		// disturb this iterator.
		java.util.HashSet points = new java.util.HashSet(rplca.getRPoints());
		java.util.Iterator ite = points.iterator();
		while(ite.hasNext()){
			RPoint p = (RPoint)ite.next();
			java.util.Set lineSet = rplca.getRLineContaining(p);
			// The lines are looked up in the copy's current state, so the count of two reflects
			// any earlier removals made in this loop.
			if(lineSet.size() == 2){
				RLine[] lines = new RLine[2];
				lineSet.toArray(lines);
				if(lines[0].getRPoint1() != lines[0].getRPoint2() &&
					lines[1].getRPoint1() != lines[1].getRPoint2()){
						try {
							RPLCAOperator.removePoint(rplca, p);
						} catch (RPLCAOperaterException e) {
							e.printStackTrace();
						}
				}
			}
		}
		return rplca;
	}
}

/*
 * Turns text into an RPLCA in two stages. createMap reads lines of the form name = value into a
 * map whose values are a HashSet for {...}, an ArrayList for [...], or the trimmed string
 * otherwise, using createHashSet and createArrayList for the item lists. createRPLCA then builds
 * points, lines, circuits, areas and finally the outermost circuit in that order, because each
 * stage looks up names that earlier stages put into one shared name map. The two sorting helpers
 * order any such representations by name through RepresentationComparator.
 */
package plca.tool;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import plca.core.RArea;
import plca.core.RCircuit;
import plca.core.RLine;
import plca.core.RPLCA;
import plca.core.RPoint;
import plca.core.RRoute;

public class RPLCAParser {
	/**
	 * Copies into a new TreeSet ordered by RepresentationComparator, so every element must be a
	 * Representation and iteration follows name order.
	 */
	public static Set getSortedRepresentationSet(Set arg) {
		Set result = new TreeSet(new RepresentationComparator());
		result.addAll(arg);
		return result;
	}

	/**
	 * Same ordering as the set version, returned as an array.
	 */
	public static Object[] getSortedRepresentationArray(Set arg) {
		Set result = new TreeSet(new RepresentationComparator());
		result.addAll(arg);
		return result.toArray();
	}


	/**
	 * Expects the map produced by createMap: the keys Points, Lines, Circuits and Areas each name
	 * a set of names, each line and circuit name has its own list entry, each area name has its
	 * own set entry, and Outermost names a circuit.
	 */
	public static RPLCA createRPLCA(HashMap hashMap) {
		// One namespace for all kinds, so a line named like an existing point, for example, makes
		// the put below return the old value and throw.
		HashMap nameMap = new HashMap();

		HashSet pointSet = (HashSet) hashMap.get("Points");
		HashSet lineSet = (HashSet) hashMap.get("Lines");
		HashSet circuitSet = (HashSet) hashMap.get("Circuits");
		HashSet areaSet = (HashSet) hashMap.get("Areas");
		if (pointSet == null ||
				lineSet == null ||
				circuitSet == null ||
				areaSet == null) {
			throw new RuntimeException();
		}

		RPLCA rplca = new RPLCA("plca");
		Iterator ite = pointSet.iterator();
		while (ite.hasNext()) {
			String name = (String) ite.next();
			RPoint rep = rplca.createRPointInstance(name);
			rplca.getRPoints().add(rep);
			if (nameMap.put(name, rep) != null) {
				throw new RuntimeException("Name " + name + "");
			}
		}
		ite = lineSet.iterator();
		while (ite.hasNext()) {
			String name = (String) ite.next();
			// A line entry must be a list of exactly two point names; list position decides which
			// point becomes point1 and which becomes point2.
			ArrayList points = (ArrayList) hashMap.get(name);
			if (points == null) {
				throw new RuntimeException("No information about " +
						name);
			}
			if (points.size() != 2) {
				throw new RuntimeException(
						"Size of " + name + ".points must be 2.");
			}
			RPoint point1 = (RPoint) nameMap.get(points.get(0));
			if (point1 == null) {
				throw new RuntimeException("No such point " + points.get(0) +
						" in " + name);
			}
			RPoint point2 = (RPoint) nameMap.get(points.get(1));
			if (point2 == null) {
				throw new RuntimeException("No such point " + points.get(1) +
						" in " + name);
			}
			RLine rep = rplca.createRLineInstance(name, point1, point2);
			rplca.getRLines().add(rep);
			if (nameMap.put(name, rep) != null) {
				throw new RuntimeException("Name " + name + "");
			}
		}
		ite = circuitSet.iterator();
		while (ite.hasNext()) {
			String name = (String) ite.next();
			ArrayList lines = (ArrayList) hashMap.get(name);
			if (lines == null) {
				throw new RuntimeException("No information about " +
						name);
			}
			RCircuit rep = rplca.createRCircuitInstance(name);
			for (int i = 0;i < lines.size();i++) {
				String tmp = (String) lines.get(i);
				// Each item is a line name followed by a direction sign, for example "e3-" gives
				// line e3 with '-'; items from createArrayList are never empty, so charAt is in
				// range.
				String lineName = tmp.substring(0, tmp.length() - 1);
				// Used only as a flag: 1 for '+' and 0 for '-'.
				char routeDirection;
				{
					char tmpChar = tmp.charAt(tmp.length() - 1);
					if (tmpChar == '+') {
						//順
						routeDirection = 1;
					} else if (tmpChar == '-') {
						//逆
						routeDirection = 0;
					} else {
						throw new RuntimeException("Invalid route " + tmp +
								" in " + name);
					}
				}
				RLine line;
				// A bare "+" or "-" leaves an empty line name, which is rejected here.
				if (lineName.length() == 0) {
					throw new RuntimeException("No such route " + tmp +
							" in " + name);
				} else {
					// The cast assumes the name belongs to a line; a name that maps to a point
					// makes the cast throw ClassCastException.
					line = (RLine) nameMap.get(lineName);
					if (line == null) {
						throw new RuntimeException("No such line " + lineName +
								" in " + name);
					}
				}
				RRoute route;
				// '+' takes the line's first route and '-' its second, so the sign picks which of
				// the two routes of one line the circuit uses.
				if (routeDirection == 1) {
					route = line.getRRoute1();
				} else {
					route = line.getRRoute2();
				}
				// Routes are appended in list order, so the circuit keeps the order written in the
				// text.
				rep.getRRoutes().add(route);
			}
			rplca.getRCircuits().add(rep);
			if (nameMap.put(name, rep) != null) {
				throw new RuntimeException("Name " + name + "");
			}
		}
		ite = areaSet.iterator();
		while (ite.hasNext()) {
			String name = (String) ite.next();
			// An area value is a {...} set of circuit names, so its circuits carry no order.
			HashSet circuits = (HashSet) hashMap.get(name);
			Iterator ite2 = circuits.iterator();
			RArea rep = rplca.createRAreaInstance(name);
			while (ite2.hasNext()) {
				String cn = (String) ite2.next();
				RCircuit circuit = (RCircuit) nameMap.get(cn);
				if (circuit == null) {
					throw new RuntimeException("No such circuit " + cn +
							" in " + name);
				}
				rep.getRCircuits().add(circuit);
			}
			rplca.getRAreas().add(rep);
			if (nameMap.put(name, rep) != null) {
				throw new RuntimeException("Name " + name + "");
			}
		}
		// Outermost must be a plain value without brackets, since only that form is stored as a
		// String.
		String outermostName = (String) hashMap.get("Outermost");
		if (outermostName == null) {
			throw new RuntimeException("No information about Outermost");
		}
		RCircuit outermost = (RCircuit) nameMap.get(outermostName);
		if (outermost == null) {
			throw new RuntimeException("No such circuit " + outermostName +
					"as OuterMost");
		}
		// Set last, once every circuit exists, so the name can resolve.
		rplca.setOutermost(outermost);

		return rplca;
	}

	/**
	 * A later line with an already used name replaces the earlier value, and a blank line throws
	 * because splitting it yields only one part.
	 */
	public static HashMap createMap(BufferedReader reader) throws IOException, InvalidStringException {
		HashMap hashMap = new HashMap();
		String line;
		while ((line = reader.readLine()) != null) {
			// Limit 2 splits at the first '=' only, so "a = b=c" gives name a and value "b=c".
			String[] tmp = line.split("[=]", 2);
			if (tmp.length != 2) {
				throw new InvalidStringException();
			}
			String name = tmp[0].trim();
			String setStr = tmp[1].trim();
			// "{}" and "[]" are the shortest bracketed values, so a one-character value is
			// rejected even as a plain string.
			if (setStr.length() < 2) {
				throw new InvalidStringException();
			}
			if ((setStr.charAt(0) == '{') &&
					(setStr.charAt(setStr.length() - 1) == '}')) {
				HashSet hashSet;
				// Handled apart because createHashSet("") would see one empty item and throw.
				if (setStr.length() == 2) {
					hashSet = new HashSet();
				} else {
					hashSet = createHashSet(
							setStr.substring(1, setStr.length() - 1));
				}
				hashMap.put(name, hashSet);
			} else if ((setStr.charAt(0) == '[') &&
					(setStr.charAt(setStr.length() - 1) == ']')) {
				ArrayList arrayList;
				if (setStr.length() == 2) {
					arrayList = new ArrayList();
				} else {
					arrayList = createArrayList(
							setStr.substring(1, setStr.length() - 1));
				}
				hashMap.put(name, arrayList);
			} else {
				hashMap.put(name, setStr);
			}
		}
		return hashMap;
	}

	/**
	 * Splits on commas and trims each item; "a, ,b" throws on the blank item, "a,b,a" gives {a,
	 * b}, and "a,b," passes because split drops trailing empty strings.
	 */
	public static HashSet createHashSet(String data) throws InvalidStringException {
		HashSet hashSet = new HashSet();
		String[] strs = data.split("[,]");
		for (int i = 0;i < strs.length;i++) {
			String tmp = strs[i].trim();
			if (tmp.length() == 0) {
				throw new InvalidStringException();
			}
			hashSet.add(tmp);
		}
		return hashSet;
	}

	/**
	 * Same rules as createHashSet, but order and duplicates are kept, so "b,a,b" gives [b, a, b].
	 */
	public static ArrayList createArrayList(String data) throws InvalidStringException {
		ArrayList arrayList = new ArrayList();
		String[] strs = data.split("[,]");
		for (int i = 0;i < strs.length;i++) {
			String tmp = strs[i].trim();
			if (tmp.length() == 0) {
				throw new InvalidStringException();
			}
			arrayList.add(tmp);
		}
		return arrayList;
	}
}

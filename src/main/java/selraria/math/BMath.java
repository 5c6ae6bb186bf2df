/*
 * Geometry helpers for 2D collision and containment tests on BVector2d points and BPolygon vertex
 * rings. Most tests take rings of offsets from a centre, add the centre position, and walk each
 * edge from the previous vertex to the current one, starting with the closing edge from the last
 * vertex to the first. Segment intersection comes from getIntersection plus the segment range
 * check. Convex overlap uses a separating-edge test on the sign of a cross product, so results
 * depend on the vertex winding of each ring. Scratch vectors are created inside each call, so no
 * state is shared between calls.
 */
package selraria.math;

public class BMath {
	/** 回転は関係無い */
	public static int ROTATION_NO = 0;
	/** 時計回り */
	public static int ROTATION_RIGHT = 1;
	/** 反時計回り */
	public static int ROTATION_LEFT = 2;
	
	/**
	 * Threshold for "no hit": a result still at its Double.MAX_VALUE start value exceeds it and is
	 * turned into NaN.
	 */
	private static final double max_distance = 9.223372036854776E15;
	
	
	/**
	 * Tests each ring of the polygon and keeps the smallest non-NaN distance; if every ring
	 * returns NaN, d stays at Double.MAX_VALUE and NaN is returned.
	 */
	public static double getClosestIntersection(BVector2d start, BVector2d end, BVector2d pos, BPolygon pg) {
		BVector2d[][] vss = pg.getVertices();
		double d = Double.MAX_VALUE;
		for ( int i=0; i< vss.length; i++) {
			double t = BMath.getClosestIntersection(start, end, pos, vss[i]);
			if ( !Double.isNaN(t) && t < d ) d = t;
		}
		if ( d > max_distance ) return Double.NaN;
		return d;
	}
	
	/**
	 * 始点と終点を結ぶ線分と、頂点によって作られる線分との交点のうち、始点から最も近いものまでの距離を返す。<br>
	 * どの線分とも交わらなかった場合は Double.NaN を返す。
	 */
	public static double getClosestIntersection(BVector2d start, BVector2d end, BVector2d pos, BVector2d[] vs) {
		// 計算過程で用いるVector
		BVector2d pos1 = new BVector2d();
		BVector2d pos2 = new BVector2d();
		BVector2d v = new BVector2d();
		
		// 頂点を走査して一番距離の短い＝近い線分と交差する点を探す
		pos1.x = pos.x + vs[vs.length-1].x;
		pos1.y = pos.y + vs[vs.length-1].y;
		double distance = Double.MAX_VALUE;
		// pos1 starts at the last vertex, so the first pass tests the closing edge; vs needs at
		// least one element or vs[vs.length-1] throws.
		for ( int i=0; i<vs.length; i++ ) {
			pos2.x = pos.x + vs[i].x;
			pos2.y = pos.y + vs[i].y;
			
			// 線分が交差しているならそれまで見つかった最も近い点よりも近いか判定する
			if ( getIntersection(v, start, end, pos1, pos2) ) {
				// The squared distance is compared here and the square root is taken once at the
				// end.
				double d = (v.x - start.x)*(v.x - start.x) + (v.y - start.y) * (v.y - start.y);
				if ( d < distance ) distance = d;
			}
			
			pos1.set(pos2);
		}
		
		// distance is still Double.MAX_VALUE only when no edge was hit.
		if ( distance > max_distance ) return Double.NaN;
		return Math.sqrt(distance);
	}
	
	/**
	 * ２直線の交点を計算し、その点が両方の線分に含まれているか判定する。
	 * p11----p12 の線分に p21----p22 の線分が交差する場合はtrueを返し、交点を dist に代入する
	 */
	public static boolean getIntersection(BVector2d dist, BVector2d p11, BVector2d p12, BVector2d p21, BVector2d p22) {
		// Each line is written as a*x + b*y + c = 0; substituting p11 or p12 into a1, b1, c1 gives
		// 0.
		double a1 = -(p12.y - p11.y);
		double a2 = -(p22.y - p21.y);
		double b1 = p12.x - p11.x;
		double b2 = p22.x - p21.x;
		double c1 = p11.x * p12.y - p12.x * p11.y;
		double c2 = p21.x * p22.y - p22.x * p21.y;
		
		// 直線は平行か、2線が一致するなら交点は存在しない
		double c = a1*b2 - a2*b1;
		// A zero determinant covers parallel lines, coincident lines and zero-length segments, so
		// touching collinear segments return false.
		if ( c == 0 ) return false;
		
		// 直線の交点
		BVector2d v = new BVector2d();
		// Cramer's rule, e.g. (0,0)-(2,2) against (0,2)-(2,0): a1=-2, b1=2, c1=0, a2=2, b2=2,
		// c2=-4, c=-8, giving x=(-8)/-8=1 and y=(-8)/-8=1.
		v.x = ( b1*c2 - b2*c1)/c;
		v.y = ( c1*a2 - c2*a1)/c;
		
		// 交点が2線分の間に存在しているか判定
		if ( isIntersect(v, p11, p12) && isIntersect(v, p21, p22) ) {
			// dist is written only when true is returned, so callers must ignore it after false.
			dist.set(v);
			return true;
		}
		return false;
	}
	/** 始点b1 終点b2 の線分の範囲に点aが含まれているならtrue */
	public static boolean isIntersect(BVector2d a, BVector2d b1, BVector2d b2) {
		// ２線分が直線上にあってそれが交差しているなら、
		// 判定点からの各線分の始点・終点ベクトルの内積が０以上になる。
		if ( (a.x-b1.x)*(b2.x-b1.x)+(a.y-b1.y)*(b2.y-b1.y) >= 0 && (a.x-b2.x)*(b1.x-b2.x)+(a.y-b2.y)*(b1.y-b2.y) >= 0 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * 2つのpolygonが交差しているか
	 */
	public static boolean isIntersect(BVector2d p1, BPolygon pg1, BVector2d p2, BPolygon pg2) {
		// 各頂点をまたいで走査
		for ( int i=0; i<pg1.getVertices().length; i++ ) {
			// The polygons overlap as soon as any ring of the first overlaps any ring of the
			// second; both share the same centre handling.
			BVector2d[] vs1 = pg1.getVertices()[i];
			for ( int j=0; j<pg2.getVertices().length; j++ ) {
				BVector2d[] vs2 = pg2.getVertices()[j];
				if ( isIntersect(p1, vs1, p2, vs2) ) return true;
			}
		}
		return false;
	}
	/**
	 * 2つの、それぞれの中心座標からの相対頂点座標によって定義される閉じた図形が交差しているならtrue
	 */
	public static boolean isIntersect(BVector2d p1, BVector2d[] vertices1, BVector2d p2, BVector2d[] vertices2) {
		// 頂点の走査用
		BVector2d pos1 = new BVector2d();
		BVector2d pos2 = new BVector2d();
		
		// 図形１が凸に限る
		pos1.x = p1.x + vertices1[vertices1.length-1].x;
		pos1.y = p1.y + vertices1[vertices1.length-1].y;
		// If some edge of shape 1 has every vertex of shape 2 strictly on its outer side, that
		// edge separates the shapes and the answer is false.
		for ( int i=0; i<vertices1.length; i++ ) {
			pos2.x = p1.x + vertices1[i].x;
			pos2.y = p1.y + vertices1[i].y;
			
			// 各辺を通る直線
			double a = -(pos2.y - pos1.y);
			double b = pos2.x - pos1.x;
			double c = pos1.x*pos2.y - pos2.x*pos1.y;

			// 直線の外側に図形２のすべての点があるなら交点なし
			boolean b_intersect = false;
			// a*x + b*y + c equals the cross product of the edge direction with (point − edge
			// start). For BPolygon SQUARE, width 1, the edge (-1,1)→(1,1) gives 2*(0−1) = −2 at
			// the origin, so that winding puts the interior at ≤ 0. Zero counts as inside, so
			// touching shapes count as intersecting.
			for ( int j=0; j<vertices2.length; j++ ) {
				// vs2[j]が辺を含む直線と交点を持つか判定する。
				// 頂点が右上にある条件を(vs.x, vs.y) > 0で表すと（左上が(0,0)の座標系のとき）
				// a*vs.x + b*vs.y + c > 0 になる
				// 交点を持たないとき、右上にある点を含むのとは反対側の直線上に他のすべての点が含まれる。
				if ( a*(p2.x + vertices2[j].x) + b*(p2.y + vertices2[j].y) + c <= 0 ) {
					b_intersect = true;
					break;
				}
			}
			if ( b_intersect ) {
				pos1.set(pos2);
				continue;
			} else {
				// No vertex of shape 2 reached the inner side of this edge.
				return false;
			}
		}

		// 図形２の各辺の外側に図形１の全ての頂点が含まれないこと
		pos1.x = p2.x + vertices2[vertices2.length-1].x;
		pos1.y = p2.y + vertices2[vertices2.length-1].y;
		for ( int i=0; i<vertices2.length; i++ ) {
			pos2.x = p2.x + vertices2[i].x;
			pos2.y = p2.y + vertices2[i].y;
			
			// 各辺を通る直線
			double a = -(pos2.y - pos1.y);
			double b = pos2.x - pos1.x;
			double c = pos1.x*pos2.y - pos2.x*pos1.y;

			// 直線の外側に図形１のすべての点があるなら交点なし
			boolean b_intersect = false;
			for ( int j=0; j<vertices1.length; j++ ) {
				// vs1[j]が辺を含む直線と交点を持つか判定する。
				// 頂点が右上にある条件を(vs.x, vs.y) > 0で表すと（左上が(0,0)の座標系のとき）
				// a*vs.x + b*vs.y + c > 0 になる
				// 交点を持たないとき、右上にある点を含むのとは反対側の直線上に他のすべての点が含まれる。
				if ( a*(p1.x + vertices1[j].x) + b*(p1.y + vertices1[j].y) + c <= 0 ) {
					b_intersect = true;
					break;
				}
			}
			if ( b_intersect ) {
				pos1.set(pos2);
				continue;
			} else {
				return false;
			}
		}
		
		// No edge of either shape separated them.
		return true;
	}
	
	/**
	 * 
	 * @param vertices1 中心位置からの相対頂点
	 * @param vertices2 中心位置からの相対頂点
	 * @return これらの図形が交差点を含むならtrue、それ以外ならfalse
	 */
	public static boolean isIntersect(BVector2d[] vertices1, BVector2d[] vertices2) {
		// 頂点の走査用
		BVector2d pos1 = new BVector2d();
		// Same two-pass test as the overload above, but the vertices are used as absolute
		// coordinates with no centre offset.
		BVector2d pos2 = new BVector2d();
		
		// 図形１が凸に限る
		pos1.x = vertices1[vertices1.length-1].x;
		pos1.y = vertices1[vertices1.length-1].y;
		for ( int i=0; i<vertices1.length; i++ ) {
			pos2.x = vertices1[i].x;
			pos2.y = vertices1[i].y;
			
			// 各辺を通る直線
			double a = -(pos2.y - pos1.y);
			double b = pos2.x - pos1.x;
			double c = pos1.x*pos2.y - pos2.x*pos1.y;

			// 直線の外側に図形２のすべての点があるなら交点なし
			boolean b_intersect = false;
			for ( int j=0; j<vertices2.length; j++ ) {
				// vs2[j]が辺を含む直線と交点を持つか判定する。
				// 頂点が右上にある条件を(vs.x, vs.y) > 0で表すと（左上が(0,0)の座標系のとき）
				// a*vs.x + b*vs.y + c > 0 になる
				// 交点を持たないとき、右上にある点を含むのとは反対側の直線上に他のすべての点が含まれる。
				if ( a*vertices2[j].x + b*vertices2[j].y + c <= 0 ) {
					b_intersect = true;
					break;
				}
			}
			if ( b_intersect ) {
				pos1.set(pos2);
				continue;
			} else {
				return false;
			}
		}

		// 図形２の各辺の外側に図形１の全ての頂点が含まれないこと
		pos1.x = vertices2[vertices2.length-1].x;
		pos1.y = vertices2[vertices2.length-1].y;
		for ( int i=0; i<vertices2.length; i++ ) {
			pos2.x = vertices2[i].x;
			pos2.y = vertices2[i].y;
			
			// 各辺を通る直線
			double a = -(pos2.y - pos1.y);
			double b = pos2.x - pos1.x;
			double c = pos1.x*pos2.y - pos2.x*pos1.y;

			// 直線の外側に図形１のすべての点があるなら交点なし
			boolean b_intersect = false;
			for ( int j=0; j<vertices1.length; j++ ) {
				// vs1[j]が辺を含む直線と交点を持つか判定する。
				// 頂点が右上にある条件を(vs.x, vs.y) > 0で表すと（左上が(0,0)の座標系のとき）
				// a*vs.x + b*vs.y + c > 0 になる
				// 交点を持たないとき、右上にある点を含むのとは反対側の直線上に他のすべての点が含まれる。
				if ( a*vertices1[j].x + b*vertices1[j].y + c <= 0 ) {
					b_intersect = true;
					break;
				}
			}
			if ( b_intersect ) {
				pos1.set(pos2);
				continue;
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 点と直線に対し、直線にp2からの垂線を降ろしたときの交点の座標を求める。
	 * @param p1 直線上の１頂点
	 * @param v 直線のベクトル
	 */
	public static void getClosestPoint(BVector2d dist, BVector2d p1, BVector2d v, BVector2d p2) {
		// Projects p2 onto the line through p1 with direction v, e.g. p1=(0,0), v=(1,0), p2=(3,5)
		// gives d=1 and dist=(3,0).
		double d = v.x*v.x + v.y*v.y;
		// 0/0 は回避
		if ( d == 0f ) {
			// A zero direction has no defined line, so both coordinates become NaN instead of
			// dividing by zero.
			dist.x = Double.NaN;
			dist.y = Double.NaN;
			return;
		}
		d = 1 / d;
		dist.x = d * ((p2.y - p1.y) * v.x * v.y + v.x * v.x * p2.x + v.y * v.y * p1.x);
		dist.y = d * ((p2.x - p1.x) * v.x * v.y + v.y * v.y * p2.y + v.x * v.x * p1.y);
	}

	/**
	 * 点が多角形によって構成される閉じた領域に含まれるか（含まれるならtrue）
	 * 
	 * @param vs
	 *            頂点の座標（各頂点はx,y２つの座標を持つBVector2dで表される）
	 * @param p
	 *            点の座標（x,y）
	 */
	public static boolean contains(BVector2d[] vs, BVector2d p) {
		// Two or fewer vertices enclose no area.
		if (vs.length <= 2)
			return false;

		int hits = 0;

		BVector2d last = new BVector2d(vs[vs.length-1]);
		BVector2d cur = new BVector2d();
		// Counts crossings of a ray from p toward +x; for the square (0,0),(2,0),(2,2),(0,2) and
		// p=(1,1), only the edge at x=2 is hit, so hits=1 and p is inside.
		for (int i=0; i<vs.length; i++) {
			cur.set(vs[i]);
			// この辺の判定を打ち切っても次の辺へ進む
			edge: {
				// Horizontal edges never cross a horizontal ray and are skipped.
				if (cur.y != last.y) {
					double leftx;
					if (cur.x < last.x) {
						if (p.x >= last.x)
							break edge;
						leftx = cur.x;
					} else {
						if (p.x >= cur.x)
							break edge;
						leftx = last.x;
					}
					double test1, test2;
					if (cur.y < last.y) {
						// The y range is half-open, so a ray through a vertex shared by two edges
						// is counted once, not twice.
						if (p.y < cur.y || p.y >= last.y)
							break edge;
						// p lies left of both endpoints, so the ray crosses the edge without
						// computing the crossing x.
						if (p.x < leftx) {
							hits++;
							break edge;
						}
						test1 = p.x - cur.x;
						test2 = p.y - cur.y;
					} else {
						if (p.y < last.y || p.y >= cur.y)
							break edge;
						if (p.x < leftx) {
							hits++;
							break edge;
						}
						test1 = p.x - last.x;
						test2 = p.y - last.y;
					}
					// Compares p.x with the edge's x at height p.y, both taken relative to the
					// lower endpoint; dx/dy is the same whichever endpoint comes first.
					if (test1 < (test2 / (last.y - cur.y) * (last.x - cur.x))) {
						hits++;
					}
				}
			}
			last.set(cur);
		}

		// An odd number of crossings means p is inside.
		return ((hits & 1) != 0);
	}

	/**
	 * 頂点ベクトル間の累積角度を出力する。常にfalseを返す。
	 */
	public static boolean isSelfIntersectLine(BVector2d[] vs) {
		BVector2d v1 = new BVector2d(vs[vs.length-1]);
		BVector2d v2 = new BVector2d();
		
		double rad = 0;
		for ( int i=0; i<vs.length; i++ ) {
			v2.set(vs[i]);
			v1.normalize();
			v2.normalize();
			double r = Math.acos(BVector2d.getPoint(v1,v2));
			// vs[i].x,vs[i].y ベクトルvs[i+1].x,vs[i+1].y の外積（Z成分）
			if ( v1.x * v2.y - v1.y * v2.x < 0 ) r = -r;	// 時計回りかつ180度未満なら角度は負
			rad += r;
			v1.set(vs[i]);
			System.out.println(Math.toDegrees(rad));
		}
		
		return false;
	}
	
	/**
	 * 構成する線分同士が交差している頂点列ならtrueを返す。
	 */
	public static boolean isSelfIntersectPolygon(BVector2d[] vs) {
		// 交差判定に用いる直線上の用を表す座標
		BVector2d v11 = vs[vs.length - 1];

		BVector2d dist = new BVector2d();
		
		// Edge i runs vs[i-1]→vs[i], with the last vertex standing in for vs[-1]; it is tested
		// only against edges j ≥ i+2. The i=0, j=last pair is skipped because those edges share
		// the last vertex.
		for (int i = 0; i < vs.length - 1; i++) {
			BVector2d v12 = vs[i];
			
			// vs[0]--vs[1]というような、隣接する２線分をまたいで交差判定すると安全ではないので
			// 隣接しない線分のみを判定する。
			for ( int j=i+2; j<vs.length; j++ ) {
				// 最初の辺と最後の辺は隣接している
				if ( i == 0 && j == vs.length-1 ) continue;
				
				BVector2d v21 = vs[(j-1)];
				BVector2d v22 = vs[j];
				
				// Endpoint contact counts as a hit because isIntersect uses ≥.
				if ( getIntersection(dist, v11, v12, v21, v22) ) return true;
			}
			
			v11 = v12;
		}
		return false;
	}

	public static boolean isIntersectPolygon(BVector2d p1, BVector2d p2, BVector2d[] pg) {
		// 交差判定に用いる直線上の用を表す座標
		BVector2d v11 = pg[pg.length - 1];

		BVector2d dist = new BVector2d();
		// pg holds absolute coordinates; returns true if the segment p1-p2 crosses or touches any
		// edge, including the closing edge.
		for ( int i=0; i<pg.length; i++ ) {
			BVector2d v12 = pg[i];
			if ( getIntersection(dist, v11, v12, p1, p2) ) return true;
			v11 = v12;
		}
		return false;
	}

	public static int getStatus(BVector2d[] vs1, BVector2d[] vs2) {

		return 0;
	}

	/**
	 * 並んでいる頂点が時計回り順か反時計回り順かを判定する<br>
	 */
	public static int checkRotationType(BVector2d[] vs) {
		// 回転割り出しには3頂点必要、平面は２Dに限る
		if (vs.length < 3)
			return ROTATION_NO;

		// 各頂点に沿ってベクトルを設定し、回転判定に使う外積を調べる
		BVector2d tv1 = new BVector2d();
		BVector2d tv2 = new BVector2d();

		// tv1 starts as edge 0→1, and each pass turns from edge i-1→i to edge i→i+1. The modulo
		// indexing gives all n turns, ending with the turn into edge 0→1.
		tv1.set(vs[1]);
		tv1.sub(vs[0]);
		double rad = 0;
		
		// この方法ではベクトルとベクトルの二重なりの角度がわからない（０～360度しかとれない）
		for ( int i=1; i<=vs.length; i++ ) {
			tv2.set(vs[(i+1)%vs.length]);
			tv2.sub(vs[(i)%vs.length]);
			tv1.normalize();
			tv2.normalize();
			// Rounding can take the dot product of two unit vectors just past 1, where acos gives NaN.
			double r = Math.acos(Math.max(-1.0, Math.min(1.0, BVector2d.getPoint(tv1,tv2))));
			// vs[i].x,vs[i].y ベクトルvs[i+1].x,vs[i+1].y の外積（Z成分）
			if ( tv1.x * tv2.y - tv2.x * tv1.y < 0 ) r = -r;	// 時計回りかつ180度未満なら角度は負
			// For a simple ring the signed turns add up to about ±2π.
			rad += r;
			tv1.set(tv2);
		}

		// radが負なら時計まわり（正なら反時計回り）
		if ( rad < 0 ) {
			// Example: the SQUARE ring (1,1),(1,-1),(-1,-1),(-1,1) makes four turns of −90° (first
			// cross product −4), a total of −360°, so it gives ROTATION_RIGHT.
			return ROTATION_RIGHT;
		} else if ( rad > 0 ) {
			return ROTATION_LEFT;
		} else {
			return ROTATION_NO;
		}
	}
}

/*
 * Mutable 2D vector with public x and y fields. Most operations change the instance in place
 * rather than returning a new one, which is why the geometry code reuses scratch vectors across
 * loop passes.
 */
package selraria.math;

public class BVector2d {
	public double x = 0;
    public double y = 0;

    public BVector2d() {
    }
    public BVector2d(double x, double y ) {
    	this.x = x;
    	this.y = y;
    }
    
    public BVector2d( BVector2d v ){
    	set(v);
    }
	/** このベクトルに値をセットする */
    public void set(double x, double y) {
        this.x = x;
        this.y = y;
    }
    public void set(BVector2d v) {
        this.x = v.x;
        this.y = v.y;
    }
    /** このベクトルの値をvに渡す */
	public void get(BVector2d v) {
		v.x = x;
		v.y = y;
	}


	/** ベクトルのスカラー倍　this = scale * this */
	public void scale(double scale) {
		this.x *= scale;
		this.y *= scale;
	}

	/** 自分自身にベクトルを足す */
	public void add(BVector2d v) {
		x += v.x;
		y += v.y;
	}
	/** 自分自身にd倍したベクトルを足す */
	public void scaleAdd(double d, BVector2d v) {
		x += ( v.x * d);
		y += ( v.y * d);
	}

	/** 各係数の減法（引き算）ができます */
	public void sub(BVector2d v) {
		x -= v.x;
		y -= v.y;
	}
	/** 各係数の乗法（掛け算）ができます */
	public void mul(BVector2d v) {
		x *= v.x;
		y *= v.y;
	}
	/** 内積
	 * @param a,b 内積を計算するベクトル
	 */
	public static double getPoint(BVector2d a, BVector2d b) {
		// Dot product; checkRotationType clamps it before acos, because unit vectors can give
		// values just past ±1.
		return a.x*b.x + a.y*b.y;
	}
	/** 2点間の距離
	 * 
	 */
	public static double getDistance(BVector2d a, BVector2d b) {
		return Math.sqrt(	(a.x - b.x)*(a.x - b.x)	+ (a.y - b.y)*(a.y - b.y)	);
	}
	/** このベクトルの長さを計算する */
	public double getLength(){
		double d = Math.sqrt( x*x + y*y);
		return d;
	}
	/** 自分自身の大きさを１にする */
	public void normalize() {
		double d = Math.sqrt( x*x + y*y);
		// A zero vector stays zero rather than becoming NaN.
		if ( d > 0 ) {
			x /= d;
			y /= d;
		}
	}
	
	/** 文字取得 */
	public String toString() {
		return new StringBuffer("( ").append(x).append(", ").append(y).append(")").toString();
	}
	
	public boolean equals( Object obj ) {
		BVector2d v = (BVector2d)obj;
		return x == v.x && y == v.y;
	}
}

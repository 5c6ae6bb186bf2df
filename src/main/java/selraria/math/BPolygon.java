/*
 * Holds a shape as one or more vertex rings of offsets from a centre, built either from raw rings
 * or from preset shapes. The width, length, size and offset values used to build a preset are kept
 * only for the caller to read back. BMath reads the rings through getVertices.
 */
package selraria.math;

public class BPolygon {
	public static final byte NONE = 0;
	public static final byte RAW = 1;
	public static final byte SQUARE = 2;
	public static final byte DIAGONAL_SQUARE = 3;
	public static final byte RECTANGLES = 4;
	public static final byte CROSS = 5;

	private byte type = NONE;
	/**
	 * One inner array per ring; BMath treats each ring as a closed loop.
	 */
	private BVector2d[][] vertices;
	private float width = Float.NaN;
	private float[] length = null;
	private BVector2d[] size = null;
	private BVector2d[] offset = null;
	
	public BPolygon() {
		setVertices(new BVector2d[0][0]);
	}
	public BPolygon( byte type, float width ) {
		BVector2d[][] vertices = null;
		if ( type == SQUARE ) {
			// Half-width form, e.g. width 1 gives a 2×2 square around the centre.
			vertices = new BVector2d[][] { {
				new BVector2d(width, width), new BVector2d(width, -width), 
				new BVector2d(-width, -width), new BVector2d(-width, width)
			}};
		} else if ( type == DIAGONAL_SQUARE ) {
			// A diamond whose corners lie at distance width along each axis.
			vertices = new BVector2d[][] { {
				new BVector2d(0f, width), new BVector2d(width, 0f), 
				new BVector2d(0f, -width), new BVector2d(-width, 0f)
			}};
		} else {
			// These two types are the only ones this constructor accepts.
			throw new RuntimeException("invalid argument");
		}
		setVertices(vertices);
		// type must be assigned after setVertices, which resets it to RAW.
		this.type = type;
		this.width = width;
	}
	public BPolygon( byte type, float width, float[] length ) {
		if ( type != CROSS ) {
			throw new RuntimeException("invalid argument");
		}

		this.length = length;
		
		// Example: width 1 and length {2,0,0,0} make vs1 span x −1..3 and y −1..1, and vs2 span
		// the 2×2 centre square.
		BVector2d[] vs1 = new BVector2d[4];
		BVector2d[] vs2 = new BVector2d[4];
		// 十字形を横長の矩形 vs1 と縦長の矩形 vs2 で表す
		// length[0]:+x方向 length[1]:-y方向 length[2]:-x方向 length[3]:+y方向 の腕の長さ
		vs1[0] = new BVector2d(width + length[0], width);
		vs1[1] = new BVector2d(width + length[0], -width);
		vs1[2] = new BVector2d(-width - length[2], -width);
		vs1[3] = new BVector2d(-width - length[2], width);
		vs2[0] = new BVector2d(width, width + length[3]);
		vs2[1] = new BVector2d(width, -width - length[1]);
		vs2[2] = new BVector2d(-width, -width - length[1]);
		vs2[3] = new BVector2d(-width, width +length[3]);
		setVertices( new BVector2d[][] { vs1, vs2 } );
		this.type = type;
	}
	public BPolygon( byte type, BVector2d[] size, BVector2d[] offset ) {
		if ( type == RECTANGLES && size.length == offset.length) {
			BVector2d[][] vss = new BVector2d[size.length][];
			for ( int i=0; i<size.length; i++ ) {
				// size is a half-extent and offset a centre, e.g. size (2,1) and offset (5,0) give
				// x 3..7 and y −1..1.
				vss[i] = new BVector2d[] {
					new BVector2d(size[i].x + offset[i].x, size[i].y + offset[i].y),
					new BVector2d(size[i].x + offset[i].x, -size[i].y + offset[i].y),
					new BVector2d(-size[i].x + offset[i].x, -size[i].y + offset[i].y),
					new BVector2d(-size[i].x + offset[i].x, size[i].y + offset[i].y)
				};
			}
			setVertices( vss );
			this.type = type;
			this.size = size;
			this.offset = offset;
		} else {
			throw new RuntimeException("invalid argument");
			
		}
	}
	public BPolygon( BVector2d[][] vertices ) {
		setVertices( vertices );
	}
	public BPolygon( BPolygon polygon ) {
		// Array clone copies only the outer array, so the rings and vectors stay shared; type
		// becomes RAW and the preset fields keep their defaults.
		BVector2d[][] vs = polygon.getVertices().clone();
		setVertices(vs);
	}
	public BVector2d[][] getVertices() {
		return vertices;
	}
	/**
	 * Every constructor goes through here, so type reads RAW unless a constructor overwrites it
	 * afterwards.
	 */
	private void setVertices( BVector2d[][] vertices ) {
		this.vertices = vertices;
		this.type = RAW;
	}
	public BVector2d[] getSize() {
		return size;
	}
	public byte getType() {
		return type;
	}
	public float getWidth() {
		return width;
	}
	public BVector2d[] getOffset() {
		return offset;
	}
	public float[] getLength() {
		return length;
	}
}

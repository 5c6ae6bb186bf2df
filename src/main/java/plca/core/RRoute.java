/*
 * One direction of travel along an RLine. When direction is true the route's endpoints match the
 * line's first and second points; otherwise they are swapped. The name carries a plus or minus
 * suffix to match. Circuits are built as ordered lists of these routes.
 */
package plca.core;

public class RRoute implements Representation {
    private RLine rLine;

    private boolean direction;

    private Object userData;

    /**
     * Package-private, so routes can be created only from within plca.core.
     */
    RRoute(RLine rLine, boolean direction) {
        this.rLine = rLine;
        this.direction = direction;
    }


    public String getName() {
        if (this.direction) {
            return rLine.getName() + "+";
        }
        else {
            return rLine.getName() + "-";
        }
    }

    public void setName(String name) {

    }

    public RLine getParentRLine() {
        return this.rLine;
    }

    public RPoint getRPoint1() {
        if (this.direction) {
            return this.rLine.getRPoint1();
        }
        else {
            return this.rLine.getRPoint2();
        }
    }

    public RPoint getRPoint2() {
        if (this.direction) {
            return this.rLine.getRPoint2();
        }
        else {
            return this.rLine.getRPoint1();
        }
    }


    public boolean isValid() {
        throw new RuntimeException("not implemented yet.");
    }

    public String toString() {
        return getName() + " = [ " + getRPoint1().getName() + ", " +
                getRPoint2().getName() + "]";
    }

    public Object getUserData() {
        return this.userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}

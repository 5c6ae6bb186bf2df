package selraria.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import plca.core.Representation;

/**
 * A named set of areas. RxPLCA keeps these beside the base elements.
 */
public class RAttribute implements Representation {
    private String name;

    private Set rAreas = new HashSet();

    private Object userData;

    public RAttribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name == null) throw new NullPointerException();
        this.name = name;
    }

    /**
     * Returns the live set, and callers change it directly.
     */
    public Set getRAreas() {
        return rAreas;
    }

    /**
     * Its line in the save file, e.g. "att1 = {a1, a2}". No areas give "att1 = {}", the empty
     * form RPLCAParser.createMap reads back.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer(getName() + " = {");
        Iterator ite = getRAreas().iterator();
        while (ite.hasNext()) {
            sb.append(((Representation) ite.next()).getName());
            if (ite.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }
}

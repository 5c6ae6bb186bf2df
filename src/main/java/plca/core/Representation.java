/*
 * Common interface for named elements carrying an arbitrary user-data object.
 */
package plca.core;

public interface Representation {

    public String getName();

    public void setName(String name);

    public void setUserData(Object userData);

    public Object getUserData();
}

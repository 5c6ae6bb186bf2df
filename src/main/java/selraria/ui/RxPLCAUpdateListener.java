/*
 * Request codes passed to refleshUserInterface, naming which part of the interface to refresh.
 */
package selraria.ui;

public interface RxPLCAUpdateListener {
    public static final int REQUEST_NO_UPDATE = 0;
    
    public static final int REQUEST_UPDATE_ALL = 1;
    
    public static final int REQUEST_UPDATE_GRAPH = 2;
    
    public static final int REQUEST_UPDATE_SELECTER = 3;
    
    public void refleshUserInterface(int request);

}

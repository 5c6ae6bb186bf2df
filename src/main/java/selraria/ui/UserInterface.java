package selraria.ui;

import java.awt.Component;

/**
 * The window that hosts an RxPLCAHandler, as the handler and the operators see it.
 */
public interface UserInterface {
    public RxPLCAHandler getHandler();

    public void setStatus(String message);

    public Component getParentComponent();
}

package selraria.ui;

import java.awt.event.MouseEvent;

import selraria.math.BVector2d;

/**
 * A mouse event of the graph together with its position in model coordinates.
 */
public class RxPLCAMouseEvent extends MouseEvent {
    private BVector2d innerPoint;

    public RxPLCAMouseEvent(MouseEvent e, BVector2d innerPoint) {
        super(e.getComponent(), e.getID(), e.getWhen(), e.getModifiersEx(), e.getX(), e.getY(),
                e.getClickCount(), e.isPopupTrigger(), e.getButton());
        this.innerPoint = innerPoint;
    }

    public BVector2d getInnerPoint() {
        return innerPoint;
    }
}

/*
 * Holds the colour and position of one element; the position object is kept and overwritten in
 * place, never replaced.
 */
package selraria.core;

import java.awt.Color;

import selraria.math.BVector2d;

public class UserData {
    private Color color = Color.WHITE;

    private BVector2d position = new BVector2d();

    public UserData() {
    }

    public UserData(UserData orig) {
        set(orig);
    }

    /**
     * Colour is shared by reference, while the position is written into this object's own vector
     * through setPosition.
     */
    public void set(UserData orig) {
        setColor(orig.getColor());
        setPosition(orig.getPosition());
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public BVector2d getPosition() {
        return position;
    }

    /**
     * Writes into the existing vector, so a reference returned earlier by getPosition sees the new
     * value.
     */
    public void setPosition(BVector2d position) {
        this.position.set(position);
    }

}

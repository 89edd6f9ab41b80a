/*
 * Base type for items that paint and update; register appends this item to GameCore's shared
 * elements vector.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Element {
    public abstract void paint(Graphics graphics);
    
    public abstract void update();
    
    public void register() { coreLG.GameCore.elements.addElement(this); }
}

/*
 * Sizes a vertical menu from its buttons: each row is 30 pixels tall on touch screens and 24
 * otherwise, and the width fits the widest title-font label.
 */
package unnamed;

import java.util.Vector;

import coreLG.GameCore;

public final class MenuLayout {

    public Vector items;
    public boolean visible;
    public int selectedIndex;
    public int totalHeight;
    public int offsetX;
    private int maxWidth;
    public int bottomY;

    public final void setItems(Vector vector) {
        byte b = (byte) (GameCore.isTouch ? 30 : 24);
        items = vector;
        maxWidth = 0;
        totalHeight = 0;
        for (int i = 0; i < vector.size(); i++) {
            MenuButton menubutton = (MenuButton) vector.elementAt(i);
            int j;
            if ((j = Fonts.titleFont.getWidth(menubutton.label)) > maxWidth) {
                maxWidth = j;
            }
            totalHeight += b;
        }
        // Adds 10 pixels of padding and keeps the width at least 100.
        maxWidth += 10;
        if (maxWidth < 100) {
            maxWidth = 100;
        }
        totalHeight += 4;
        // The shift applies to the difference: height 320 with three touch rows (94) gives (320 -
        // 94) / 2 = 113.
        offsetX = GameCore.height - totalHeight >> 1;
        bottomY = GameCore.height - 24;
        visible = true;
        selectedIndex = 0;
    }
}

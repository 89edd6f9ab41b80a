/*
 * Draws one 20-pixel card cell. The rounded box uses one fill and border colour pair when the card
 * is owned and another when it is not. The item icon is inset by 2 pixels, or a grey cross is
 * drawn when no icon was found.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CardSlot {
    private boolean owned;
    private ItemData2 icon;

    public CardSlot(short offset, boolean owned, byte slot) {
        this.owned = owned;
        // The icon is resolved once, at construction. A null result is kept and handled in draw().
        icon = ItemSet.findItem((byte) 0, (byte) 1, offset);
    }

    public void draw(Graphics g, int x, int y) {
        if (owned) {
            g.setColor(9498256);
            g.fillRoundRect(x, y, 20, 20, 3, 3);
            g.setColor(3329330);
            // The border is drawn at size 19 so its right and bottom edges fall inside the
            // 20-pixel fill.
            g.drawRoundRect(x, y, 19, 19, 3, 3);
        } else {
            g.setColor(16751001);
            g.fillRoundRect(x, y, 20, 20, 3, 3);
            g.setColor(13369344);
            g.drawRoundRect(x, y, 19, 19, 3, 3);
        }
        if (icon != null) {
            icon.draw(g, x + 2, y + 2);
        } else {
            g.setColor(6710886);
            g.drawLine(x + 4, y + 4, x + 15, y + 15);
            g.drawLine(x + 15, y + 4, x + 4, y + 15);
        }
    }
}

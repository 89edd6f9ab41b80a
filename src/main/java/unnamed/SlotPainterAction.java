/*
 * Set as the slot grid's overlay; each drawCell draws the waiting spinner around an 18 px slot at
 * the given centre, ignoring side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class SlotPainterAction implements CellPainter {
    private final SlotPurchaseScreen screen;

    SlotPainterAction(SlotPurchaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void drawCell(Graphics g, int cx, int cy, int side) {
        SlotPurchaseScreen.drawSpinner(screen, g, cx, cy, 18);
    }
}

/*
 * Callback for drawing inside one square cell; ItemGrid passes the cell centre and an 18-pixel
 * side.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface CellPainter {
    void drawCell(Graphics gfx, int centerX, int centerY, int side);
}

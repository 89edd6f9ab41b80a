/*
 * Lays out and paints rows of 18-pixel slots with 4-pixel gaps, at most five per row, each row
 * centred on a given x. Slots with an index below the model's gem id count are drawn filled and
 * show that gem's icon. Later slots are drawn empty, and the selected one gets the optional
 * CellPainter overlay. setModel builds an icon cache parallel to the gem ids and requests icons
 * that are not loaded yet. loadIcons and paint later fill those cache entries once ItemIcons
 * reports them loaded.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Grid of item slots with optional icons.
public final class ItemGrid {

    /**
     * Supplies gemIds; a gem id of -1 leaves that slot filled but without an icon.
     */
    private ItemData2 model;
    /**
     * Total slot count rather than a column count; the layout splits it into rows of up to five.
     */
    private int columns;
    /**
     * Sized by gemIds, not by the slot count; a null entry means the slot has no id or its icon is
     * not loaded yet.
     */
    private Image[] icons;
    private boolean hasSelection;
    private int selectedIndex;
    private CellPainter overlay;

    public ItemGrid() {
        hasSelection = false;
        selectedIndex = -1;
    }

    // Update grid content and slot count; requests icons that are not loaded yet.
    public final void setModel(ItemData2 data, int cellCount) {
        model = data;
        columns = cellCount;
        if (model == null || model.gemIds == null) {
            icons = null;
            return;
        }
        // A fresh array discards icons cached for the previous model.
        icons = new Image[model.gemIds.length];
        for (int slot = 0; slot < model.gemIds.length; slot++) {
            int gem = model.gemIds[slot];
            if (gem != -1) {
                if (ItemIcons.isLoaded(gem)) {
                    icons[slot] = ItemIcons.getImage(gem);
                } else {
                    NetClient.getInstance().requestItemIcon((byte) 1, (short) gem, (byte) -1);
                    // Left null so that loadIcons or paint can pick the image up after the request
                    // completes.
                    icons[slot] = null;
                }
            } else {
                icons[slot] = null;
            }
        }
    }

    // Set the painter used for the selected empty slot.
    public final void setOverlay(CellPainter painter) {
        overlay = painter;
    }

    // Mark a slot as selected (used for overlay highlight).
    public final void select(int slot) {
        hasSelection = true;
        selectedIndex = slot;
    }

    // Clear selection.
    public final void clearSelection() {
        hasSelection = false;
        selectedIndex = -1;
    }

    // Fill in icons that have finished loading since they were requested.
    public final void loadIcons() {
        if (icons == null || model == null || model.gemIds == null) return;
        for (int slot = 0; slot < icons.length; slot++) {
            if (icons[slot] == null && model.gemIds[slot] != -1 && ItemIcons.isLoaded(model.gemIds[slot])) {
                icons[slot] = ItemIcons.getImage(model.gemIds[slot]);
            }
        }
    }

    /**
     * Per-row column count clamped to 1..5: for example, 7 slots give 5, and 0 or a negative count
     * gives 1.
     */
    private int columnCount() {
        if (columns > 5) return 5;
        return columns > 0 ? columns : 1;
    }

    // Returns total pixel height occupied by the grid.
    public final int getPixelHeight() {
        int cols = columnCount();
        // Ceiling division: 7 slots in 5 columns give (7+4)/5 = 2 rows, so 2*18 + 1*4 = 40 pixels;
        // a count of 0 or less gives one 18-pixel row.
        int rows = columns > 0 ? (columns + cols - 1) / cols : 1;
        return rows * 18 + (rows - 1) * 4;
    }

    // Returns preferred width for external use.
    public final int getPreferredWidth() {
        int cols = columnCount();
        // The stride is 22 (slot plus gap) plus a 40-pixel margin; five columns give 150, so this
        // always returns 180.
        return Math.max(180, cols * 22 + 40);
    }

    // Paint slots with each row centred on centerX, the first row starting at startY.
    public final void paint(Graphics gfx, int centerX, int startY) {
        int cols = columnCount();
        int iconCount = (model != null && model.gemIds != null) ? model.gemIds.length : 0;
        for (int index = 0; index < columns; index++) {
            int row = index / cols;
            int col = index % cols;
            // Each row is centred on its own width, so a short last row differs: 7 slots give row
            // 1 two slots, 40 pixels wide, starting at centerX-20.
            int rowSlots = Math.min(cols, columns - row * cols);
            int rowTotalWidth = rowSlots * 18 + (rowSlots - 1) * 4;
            int startX = centerX - rowTotalWidth / 2;
            int cellX = startX + col * 22;
            // The row stride of 22 matches the 18+4 height per row used by getPixelHeight.
            int cellY = startY + row * 22;
            if (index < iconCount) {
                gfx.setColor(0x55a4f2);
                gfx.fillRect(cellX, cellY, 18, 18);
                gfx.setColor(0xffdb49);
                // Width 17 keeps the border inside the 18-pixel square, because drawRect covers
                // width+1 pixels.
                gfx.drawRect(cellX, cellY, 17, 17);
                if (model.gemIds != null && index < model.gemIds.length && model.gemIds[index] != -1) {
                    // Fills the cache here too, so newly loaded icons show even without a
                    // loadIcons call.
                    if (icons != null && icons[index] == null && ItemIcons.isLoaded(model.gemIds[index])) {
                        icons[index] = ItemIcons.getImage(model.gemIds[index]);
                    }
                    // Anchor 3 is HCENTER|VCENTER, which centres the icon on the cell centre.
                    if (icons != null && icons[index] != null) gfx.drawImage(icons[index], cellX + 9, cellY + 9, 3);
                }
            } else {
                gfx.setColor(0x17393e);
                gfx.fillRect(cellX, cellY, 18, 18);
                gfx.setColor(0x24496d);
                gfx.drawRect(cellX, cellY, 17, 17);
                // The overlay is drawn only when the selection falls on an empty slot.
                if (hasSelection && index == selectedIndex && overlay != null) {
                    overlay.drawCell(gfx, cellX + 9, cellY + 9, 18);
                }
            }
        }
    }
}

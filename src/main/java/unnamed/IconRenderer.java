/*
 * Holds one item's kind, tier, grid slot and its per-kind label, rarity and weight, and draws item
 * sprites from the shared sheet GameScreen.itemImage. A kind's 16-pixel sprite sits in the sheet's
 * first column at row kind+2. Every draw call falls back to a filled 16x16 square when
 * drawRegionClamped throws. drawGrid lays out several sprites in a wrapping grid with a blinking
 * cursor cell and an amount for each cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconRenderer {

    public boolean stackable;
    public boolean special;
    public String label;
    public byte tier;
    public byte kind;
    public int slotX;
    public int slotY;
    private static Image sprites = GameScreen.itemImage;
    private static int spacing = 2;
    public static int columns = 4;
    public static final String[] names = Strings.itemNames();
    /**
     * Weight per kind, read by kind index in the constructor; kinds 0 and 1 weigh 2, and kinds 12
     * to 15, the ones the constructor marks special, weigh -1.
     */
    private static byte[] typeWeights = {2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, -1, -1, -1, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static byte[] typeRarity = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
            1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    public byte bonus = 0;
    public byte penalty = 0;
    public byte rarity;
    public byte weight;

    /**
     * kindByte indexes names, typeRarity and typeWeights directly, so it must be a valid index
     * into all three.
     */
    public IconRenderer(byte kindByte, byte tierByte, int x, int y) {
        this.special = false;
        this.stackable = false;
        this.kind = kindByte;
        this.tier = tierByte;
        this.slotX = x;
        this.slotY = y;
        this.label = names[kindByte];
        this.rarity = typeRarity[kindByte];
        this.weight = typeWeights[kindByte];
        this.special = false;
        switch (kindByte) {
            // Kinds 0 and 1 are stackable, and their tier is overwritten with 99 whatever tierByte
            // was.
            case 0:
            case 1:
                this.stackable = true;
                this.tier = 99;
                return;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return;
            // Kinds 12 to 15 are the only special kinds; every other case keeps the defaults set
            // above.
            case 12:
            case 13:
            case 14:
            case 15:
                this.special = true;
                return;
            default:
                return;
        }
    }

    /**
     * Adds 8 to both coordinates and passes 3 as the last argument, unlike drawIconAt, which
     * passes the point unchanged.
     */
    public static void drawIcon(Graphics graphics, int spriteIndex, int screenX, int screenY) {
        try {
            // The + binds before <<, so the source y is (spriteIndex+2)*16: index 0 reads rows 32
            // to 47 of the sheet, skipping the first two 16-pixel rows.
            GameUtil.drawRegionClamped(graphics, sprites, 0, spriteIndex + 2 << 4, 16, 16, 0, screenX + 8, screenY + 8, 3);
        } catch (Exception e) {
            graphics.setColor(16777215);
            graphics.fillRect(screenX, screenY, 16, 16);
        }
    }

    /**
     * Same sprite lookup and fallback as drawIcon, but the point goes through unchanged with 33 as
     * the last argument.
     */
    public static void drawIconAt(Graphics graphics, int spriteIndex, int screenX, int screenY, int size) {
        try {
            GameUtil.drawRegionClamped(graphics, sprites, 0, spriteIndex + 2 << 4, 16, 16, 0, screenX, screenY, 33);
        } catch (Exception e) {
            graphics.setColor(16777215);
            graphics.fillRect(screenX, screenY, 16, 16);
        }
    }

    /**
     * Draws this instance's own kind at the given point, with 0 as the last argument.
     */
    public final void drawSelf(Graphics graphics, int screenX, int screenY) {
        try {
            GameUtil.drawRegionClamped(graphics, sprites, 0, this.kind + 2 << 4, 16, 16, 0, screenX, screenY, 0);
        } catch (Exception e) {
            graphics.setColor(16777215);
            graphics.fillRect(screenX, screenY, 16, 16);
        }
    }

    /**
     * Places selectedIndices left to right, wrapping after columns cells, then draws amounts[i]
     * for each cell in a second pass with the same stepping. The cell pitch is 16+2 = 18 pixels,
     * or 40 with showRarity; with columns 4, index 5 lands at column 1, row 1, so at startX+18,
     * startY+18.
     */
    public static void drawGrid(Graphics graphics, int[] selectedIndices, int cursor, int startX, int startY, boolean showRarity, byte[] amounts) {
        int col = 0;
        int row = 0;
        byte extra = (byte) (showRarity ? 22 : 0);
        for (int i = 0; i < selectedIndices.length; i++) {
            int cellX = startX + col * (16 + spacing + extra);
            int cellY = startY + row * (16 + spacing + extra);
            // A negative cursor highlights no cell; the highlight swaps color on tick, one color
            // for three of every five ticks and the other for two.
            if (cursor >= 0 && i == cursor) {
                graphics.setColor(coreLG.GameCore.tick % 5 <= 2 ? 16711680 : 16776960);
                graphics.fillRect(cellX - spacing / 2, cellY - spacing / 2, 16 + spacing, 16 + spacing);
            }
            try {
                GameUtil.drawRegionClamped(graphics, sprites, 0, selectedIndices[i] + 2 << 4, 16, 16, 0, cellX, cellY, 0);
            } catch (Exception e) {
                graphics.fillRect(cellX, cellY, 16, 16);
            }
            col++;
            // Wraps once col reaches columns, so each row holds exactly columns cells.
            if (col > columns - 1) {
                col = 0;
                row++;
            }
        }
        int textCol = 0;
        int textRow = 0;
        for (int i = 0; i < selectedIndices.length; i++) {
            int textX = startX + textCol * (16 + spacing + extra);
            int textY;
            if (coreLG.GameCore.currentScreen == GameScreen.instance) {
                textY = startY + textRow * (16 + spacing + extra);
            } else {
                textY = startY + textRow * (16 + spacing + extra);
            }
            // A failure here, such as amounts being shorter than selectedIndices, skips only that
            // cell's number.
            try {
                // an amount of 100 is drawn without a number
                String qtyText = amounts[i] == 100 ? "" : String.valueOf(amounts[i]);
                // The number is offset 12 pixels right and down from the cell's corner.
                Fonts.numberFont.drawString(graphics, qtyText, textX + 12, textY + 12, 0);
            } catch (Exception e) {
            }
            textCol++;
            if (textCol > columns - 1) {
                textCol = 0;
                textRow++;
            }
        }
    }
}

/*
 * Shows the maps as a grid of thumbnails, 90 px per column and 57 px per row, with the selected
 * one outlined and its number and name in a 20 px header. init must run first: it counts the maps
 * for the current mode and derives columns, rows and maxScroll. update moves the selection by keys
 * or taps and sets scrollTarget through clampScroll, while tick eases scrollY toward it. onSelect
 * sends the selected index, shifted by the flipped offset, through NetClient.selectMap.
 * selectedIndex and itemTotalStatic are static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

/**
 * The room's map chooser; flipped selects the MapManager entries after the first count minus
 * Battle.secondSetMaps.length.
 */
public final class ItemGridScreen extends ScrollScreen {
    public static ItemGridScreen instance;
    /**
     * Scroll position in pixels that advanceScroll eases scrollY toward, kept within 0..maxScroll.
     */
    private int scrollTarget;
    private int scrollY;
    /**
     * Holds sixteenths of a pixel; its low four bits carry the leftover between calls.
     */
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll;
    private int columns;
    /**
     * X of the first column's centre.
     */
    private int gridX;
    private int rows;
    /**
     * After init, the height left for the grid below the title, which maxScroll is measured
     * against.
     */
    private int gridY;
    private static int itemTotalStatic;
    /**
     * -1 means no map is selected.
     */
    private static int selectedIndex = 0;
    private static int[] cellPositions;
    private static int centerX;
    private static int cellSpacing = 100;
    /**
     * Thumbnail cell size; the selection frame extends 5 px beyond it on each side.
     */
    private static int thumbWidth = 80;
    private static int thumbHeight = 50;
    private static int[] cellOffsets;
    private int itemTotal;
    public boolean flipped;
    /**
     * scrollY at the moment the current drag began.
     */
    private int savedScroll = 0;
    private boolean dragging = false;

    static {
        itemTotalStatic = MapManager.count;
        // Sized to MapManager.count once, which bounds itemTotal at every later init.
        cellPositions = new int[MapManager.count];
    }

    /**
     * Moves scrollY a quarter of the remaining distance per call. Example: from 0 toward 10 with
     * no carry, 40 is added, scrollY becomes 2 and 8 sixteenths carry into the next call.
     */
    public final void advanceScroll() {
        if (this.scrollY != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollY << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollY += this.scrollVelocity >> 4;
            // For negative steps the arithmetic shift rounds down, and the mask still leaves a
            // carry from 0 to 15.
            this.scrollVelocity &= 15;
        }
    }

    /**
     * Must run before update or paint, because columns is the divisor for the rows and for
     * selection moves.
     */
    public final void init() {
        if (this.flipped) {
            this.itemTotal = Battle.secondSetMaps.length;
        } else {
            this.itemTotal = MapManager.count - Battle.secondSetMaps.length;
        }

        itemTotalStatic = this.itemTotal;
        // On a 240 px screen this gives 2 columns and gridX = (60 >> 1) + 40 = 70, so the column
        // centres are at 70 and 160.
        this.columns = GameCore.screenWidth / 90;
        this.gridX = (GameCore.screenWidth - this.columns * 90 >> 1) + 40;
        GameScreen.camera = new Camera();

        // Only the first itemTotal entries are filled; the array holds MapManager.count.
        for (int i = 0; i < itemTotalStatic; i++) {
            cellPositions[i] = i * cellSpacing;
        }

        centerX = GameCore.screenWidth >> 1;
        // The selection starts in the middle of the list; with 7 maps it starts at index 3.
        selectedIndex = itemTotalStatic / 2;
        this.gridY = (centerX - cellPositions[selectedIndex]) / 2;
        if (cellOffsets == null) {
            cellOffsets = new int[]{-50, 100, 190};
        }

        this.centerButton = new MenuButton(Strings.mapSelectLabel(), new RefreshCommand(this));
        this.rightButton = new MenuButton(Strings.backText(), new ReturnToMenuAction(this));
        this.gridY = GameCore.screenHeight - (5 + ScrollScreen.titleHeight);
        // Ceiling division: 7 maps in 2 columns gives 4 rows.
        this.rows = this.itemTotal / this.columns;
        if (this.itemTotal % this.columns != 0) {
            this.rows++;
        }

        // Content height is rows * 57 plus a 40 px margin. With 4 rows and gridY 250, maxScroll is
        // 268 - 250 = 18.
        this.maxScroll = this.rows * 57 + 40 - this.gridY;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        this.clampScroll();
        super.init();
    }

    protected final void onSelect() {
        GameCore.showMessage(Strings.selectedText());
        // In flipped mode, local index 0 stands for the first entry after count minus
        // secondSetMaps.length.
        int offset = this.flipped ? (MapManager.count - Battle.secondSetMaps.length) : 0;

        // With -1 or an out-of-range index nothing is sent, though the first message still shows.
        // The index goes out as a byte.
        if (selectedIndex < this.itemTotal && selectedIndex != -1) {
            NetClient.getInstance().selectMap((byte) (selectedIndex + offset));
            GameCore.showMessage(Strings.actionText());
        }
    }

    public final void paint(Graphics g) {
        Assets.drawBackground(g);
        // The clip leaves out the 20 px header, so scrolled thumbnails never draw over it.
        g.setClip(0, 20, GameCore.screenWidth, GameCore.screenHeight - 20);
        g.translate(0, -this.scrollY);
        int offset = this.flipped ? (MapManager.count - Battle.secondSetMaps.length) : 0;

        int i = 0;
        while (i < this.itemTotal) {
            int col = i % this.columns;
            int row = i / this.columns;
            int cx = col * 90 + this.gridX;
            int cy = row * 57 + 60;
            // The frame is drawn before the white cell, so only its 5 px border stays visible.
            if (i == selectedIndex) {
                g.setColor(3684546);
                g.fillRect(cx - (thumbWidth >> 1) - 5, cy - (thumbHeight >> 1) - 5, thumbWidth + 10, thumbHeight + 10);
            }

            g.setColor(16777215);
            g.fillRect(cx - (thumbWidth >> 1) + 1, cy - (thumbHeight >> 1) + 1, thumbWidth - 2, thumbHeight - 2);

            // If drawing one thumbnail fails, the error is ignored and only its white cell
            // remains.
            try {
                if (Battle.mapImages[i + offset] != null) {
                    g.drawImage(Battle.mapImages[i + offset], cx, cy, 3);
                    g.drawImage(Battle.frame, cx, cy, 3);
                }
            } catch (Exception e) {
            }

            i++;
        }

        // Resets the clip and translation so the header and the buttons draw in screen
        // coordinates.
        g.setClip(0, 0, 1000, 1000);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setColor(1133755);
        g.fillRect(0, 0, GameCore.screenWidth, 20);
        if (selectedIndex >= 0) {
            StringBuffer sb = new StringBuffer();
            // The number is 1-based within the mode, while the name is looked up at the offset
            // index.
            sb.append(selectedIndex + 1).append(". ");
            sb.append(MapManager.names[selectedIndex + offset]);
            Fonts.titleFont.drawText(g, sb.toString(),
                    GameCore.screenWidth >> 1, 2,
                    2);
        }

        super.paint(g);
    }

    /**
     * Aims the scroll so the selected row sits near mid-screen, clamped to 0..maxScroll. At the
     * first or last map it jumps there instead of easing, so a wrap-around does not sweep across
     * the whole list.
     */
    private void clampScroll() {
        this.scrollTarget = selectedIndex / this.columns * 57 + 60 - (GameCore.screenHeight / 2 - ScrollScreen.titleHeight);
        if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
        }

        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }

        if (selectedIndex == this.itemTotal - 1 || selectedIndex == 0) {
            this.scrollY = this.scrollTarget;
        }
    }

    public final void update() {
        try {
            super.update();

            // Key state 2 moves back one row. Going below 0 wraps to the last map, not to the same
            // column.
            if (GameCore.keyStates[2]) {
                selectedIndex -= this.columns;
                if (selectedIndex < 0) {
                    selectedIndex = this.itemTotal - 1;
                }

                this.clampScroll();
            }

            if (GameCore.keyStates[8]) {
                selectedIndex += this.columns;
                if (selectedIndex > this.itemTotal - 1) {
                    selectedIndex = 0;
                }

                this.clampScroll();
            }

            // Key states 4 and 6 step one map at a time, wrapping on itemTotalStatic, which init
            // set equal to itemTotal.
            if (GameCore.keyStates[4]) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = itemTotalStatic - 1;
                }

                this.gridY = (centerX - cellPositions[selectedIndex]) / 2;
                this.clampScroll();
            }

            if (GameCore.keyStates[6]) {
                selectedIndex++;
                if (selectedIndex >= itemTotalStatic) {
                    selectedIndex = 0;
                }

                this.gridY = (centerX - cellPositions[selectedIndex]) / 2;
                this.clampScroll();
            }

            // While the pointer is down, the content follows the finger. Example: dragging up 30
            // px from scrollY 100 sets scrollTarget to 130.
            if (GameCore.pointerDown) {
                // savedScroll is captured once per drag, so the offset is measured from where the
                // drag began.
                if (!this.dragging) {
                    this.savedScroll = this.scrollY;
                    this.dragging = true;
                }

                this.scrollTarget = this.savedScroll - (GameCore.pointerY - GameCore.pointerStartY);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }

                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }

            if (GameCore.pointerReleased) {
                this.dragging = false;
                // A release that moved 10 px or more counts as a drag and changes no selection.
                if (Math.abs(GameCore.pointerY - GameCore.pointerStartY) >= 10) {
                    return;
                }

                // A tap on the already selected cell triggers the screen's button action
                int menuTop = ScrollScreen.menuTop + 5;
                // Example: scrollTarget 60, a tap at y 150 and menuTop 30 give 180 / 57 = row 3.
                int row = (this.scrollTarget + GameCore.pointerStartY - menuTop) / 57;
                // Columns are 90 px apart around gridX; a tap beside the grid takes the nearest column.
                int col = Math.min((GameCore.pointerX - this.gridX + 45) / 90, this.columns - 1);
                // With 2 columns, row 3 and column 1 give index 7.
                int index = row * this.columns + col;
                // The button action runs while the selection still equals the tapped cell.
                if (index == selectedIndex) {
                    if (this.centerButton != null) {
                        this.centerButton.action.execute();
                    } else if (this.leftButton != null) {
                        this.leftButton.action.execute();
                    }
                }

                // A tap past the last map leaves nothing selected (-1), which hides the header title.
                selectedIndex = index;
                // Negative indices fall back to the first map.
                if (index < 0) {
                    selectedIndex = 0;
                }

                if (selectedIndex >= this.itemTotal) {
                    selectedIndex = -1;
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Scroll easing runs here, apart from the input handling in update.
     */
    public final void tick() {
        this.advanceScroll();
    }

    /** Back to the screen it was opened from (the room). */
    public final void close() {
        this.previousScreen.show();
    }
}

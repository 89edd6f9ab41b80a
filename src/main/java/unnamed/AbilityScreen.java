/*
 * Lets the player spread unspent ability points over five abilities. enter snapshots
 * TerrainMidlet.myInfo.spriteFrame into pendingPoints and copies baseStats into levels. increase,
 * decrease and setSpent then move points between myInfo.spriteFrame and the per-ability spent
 * counts, updating levels and the changed and showArrow flags that paint reads. update turns key
 * flags and taps into those calls, and a tap on a value box opens a numeric dialog. commit writes
 * pendingPoints back, while ResetPointsAction sends spent and makes the current points the new
 * pendingPoints.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AbilityScreen extends BaseScreen {

    public static AbilityScreen instance;
    /**
     * The static block loads both images; an IOException there is only printed, so any image not
     * yet loaded stays null.
     */
    public static Image abilityIcon;
    private static Image arrowImage;

    /**
     * Row under the cursor, 0 to 4; key moves wrap around and taps are clamped to that range.
     */
    private int selectedIndex = 0;

    private static String[] abilityNames;

    /**
     * Points value that commit writes back to myInfo.spriteFrame; taken from it in enter and
     * replaced by ResetPointsAction through setPending.
     */
    private short pendingPoints;

    /**
     * Shown level per ability: baseStats at entry, then moved one step with each point added or
     * returned.
     */
    private short[] levels = new short[5];
    /**
     * Points added to each ability in this session, shared by reference with ResetPointsAction
     * through getSpent.
     */
    private short[] spent = new short[5];

    static {
        abilityNames = new String[]{
                Strings.abilityName0(),
                Strings.abilityName1(),
                Strings.abilityName2(),
                Strings.abilityName3(),
                Strings.abilityName4()
        };

        // Both images are loaded once per class load, before any instance exists.
        try {
            abilityIcon = Image.createImage("/item/ability.png");
            arrowImage = Image.createImage("/map/arrow1.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private MenuButton applyButton;
    private MenuButton closeButton;

    /**
     * Per-row 0/1 flags. showArrow draws the small right-hand arrow and changed picks the
     * highlight font and left arrow. Both are package-private so ResetPointsAction can clear them.
     */
    byte[] showArrow = new byte[5];
    byte[] changed = new byte[5];

    public void enter(Screen from) {
        super.enter(from);
        GameCore.screenStack.removeAllElements();

        // Points held at entry; commit restores myInfo.spriteFrame to this value.
        this.pendingPoints = TerrainMidlet.myInfo.spriteFrame;

        for (int i = 0; i < 5; i++) {
            levels[i] = TerrainMidlet.myInfo.baseStats[i];
            changed[i] = 0;
        }

        // spent gets a new array rather than being zeroed, so an array fetched earlier through
        // getSpent no longer belongs to this screen.
        spent = new short[5];

        PlayerData data = TerrainMidlet.myInfo;

        // The minus sign of a negative score comes from append itself, so level 12 with score 45
        // gives "Lvl 12+45%" and score -3 gives "Lvl 12-3%".
        title = new StringBuffer("Lvl ")
                .append(data.level)
                .append(data.score < 0 ? "" : "+")
                .append(data.score)
                .append("%")
                .toString();
        // Arrows are only switched on here; with zero points the flags keep whatever values they
        // had.
        if (data.spriteFrame > 0) {
            for (int i = 0; i < 5; i++) {
                showArrow[i] = 1;
            }
        }
    }

    public AbilityScreen() {
        // Centres a 130-pixel panel, so a 240-pixel-wide screen gives panelX 55; panelY sits 90
        // pixels above the vertical middle of the space left after one row.
        panelX = GameCore.width / 2 - 65;
        panelY = (GameCore.height - Screen.rowHeight) / 2 - 90;
        listHeight = 170;
        if (GameCore.wide) {
            listHeight = 185;
        }
        // The centre button resets, the apply button opens a dialog, and the close button leaves
        // the screen.
        centerButton = new MenuButton(Strings.resetLabel(), new ResetTask(this));
        applyButton = new MenuButton(Strings.applyLabel(), new OpenDialogTask(this));
        closeButton = new MenuButton(Strings.closeLabel(), new CloseMenuAction(this));
        title = "";
        visibleRows = GameCore.wide ? 4 : 3;
        layout();
    }

    /**
     * Gives back points: with pendingPoints 5, a base of 10 and 3 spent, the level goes from 13 to
     * 10 and myInfo.spriteFrame becomes 5.
     */
    public void commit() {
        PlayerData data = TerrainMidlet.myInfo;
        data.spriteFrame = this.pendingPoints;
        // When pendingPoints is 0, only the point count is written; levels, spent and the flags
        // stay as they are.
        if (this.pendingPoints != 0) {
            for (int i = 0; i < 5; i++) {
                levels[i] = (short) (levels[i] - spent[i]);
                spent[i] = 0;

                changed[i] = 0;
                showArrow[i] = 1;
            }
        }
    }

    /**
     * Spends one point on the selected row: with 1 point left, spent goes up by 1, the level by 1
     * and the points to 0.
     */
    private void increase() {
        if (TerrainMidlet.myInfo.spriteFrame > 0) {
            this.spent[this.selectedIndex] = (short) (this.spent[this.selectedIndex] + 1);
            TerrainMidlet.myInfo.spriteFrame -= 1;
            levels[selectedIndex]++;
            changed[selectedIndex] = 1;
        }
        // Checked even when nothing was spent, so any press at zero points hides every arrow.
        if (TerrainMidlet.myInfo.spriteFrame == 0) {
            for (int i = 0; i < 5; i++) {
                showArrow[i] = 0;
            }
        }
    }

    /**
     * Sets the selected row's spent to a typed value clamped to 0..maxPoints. The level is rebuilt
     * as the base stat plus that value, and only the difference is taken from the points.
     */
    void setSpent(int index, int value, short maxPoints) {
        if (value < 0) {
            value = 0;
        }
        if (value > maxPoints) {
            value = maxPoints;
        }
        // Example: spent 2 and 5 points left give maxPoints 7; typing 9 clamps to 7, delta is 5
        // and the points drop to 0.
        short delta = (short) (value - this.spent[index]);
        if (delta != 0) {
            PlayerData data = TerrainMidlet.myInfo;
            short base = data.baseStats[index];
            this.spent[index] = (short) value;
            levels[index] = (short) (base + value);
            data.spriteFrame -= delta;

            changed[index] = (byte) (value > 0 ? 1 : 0);

            for (int i = 0; i < 5; i++) {
                showArrow[i] = (byte) (data.spriteFrame > 0 ? 1 : 0);
            }
        }
        // GameCore.back() runs whether or not anything changed.
        GameCore.back();
    }

    /**
     * Returns one point from the selected row to the pool, never below its base stat from
     * myInfo.baseStats.
     */
    private void decrease() {
        PlayerData data = TerrainMidlet.myInfo;
        short base = data.baseStats[selectedIndex];

        if (levels[selectedIndex] > base) {
            this.spent[this.selectedIndex] = (short) (this.spent[this.selectedIndex] - 1);
            data.spriteFrame += 1;
            levels[selectedIndex]--;
            showArrow[selectedIndex] = 1;
        }

        // Once a row is back at its base, its value is no longer drawn as changed.
        if (levels[selectedIndex] == base) {
            changed[selectedIndex] = 0;
        }
        if (data.spriteFrame > 0) {
            for (int i = 0; i < 5; i++) {
                showArrow[i] = 1;
            }
        }
    }

    /**
     * Draws a 102x17 frame around a 100x15 track. The filled part is data.score pixels wide, so a
     * score of 100 fills the whole track. The expiry/lastSeen text is drawn at x+51, the frame's
     * horizontal midpoint.
     */
    public static void drawBar(Graphics g, int x, int y) {
        PlayerData data = TerrainMidlet.myInfo;

        g.setColor(0x17393e);
        g.fillRect(x, y, 102, 17);

        g.setColor(0x24496d);
        g.fillRect(x + 1, y + 1, 100, 15);
        g.setColor(0xffdb49);
        g.fillRect(x + 1, y + 1, data.score, 15);

        Fonts.small.draw(
                g,
                new StringBuffer()
                        .append(data.expiry)
                        .append("/")
                        .append(data.lastSeen)
                        .toString(),
                x + 51,
                y,
                2
        );
    }

    public void paint(Graphics g) {
        super.paint(g);

        PlayerData data = TerrainMidlet.myInfo;
        int spacing;

        // The narrow layout draws the bar and uses 18-pixel rows. The wide layout skips the bar
        // and the selection band, shifts everything 15 left and 33 up, and uses 30-pixel rows.
        if (!GameCore.wide) {
            drawBar(g, GameCore.menuX - 50, panelY + 28);

            spacing = 18;

            g.setColor(0x3f6c9b);
            // A 130-pixel band behind the selected row, one row height tall.
            g.fillRect(panelX - 1, panelY + 56 + selectedIndex * 18, 130, 18);
        } else {
            g.translate(-15, -33);
            spacing = 30;
        }

        // In the wide layout the value column moves 15 pixels right and the two arrows 10 pixels
        // further out.
        byte extraOffset = (byte) (GameCore.wide ? 15 : 0);
        byte iconOffset = (byte) (GameCore.wide ? 10 : 0);

        for (int i = 0; i < 5; i++) {
            // abilityIcon is a vertical strip of 16x16 frames; row i reads from source y i<<4,
            // that is i*16.
            GameUtil.drawRegionClamped(
                    g,
                    abilityIcon,
                    0,
                    i << 4,
                    16,
                    16,
                    0,
                    panelX,
                    panelY + 57 + i * spacing,
                    0
            );

            // Only the narrow layout marks the selected name with a different font; the wide one
            // always uses bold.
            if (!GameCore.wide) {
                if (i == selectedIndex) {
                    Fonts.normalFont.draw(
                            g,
                            abilityNames[i],
                            panelX + 25,
                            panelY + 58 + i * spacing,
                            0
                    );
                } else {
                    Fonts.bold.draw(
                            g,
                            abilityNames[i],
                            panelX + 25,
                            panelY + 58 + i * spacing,
                            0
                    );
                }
            } else {
                Fonts.bold.draw(
                        g,
                        abilityNames[i],
                        panelX + 25,
                        panelY + 58 + i * spacing,
                        0
                );
            }

            short value = levels[i];
            g.setColor(0x17393e);
            // A 30x16 box per row whose middle, panelX+113, is where the value text is drawn.
            g.fillRect(panelX + 98 + extraOffset, panelY + 57 + i * spacing, 30, 16);

            if (changed[i] == 1) {
                Fonts.highlight.draw(
                        g,
                        String.valueOf(value),
                        panelX + 113 + extraOffset,
                        panelY + 57 + i * spacing,
                        3
                );
            } else {
                Fonts.normalFont.draw(
                        g,
                        String.valueOf(value),
                        panelX + 113 + extraOffset,
                        panelY + 57 + i * spacing,
                        3
                );
            }

            if (changed[i] == 1) {
                g.drawImage(
                        arrowImage,
                        panelX + 96 + extraOffset - iconOffset,
                        panelY + 62 + i * spacing,
                        Graphics.TOP | Graphics.RIGHT
                );
            }
            if (showArrow[i] == 1) {
                // The right-hand arrow is a 4x7 region of arrowImage drawn with transform 2.
                GameUtil.drawRegionClamped(
                        g,
                        arrowImage,
                        0,
                        0,
                        4,
                        7,
                        2,
                        panelX + 130 + extraOffset + iconOffset,
                        panelY + 62 + i * spacing,
                        0
                );
            }
        }

        // Undoes only the vertical translation, so in the wide layout the 15-pixel left shift
        // still applies to the status text and the item panel.
        g.translate(0, -g.getTranslateY());

        byte statusOffset = (byte) (GameCore.wide ? 15 : 0);

        Fonts.small.draw(
                g,
                new StringBuffer("Point: ")
                        .append(data.spriteFrame)
                        .toString(),
                panelX + 61 - statusOffset,
                panelY + 57 + 90 + 2 + statusOffset,
                3
        );
        drawItemPanel(g);
    }

    public void update() {
        // Each key flag is cleared when read, so one press moves or changes a row only once.
        if (GameCore.keys[2]) {
            GameCore.keys[2] = false;

            selectedIndex--;

            if (selectedIndex < 0) {
                selectedIndex = 4;
            }
        }
        if (GameCore.keys[8]) {
            GameCore.keys[8] = false;

            selectedIndex++;

            if (selectedIndex > 4) {
                selectedIndex = 0;
            }
        }
        if (GameCore.keys[4]) {
            GameCore.keys[4] = false;
            decrease();
        }
        if (GameCore.keys[6]) {
            GameCore.keys[6] = false;
            increase();
        }
        // Taps are tested against the wide layout's coordinates.
        if (GameCore.pointerReleased) {
            for (int i = 0; i < 5; i++) {
                // The same row position paint uses in the wide layout: panelY+57 and 30-pixel
                // spacing, moved up 33, while the x test moves left 15.
                int rowY = (panelY + 57) - 33 + i * 30;
                if (GameCore.isTapped((panelX - 15) + 98 + 15, rowY, 30, 16)) {
                    final int index = i;
                    final AbilityScreen self = this;
                    this.selectedIndex = index;

                    // The dialog allows up to the free points plus what this row already holds: 4
                    // free and 3 spent give "(0-7)".
                    final short maxPoints = (short) (TerrainMidlet.myInfo.spriteFrame + this.spent[index]);

                    GameCore.dialog.show(
                            new StringBuffer()
                                    .append(abilityNames[index])
                                    .append(" (0-")
                                    .append(maxPoints)
                                    .append(")")
                                    .toString(),
                            new ApplyValueTask(self, index, maxPoints),
                            new CloseDialogAction(),
                            1
                    );

                    // The text box starts at the row's current spent count.
                    GameCore.dialog.textBox.setText(String.valueOf(this.spent[index]));
                    GameCore.currentDialog = GameCore.dialog;
                    // Returning here also skips super.update() for this frame.
                    return;
                }
            }

            // Rows are treated as 25 pixels tall from panelY+20, so a tap at panelY+80 selects row
            // (80-20)/25 = 2.
            this.selectedIndex = (GameCore.touchY - panelY - 20) / 25;

            if (this.selectedIndex < 0) {
                selectedIndex = 0;
            }

            if (this.selectedIndex > 4) {
                this.selectedIndex = 4;
            }

            // Two 30x30 zones on the selected row: the one at panelX+70 takes a point back and the
            // one at panelX+130 adds one.
            if (GameCore.isTapped(panelX + 70, panelY + 25 + this.selectedIndex * 25, 30, 30)) {
                decrease();
            }
            if (GameCore.isTapped(panelX + 130, panelY + 25 + this.selectedIndex * 25, 30, 30)) {
                increase();
            }
        }

        super.update();
    }

    public void refresh() {
        super.refresh();

        GameScreen.effectPool.reset();

        // The apply and close buttons are shown only while the point count is not negative.
        if (TerrainMidlet.myInfo.spriteFrame >= 0) {
            this.leftButton = applyButton;
            this.rightButton = closeButton;
        } else {
            this.leftButton = null;
            this.rightButton = null;
        }
    }

    /**
     * Returns the live array, so writes by the caller change this screen's counts.
     */
    static short[] getSpent(AbilityScreen screen) {
        return screen.spent;
    }

    static void setPending(AbilityScreen screen, short pendingPoints) {
        screen.pendingPoints = pendingPoints;
    }
}

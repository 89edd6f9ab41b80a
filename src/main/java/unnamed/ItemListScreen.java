/*
 * Shows either a scrolling list of items (mode 0) or the details of one item (mode 1), chosen once
 * in the constructor. setItems fills the list and asks the network client for each icon. The
 * detail view needs detailItem set before enter. processInput turns keys, drags and taps into a
 * scrollTarget, tick eases scrollOffset toward it each frame, and paint shifts everything up by
 * scrollOffset. Text too wide for its space bounces sideways through bounceScroll while painting.
 */
package unnamed;

import java.util.Vector;

import coreLG.GameCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends Screen {

    /**
     * Advances a marquee offset by one step: b.x is the offset and b.y the direction, -1 or 1.
     * Moving left, it turns once the absolute value of x passes maxScroll; moving right, it turns
     * once x passes 5. With maxScroll 10 the offset runs 1 to 6, back down to -11, then up again.
     */
    private static Bounds bounceScroll(Bounds b, int maxScroll) {
        b.x += b.y;
        if (b.y == -1 && Math.abs(b.x) > maxScroll) {
            b.y = -b.y;
        }
        if (b.y == 1 && b.x > 5) {
            b.y = -b.y;
        }
        return b;
    }
    public byte listType;

    /**
     * Eases scrollOffset toward scrollTarget in 1/16 px units. Each frame adds four times the gap
     * to scrollVelocity, moves by velocity >> 4, and keeps the low 4 bits as carry. From 0 toward
     * 100 the offset goes to 25, then to 43 (300 >> 4 = 18, carry 12), closing about a quarter of
     * the gap per frame.
     */
    public final void smoothScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            this.scrollDelta = (this.scrollTarget - this.scrollOffset) << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollOffset += this.scrollVelocity >> 4;
            // The mask leaves 0 to 15 even for a negative velocity, matching the rounding down of
            // >> 4, so the leftover fraction carries in both directions.
            this.scrollVelocity &= 15;
        }
    }

    public ItemListScreen(int mode) {
        this.mode = mode;
    }

    /**
     * Requests info for each item. maxScroll is negative when every row fits, and the clamps in
     * processInput then pin the target.
     */
    public final void setItems(byte listType, Vector items) {
        this.items = items;
        this.listType = listType;
        for (int i = 0; i < this.items.size(); ++i) {
            ItemData item = (ItemData) this.items.elementAt(i);
            NetClient.getInstance().requestIcon(item.id);
        }
        // Rows are 50 px tall. With 10 items, a height of 320 and both margins at 30, maxScroll is
        // 500 - 248 = 252.
        this.maxScroll = this.items.size() * 50 - (GameCanvas.height - (topMargin + bottomMargin) - 12);
    }

    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        Assets.drawBackground(g);
        SplashScene.drawBackground(g);
        if (this.mode == 0) {
            Fonts.titleFont.drawText(g, Strings.getListTitle(), GameCanvas.width / 2, 3, 3);
            // After these two shifts, row i is drawn at y = i * 50. A clip top of scrollOffset
            // then matches the first visible pixel under the title.
            g.translate(0, topMargin + 5);
            g.translate(0, -this.scrollOffset);
            int yOffset = 0;
            for (int i = 0; i < this.items.size(); i++) {
                g.setClip(0, this.scrollOffset, GameCanvas.width, GameCanvas.height - 2 * topMargin - 5);
                if (i == this.selectedIndex) {
                    g.setColor(0xffd200);
                    // A height of 49 px leaves a one-pixel gap before the next 50 px row.
                    g.fillRect(0, yOffset, GameCanvas.width, 49);
                }

                ItemData item = (ItemData) this.items.elementAt(i);
                if (item.icon != null) {
                    g.drawImage(item.icon, 4, yOffset + 1, 0);
                }
                int itemInfoOffset = 0;
                int width = Fonts.bodyFont.textWidth(item.name);
                int infoWidth = Fonts.smallFont.textWidth(Strings.introLabel() + ": " + item.description);
                int infoOffset = 0;
                // Only the selected row's name and intro line bounce, each by its overflow. The
                // name bounces when it is wider than width - 30, and the intro line when it is
                // wider than width - 20.
                if (i == this.selectedIndex) {
                    if (width > GameCanvas.width - 30) {
                        bounceScroll(this.itemNameScroll, width - (GameCanvas.width - 30));
                    }
                    itemInfoOffset = this.itemNameScroll.x;

                    if (infoWidth > GameCanvas.width - 20) {
                        bounceScroll(this.itemLevelScroll, infoWidth - (GameCanvas.width - 20));
                    }
                    infoOffset = this.itemLevelScroll.x;
                }
                String title = item.name;
                String levelInfo = "Level: " + item.kind + "+" + item.flags + "%";
                String infoString = Strings.introLabel() + ": " + item.description;

                // The name is clipped at x 20 rather than running left over the icon drawn at x 4.
                // The level line is clipped at x 5.
                g.setClip(20, this.scrollOffset, GameCanvas.width, GameCanvas.height - 2 * topMargin - 5);
                Fonts.bodyFont.drawText(g, title, 20 + itemInfoOffset, yOffset, 0);

                g.setClip(5, this.scrollOffset, GameCanvas.width, GameCanvas.height - 2 * topMargin - 5);
                Fonts.smallFont.drawText(g, levelInfo, 7, yOffset + 34, 0);

                g.setClip(0, this.scrollOffset, GameCanvas.width, GameCanvas.height - 2 * topMargin - 5);
                Fonts.smallFont.drawText(g, infoString, 7 + infoOffset, yOffset + 17, 0);

                g.drawImage(starImage, GameCanvas.width - 25, yOffset + 16, 0);

                Fonts.bodyFont.drawText(g, String.valueOf(item.cost), GameCanvas.width - 30, yOffset + 17, 1);

                yOffset += 50;
            }
        }
        if (this.mode == 1) {
            g.translate(0, -this.scrollOffset);

            // In the detail view, the name and code bounce only when wider than width - 20, over a
            // range of their width less width - 40. Otherwise they are centred.
            int nameTextWidth = Fonts.bodyFont.textWidth(this.detailItem.name);
            int codeTextWidth = Fonts.bodyFont.textWidth("( " + this.detailItem.code + " )");
            if (nameTextWidth > GameCanvas.width - 20) {
                bounceScroll(this.titleScroll, nameTextWidth - (GameCanvas.width - 40));
            }
            if (codeTextWidth > GameCanvas.width - 20) {
                bounceScroll(this.subtitleScroll, codeTextWidth - (GameCanvas.width - 40));
            }
            int nameScrollX = this.titleScroll.x;
            int codeScrollX = this.subtitleScroll.x;
            if (nameTextWidth > GameCanvas.width - 20) {
                Fonts.bodyFont.drawText(g, this.detailItem.name, 20 + nameScrollX, 15, 0);
            } else {
                Fonts.bodyFont.drawText(g, this.detailItem.name, GameCanvas.width / 2 + 5, 15, 3);
            }
            if (codeTextWidth > GameCanvas.width - 20) {
                Fonts.bodyFont.drawText(g, "( " + this.detailItem.code + " )", 20 + codeScrollX, 35, 0);
            } else {
                Fonts.bodyFont.drawText(g, "( " + this.detailItem.code + " )", GameCanvas.width / 2, 35, 3);
            }

            if (this.detailItem.icon != null) {
                // The icon moves with a bouncing name. For a centred name, it sits 10 px left of
                // the name's left edge.
                if (nameTextWidth > GameCanvas.width - 20) {
                    g.drawImage(this.detailItem.icon, 5 + nameScrollX, 17, 0);
                } else {
                    g.drawImage(this.detailItem.icon, GameCanvas.width / 2 - nameTextWidth / 2 - 10, 17, 0);
                }
            }
            g.drawImage(starImage, GameCanvas.width / 2 - 20, 55, 0);
            Fonts.bodyFont.drawText(g, String.valueOf(this.detailItem.cost), GameCanvas.width / 2 + 2, 56, 0);

            String expText = Strings.getExpLabel();
            String goldText = Strings.getGoldLabel();
            String levelText = "Level: " + this.detailItem.kind + "+" + this.detailItem.flags + "%";
            String title = Strings.getTitleLabel() + ": " + this.detailItem.title;

            expText = expText + ": " + this.detailItem.level + "/" + this.detailItem.experience;
            goldText = goldText + ": " + GameUtil.formatDecimal(this.detailItem.timestamp) + " " + Strings.getCurrencyUnit() + " - " + GameUtil.formatDecimal(this.detailItem.rank) + " " + Strings.getCurrencySuffix();

            int barWidth = 110;
            // flags is read as a percent of the 108 px inner track, so 50 fills 54 px.
            int percent = (this.detailItem.flags * (barWidth - 2)) / 100;

            Fonts.smallFont.drawText(g, expText, GameCanvas.width / 2, 75, 3);
            Fonts.smallFont.drawText(g, goldText, GameCanvas.width / 2, 90, 3);
            Fonts.smallFont.drawText(g, levelText, GameCanvas.width / 2, 105, 3);

            g.setColor(0x17393E);
            g.fillRect(GameCanvas.width / 2 - 54, 120, barWidth, 17);
            g.setColor(0x24496D);
            g.fillRect(GameCanvas.width / 2 - 54 + 1, 121, barWidth - 2, 15);
            g.setColor(0xffdb49);
            g.fillRect(GameCanvas.width / 2 - 54 + 1, 121, percent, 15);

            // The x position works out to width / 2 + 1, the middle of the 110 px bar.
            Fonts.bodyFont.drawText(g, this.detailItem.minValue + "/" + this.detailItem.maxValue, GameCanvas.width / 2 - 54 + barWidth / 2, 120, 2);
            Fonts.smallFont.drawText(g, title, GameCanvas.width / 2, 140, 3);
            String[] lines;
            if (this.detailItem.options.length == 0) {
                String emptyMsg = Strings.getEmptyMessage();
                lines = Fonts.smallFont.wrapText(emptyMsg, GameCanvas.width - 50);
                for (int j = 0; j < lines.length; j++) {
                    Fonts.bodyFont.drawText(g, lines[j], GameCanvas.width / 2, 185 + j * 15, 3);
                }
            } else {
                // countdown starts at zero on each paint, so countdown[i] ends up as endTimes[i]
                // minus now, the seconds left. With an end of 1090 and now at 1030, it shows 60.
                int[] countdown = new int[this.detailItem.options.length];
                for (int i = 0; i < this.detailItem.options.length; i++) {
                    // These arrays are sized from counts in enter, so counts needs at least as
                    // many entries as options. Once the end passes, endTimes[i] becomes 0. The
                    // label is set to formatTime(0) on that frame and is not changed after.
                    if (this.endTimes[i] != 0L) {
                        this.nowTimes[i] = System.currentTimeMillis() / 1000L;
                        if (this.nowTimes[i] > this.endTimes[i]) {
                            this.endTimes[i] = 0L;
                        }
                        long diff = this.endTimes[i] == 0L ? 0L : this.nowTimes[i] - this.endTimes[i];
                        countdown[i] = (int) (countdown[i] - diff);
                        this.timeLabels[i] = GameUtil.formatTime(countdown[i]);
                    }
                }
                for (int i = 0; i < this.detailItem.options.length; i++) {
                    Fonts.bodyFont.drawText(g, this.detailItem.options[i], GameCanvas.width / 2, 165 + i * 30, 3);
                    Fonts.smallFont.drawText(g, Strings.getTimeLabel() + ": " + this.timeLabels[i], GameCanvas.width / 2, 180 + i * 30, 3);
                }
            }
        }
        // Undoes every translation so that super.paint draws in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());

        super.paint(g);
    }

    /**
     * Mode 0 sets three buttons and resets the selection and scroll to the top. Mode 1 requests
     * the detail icon, sets the centre and right buttons, and builds one countdown per counts
     * entry. It returns before that reset, so the detail view keeps its earlier scroll.
     */
    @Override
    public final void enter(Screen previous) {
        super.enter(previous);
        if (this.mode == 0) {
            this.leftButton = new MenuButton(Strings.getSelectLabel(), new RemoveSelectedAction(this));
            this.rightButton = new MenuButton(Strings.getBackLabel(), new ShowDebugMenuAction());
            this.centerButton = new MenuButton("Menu", new OpenTeamMenuCommand(this));
        }
        int h;
        if (this.mode == 1) {
            NetClient.getInstance().requestIcon(this.detailItem.id);
            this.centerButton = new MenuButton("Menu", new ItemMenuAction(this));
            this.rightButton = new MenuButton(Strings.getBackLabel(), new BackToMenuAction());
        }
        if (this.mode == 1) {
            this.nowTimes = new long[this.detailItem.counts.length];
            this.endTimes = new long[this.detailItem.counts.length];
            this.timeLabels = new String[this.detailItem.counts.length];

            for (h = 0; h < this.detailItem.counts.length; ++h) {
                this.nowTimes[h] = System.currentTimeMillis();
                // Each end time is the entry time in seconds plus counts[h]. For example, 90
                // entered at second 1000 ends at 1090.
                this.endTimes[h] = System.currentTimeMillis() / 1000L + this.detailItem.counts[h];
            }
            // Options start at y 165 and take 30 px each. With 4 options, a height of 320 and a
            // bottom bar of 30, this gives 285 - 265 = 20. A negative result is raised to 0.
            this.maxScroll = 165 + this.detailItem.options.length * 30 - (GameCanvas.height - bottomMargin - 25);
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
                return;
            }
            return;
        }

        this.selectedIndex = 0;
        this.scrollTarget = 0;
    }

    @Override
    public final void processInput() {
        super.processInput();

        if (this.mode == 1) {
            // While key 8 is held, the target moves 20 px further each frame, stopping at
            // maxScroll. Key 2 moves it back, stopping at 0.
            if (GameCanvas.keyHeld[8]) {
                this.scrollTarget += 20;
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.keyHeld[2]) {
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }

            if (GameCanvas.dragging) {
                if (!this.scrollSaved) {
                    this.savedScroll = this.scrollOffset;
                    this.scrollSaved = true;
                }

                // The drag target is the scroll at drag start less how far the pointer has moved
                // down. savedScroll is taken once per drag and reset when the pointer is released.
                this.scrollTarget = this.savedScroll + (GameCanvas.pointerStartY - GameCanvas.pointerY);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.pointerPressed) {
                this.scrollSaved = false;
            }
        }

        // An empty list ignores keys, drags and taps.
        if (this.mode == 0 && this.items.size() > 0) {
            boolean changed = false;
            if (GameCanvas.keyPressed[8]) {
                // Clearing the flag consumes the press, so one press moves one row. The index
                // wraps from the last row to the first and back.
                GameCanvas.keyPressed[8] = false;
                this.selectedIndex++;
                if (this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }
                changed = true;
                // The bounce offsets restart so the newly selected row's text begins unshifted.
                this.itemNameScroll.x = 0;
                this.itemLevelScroll.x = 0;
            } else if (GameCanvas.keyPressed[2]) {
                GameCanvas.keyPressed[2] = false;
                this.selectedIndex--;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
                changed = true;
                this.itemNameScroll.x = 0;
                this.itemLevelScroll.x = 0;
            }
            if (changed) {
                // The view scrolls only once the selected row's top passes viewHeight - 2 *
                // topMargin. With that value at 240, row 6 gives 300 - 240 = 60. The upper clamp
                // comes first, so a negative maxScroll still ends at 0.
                this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewHeight - 2 * topMargin);
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                 
                // Wrapping between the first and last rows jumps straight there instead of easing
                // across the whole list.
                if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                    this.scrollOffset = this.scrollTarget; 
                }
            }

            if (GameCanvas.dragging) {
                if (!this.scrollSaved) {
                    this.savedScroll = this.scrollOffset; // Nhớ vị trí lúc bắt đầu kéo
                    this.scrollSaved = true;
                }
                // Tính toán vị trí mục tiêu = [vị trí gốc] - [độ dịch chuyển của con trỏ]
                this.scrollTarget = this.savedScroll + (GameCanvas.pointerStartY - GameCanvas.pointerY);

                // Giới hạn mục tiêu
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }

            if (GameCanvas.pointerPressed) {
                this.scrollSaved = false; // Reset cờ, sẵn sàng cho lần kéo tới
                // A movement under 10 px between pointerStartY and pointerY inside the list counts
                // as a tap.
                int dragThreshold = GameCanvas.pointerY - GameCanvas.pointerStartY;
                if (GameCanvas.isPointerIn(0, topMargin, GameCanvas.width, GameCanvas.height - 2 * topMargin)
                        && Math.abs(dragThreshold) < 10) {
                    int clickOffset = topMargin;
                    // The hit row is computed from scrollTarget, where the list is heading. With
                    // scrollTarget 60, a tap at y 150 and topMargin 30, it is (60 + 150 - 30) / 50
                    // = row 3.
                    int tempScrollTarget = this.scrollTarget + GameCanvas.pointerStartY - clickOffset;
                    int clickedIndex = tempScrollTarget / 50;

                    // A tap on the row already selected runs the left button's action, or the
                    // centre one when there is no left button. This happens before the selection
                    // changes.
                    if (clickedIndex == this.selectedIndex) {
                        if (super.leftButton != null) {
                            super.leftButton.action.perform();
                        } else if (this.centerButton != null) {
                            this.centerButton.action.perform();
                        }
                    }
                    // An index past either end is clamped to the first or last row.
                    this.selectedIndex = clickedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex >= this.items.size()) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                }
            }
        }
    }

    @Override
    public final void tick() {
        SplashScene.updateScroll();
        this.smoothScroll(); // Mỗi frame trượt dần về vị trí mục tiêu
    }

    /**
     * The scroll offset when the current drag began. It is meaningful only while scrollSaved is
     * true.
     */
    private int savedScroll = 0;
    private boolean scrollSaved = false;

    Vector items = new Vector();
    public int selectedIndex;
    private int scrollTarget;// Vị trí mục tiêu mà thanh cuộn sẽ trượt đến
    /**
     * The offset actually drawn. It is moved by smoothScroll and by the wrap jump.
     */
    private int scrollOffset;
    /**
     * The carry between frames in 1/16 px, 0 to 15 after each step.
     */
    private int scrollVelocity;
    private int scrollDelta;

    /**
     * The largest scrollTarget, set by setItems for the list and by enter for the detail view.
     */
    private int maxScroll;
    private int mode;
    public ItemData detailItem;
    public static boolean isPaused;
    public static boolean isLocked;
    /**
     * Per-option end times in seconds since the epoch, set to 0 once finished.
     */
    private long[] endTimes;
    private long[] nowTimes;
    private String[] timeLabels;
    /**
     * Bounce state for the detail title: x is the offset and y the step direction.
     */
    private Bounds titleScroll = new Bounds(0, 1);
    private Bounds itemNameScroll = new Bounds(0, 1);
    private Bounds itemLevelScroll = new Bounds(0, 1);
    private Bounds subtitleScroll = new Bounds(0, 1);
    public static ItemListScreen pendingInstance;
    public static ItemListScreen instance;
    /** The title bar above the list and the soft-key bar below it. */
    private static int topMargin = Screen.headerHeight;
    private static int bottomMargin = Screen.barHeight;
    /** The star beside a clan's points. */
    private static Image starImage = Assets.load("/effect/star.png");

    /** Back to the list, as it was left. */
    public final void reset() {
        show();
    }
}

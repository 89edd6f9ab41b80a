/*
 * Shows a paged, scrolling list of PlayerData rows, driven by keys and touch. open() or
 * showItems() install the rows, the soft buttons, the row height and the scroll limit. enter()
 * goes back to the top after a page change and asks the server for each row's icon. Each frame,
 * tick() eases scrollY toward targetScrollY. update() reads input to move the selection, set that
 * target, run the selected row's command or ask for another page. paint() draws the header for the
 * mode and then only the rows in view.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Scrolling list of PlayerData rows. The mode picks the list: 0 or below is a ranking whose kind is
 * -mode, 5 is the item ranking, 2 and 3 have no paging, and any other mode pages through friends.
 */
public final class DialogScreen extends ScrollScreen {
    public static DialogScreen instance;
    /**
     * Index of the highlighted row in items. The keys wrap it at both ends and a tap clamps it
     * into range.
     */
    public int selectedIndex;
    /**
     * Page last shown. The paging methods ask for page plus or minus one and leave this field
     * unchanged.
     */
    public int page;
    public int mode = 0;
    /**
     * Rows of the list, each read as a PlayerData.
     */
    public Vector items;
    MenuButton findCommand;
    MenuButton infoCommand;
    MenuButton refreshCommand;
    MenuButton closeCommand;
    private MenuButton inviteCommand;
    MenuButton messageCommand;
    private String[] labels;
    /**
     * Pixel height of one row: 40, or 70 in mode 5, where each row carries two extra text lines.
     */
    private int rowHeight;
    private boolean dragging = false;
    /**
     * Current vertical scroll in pixels; rows are drawn shifted up by this much.
     */
    private int scrollY;
    /**
     * Goal that smoothScroll eases scrollY toward. Key moves and drags both set it, clamped to
     * 0..maxScroll.
     */
    private int targetScrollY;
    private int scrollStep;
    /**
     * Largest allowed scroll, never below 0, computed by open() and showItems() from the row
     * count.
     */
    private int maxScroll;
    /**
     * Set by every paging attempt so that the next enter() starts the list at the top.
     */
    boolean pageChanged;
    /**
     * Pointer x when the current drag began, compared on release to detect a page swipe.
     */
    private int dragStartX;
    public String title;
    /** Battle.KIND_ITEM when the rows stand for items rather than players. */
    public byte kind;
    /**
     * scrollY when the current drag began; the drag offset is added to it.
     */
    private int dragStartScroll = 0;

    /**
     * Builds the soft-button commands once; open() and showItems() pick among them.
     */
    public DialogScreen() {
        this.findCommand = new MenuButton("Tìm bạn", new ShowDialogAction());
        this.infoCommand = new MenuButton("Thông tin", new SelectItemCommand(this));
        this.refreshCommand = new MenuButton("Làm mới", new ProcessResultAction(this));
        this.closeCommand = new MenuButton(Strings.closeLabel(), new CloseAction2(this));
        this.inviteCommand = new MenuButton(Strings.inviteLabel(), new AcceptInviteAction(this));
        this.messageCommand = new MenuButton("Nhắn tin", new ServerSelectAction(this));
        this.labels = Strings.modeTitles();
        this.rowHeight = 40;
    }

    /**
     * Called once per frame from tick().
     */
    public final void smoothScroll() {
        // Each call moves a quarter of the remaining distance, so the motion slows near the
        // target: from 0 toward 100 the steps are 25, 18, 14 and so on.
        if (this.scrollY != this.targetScrollY) {
            this.scrollStep = this.targetScrollY - this.scrollY >> 2;
            this.scrollY += this.scrollStep;
        }
    }

    /**
     * Asks for the next page from the source the mode selects; for mode -3 it requests page+1 of
     * ranking kind 3. pageChanged is set before the mode check, so modes 2 and 3 set it too.
     */
    protected final void stepForward() {
        this.pageChanged = true;
        if (this.mode == 2 || this.mode == 3) return;
        if (this.mode <= 0) {
            NetClient.getInstance().requestRankingPage((byte)(-this.mode), this.page + 1);
        } else if (this.mode == 5) {
            // The page number is cast to a byte here, and the item id comes from the detail item
            // of ItemListScreen.pendingInstance.
            NetClient.getInstance().requestItemRankingPage((byte)(this.page + 1), ItemListScreen.pendingInstance.detailItem.id);
            // Item and friend pages show the loading text; ranking pages do not.
            coreLG.GameCore.showLoading(Strings.loadingText());
        } else {
            NetClient.getInstance().requestFriendPage(this.page + 1);
            coreLG.GameCore.showLoading(Strings.loadingText());
        }
    }

    /**
     * Mirror of stepForward that requests page-1 from the same source.
     */
    private void stepBackward() {
        this.pageChanged = true;
        // Modes 2 and 3 do not page, and the first page stops further paging back.
        if (this.mode == 2 || this.mode == 3 || this.page <= 0) return;
        if (this.mode <= 0) {
            NetClient.getInstance().requestRankingPage((byte)(-this.mode), this.page - 1);
        } else if (this.mode == 5) {
            NetClient.getInstance().requestItemRankingPage((byte)(this.page - 1), ItemListScreen.pendingInstance.detailItem.id);
            coreLG.GameCore.showLoading(Strings.loadingText());
        } else {
            NetClient.getInstance().requestFriendPage(this.page - 1);
            coreLG.GameCore.showLoading(Strings.loadingText());
        }
    }

    /**
     * Paints back to front: backdrop, ground strip, header band and title, the empty-list text,
     * the rows, and then the inherited painting on top.
     */
    public final void paint(final Graphics graphics) {
        int x = 0;
        graphics.setClip(0, 0, coreLG.GameCore.screenWidth, coreLG.GameCore.screenHeight);
        Assets.drawBackdrop(graphics);
        SplashScene.drawBackground(graphics);
        // Tiles start at 0 and step by 32 while x is at most the screen width, so the strip covers
        // the full width even when that width is not a multiple of 32.
        while (x <= coreLG.GameCore.screenWidth) {
            graphics.drawImage(Battle.groundTile, x, coreLG.GameCore.screenHeight - 62, 0);
            x += 32;
        }
        graphics.setColor(1407674);
        graphics.fillRect(0, 25, coreLG.GameCore.screenWidth, ScrollScreen.headerHeight);
        // The title depends on the mode. Mode 5 uses the item's name. Positive modes use their
        // entry from Strings.modeTitles(). Ranking modes use table 7 of MainScreen.labelTables at
        // index -mode and add title at the right.
        if (this.mode != 5) {
            if (this.mode > 0) {
                Fonts.titleFont.drawString(graphics, this.labels[this.mode], coreLG.GameCore.screenWidth / 2, 3, 17);
                Fonts.smallFont.drawString(graphics, Strings.headerText(), 10, 28, 0);
            }
            else {
                Fonts.titleFont.drawString(graphics, MainScreen.labelTables[7][-this.mode], coreLG.GameCore.screenWidth / 2, 3, 17);
                // The honor icon sits left of the title only for the ranking whose label equals
                // this string.
                if (MainScreen.labelTables[7][-this.mode].equals("DANH D\u1ef0")) {
                    graphics.drawImage(ScrollScreen.honorIcon, coreLG.GameCore.screenWidth / 2 - 60, 4, 0);
                }
                Fonts.smallFont.drawString(graphics, Strings.headerText(), 10, 28, 0);
                Fonts.smallFont.drawString(graphics, this.title, coreLG.GameCore.screenWidth - 10, 28, 1);
            }
        }
        else {
            String itemName = ItemListScreen.pendingInstance.detailItem.name;
            Fonts.titleFont.drawString(graphics, Strings.itemRankingTitle(), 10, 3, 0);
            // Long names are cut to the first wrapped line
            if (Fonts.smallFont.stringWidth(itemName) > coreLG.GameCore.screenWidth - 20) {
                itemName = new StringBuffer().append(Fonts.smallFont.wrapText(itemName, coreLG.GameCore.screenWidth - 20)[0]).append("...").toString();
            }
            Fonts.smallFont.drawString(graphics, itemName, 10, 28, 0);
        }
        // The three empty-list lines are drawn only in mode 2.
        if (this.items.isEmpty() && this.mode == 2) {
            Fonts.textFont.drawString(graphics, Strings.emptyListTitle(), coreLG.GameCore.halfWidth, 50, 2);
            Fonts.textFont.drawString(graphics, Strings.emptyListHint(), coreLG.GameCore.halfWidth, 75, 2);
            Fonts.textFont.drawString(graphics, Strings.emptyListFooter(), coreLG.GameCore.halfWidth, 90, 2);
        }
        this.paintItems(graphics);
        super.paint(graphics);
    }
    
    /**
     * Shifts the origin below the header band and clips to the area between the header and the
     * bottom 21 pixels. It then shifts up by scrollY, so row i starts at i * rowHeight.
     */
    private void paintItems(final Graphics graphics) {
        int y = 0;
        graphics.translate(0, ScrollScreen.headerHeight + 25);
        graphics.setClip(0, 1, coreLG.GameCore.screenWidth, coreLG.GameCore.screenHeight - 25 - 21 - ScrollScreen.headerHeight);
        graphics.translate(0, -this.scrollY);
        for (int i = 0; i < this.items.size(); ++i) {
            // The highlight is filled before the visibility test; the clip hides it when the row
            // is out of view.
            if (i == this.selectedIndex) {
                graphics.setColor(16765440);
                graphics.fillRect(0, y, coreLG.GameCore.screenWidth, this.rowHeight);
            }
            // Only rows inside the visible area are drawn
            if (i * this.rowHeight + this.rowHeight > -graphics.getTranslateY() && i * this.rowHeight < -graphics.getTranslateY() + coreLG.GameCore.screenHeight) {
                final PlayerData friend;
                final String name = (friend = (PlayerData) this.items.elementAt(i)).name;
                final byte indent = (byte)((this.mode == 2 || this.mode == 5) ? 9 : 0);
                // Builds "rank.levelName" and adds " (level+score%)" when level is nonzero. A
                // negative score brings its own minus sign: rank 3, level 5 and score 12 give
                // "3.<name> (5+12%)", and score -4 gives "(5-4%)".
                String line = new StringBuffer().append(friend.rankIndex).append(".").append(PlayerData.levelNames[friend.levelIndex]).toString();
                if (friend.level != 0) {
                    line = new StringBuffer().append(line).append(" (").append(friend.level).append((friend.score < 0) ? "" : "+").append(friend.score).append("%)").toString();
                }
                Fonts.textFont.drawString(graphics, line, 30 + indent, y + 3, 0);
                if (friend.skinName != null && !friend.skinName.equals("")) {
                    Fonts.textFont.drawString(graphics, friend.skinName, coreLG.GameCore.screenWidth - 5, y + 19, 1);
                }
                // With a portrait, the name moves from x 30 to x 45 to sit beside it.
                if (friend.portrait != null) {
                    graphics.drawImage(friend.portrait, 30, y + 20, 0);
                    Fonts.textFont.drawString(graphics, name, 45, y + 19, 0);
                }
                else {
                    Fonts.textFont.drawString(graphics, name, 30, y + 19, 0);
                }
                // The avatar and the level icon sit 5 pixels higher in mode 5.
                Player.drawAvatar(graphics, friend.characterType, 0, 12, y + ((this.mode == 5) ? 30 : 35), 2, friend.equipment);
                Battle.drawLevelIcon(graphics, friend.levelIndex, 22, y + ((this.mode == 5) ? 5 : 10), 3);
                if (this.mode == 2 || this.mode == 5) {
                    // Check image 0 marks ready rows and image 1 the others.
                    graphics.drawImage(Battle.checkImages[friend.ready ? 0 : 1], 33, y + 12, 3);
                }
                // The extra mode 5 lines at y+35 and y+51 fit only because open() makes those rows
                // 70 pixels tall.
                if (this.mode == 5) {
                    Fonts.textFont.drawString(graphics, friend.title, 5, y + 35, 0);
                    Fonts.textFont.drawString(graphics, friend.description, 5, y + 51, 0);
                    graphics.drawImage(ScrollScreen.honorIcon, coreLG.GameCore.screenWidth - 5, y + 20, 24);
                    Fonts.textFont.drawString(graphics, String.valueOf(friend.deaths), coreLG.GameCore.screenWidth - 10, y + 40, 1);
                }
            }
            y += this.rowHeight;
        }
    }

    /**
     * Handles at most one key per frame, checking slots 8, 2, 4 and 6 in that order, then the
     * pointer drag and release. The inherited update runs first.
     */
    public final void update() {
        super.update();
        boolean moved = false;
        if (coreLG.GameCore.keyPressed[8]) {
            coreLG.GameCore.keyPressed[8] = false;
            // Moving past the last row wraps to row 0, and moving above row 0 wraps to the last
            // row.
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            moved = true;
        }
        else if (coreLG.GameCore.keyPressed[2]) {
            coreLG.GameCore.keyPressed[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            moved = true;
        }
        else if (coreLG.GameCore.keyPressed[4]) {
            coreLG.GameCore.keyPressed[4] = false;
            this.stepBackward();
        }
        else if (coreLG.GameCore.keyPressed[6]) {
            coreLG.GameCore.keyPressed[6] = false;
            this.stepForward();
        }
        if (moved) {
            // Scrolling starts only once the selected row's top passes viewHeight minus three
            // header heights. With rowHeight 40, row 10 and a 200-pixel band, the target is 400 -
            // 200 = 200, then clamped to 0..maxScroll.
            this.targetScrollY = this.selectedIndex * this.rowHeight - (coreLG.GameCore.viewHeight - 3 * ScrollScreen.headerHeight);
            if (this.targetScrollY < 0) {
                this.targetScrollY = 0;
            }
            if (this.targetScrollY > this.maxScroll) {
                this.targetScrollY = this.maxScroll;
            }
            // At either end, scrollY jumps straight to the target, so a wrap does not animate
            // across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollY = this.targetScrollY;
            }
        }
        if (coreLG.GameCore.pointerDragging) {
            // The first frame of a drag records where the scroll and the pointer started; dragging
            // stays true until release.
            if (!this.dragging) {
                this.dragStartScroll = this.scrollY;
                this.dragging = true;
                this.dragStartX = coreLG.GameCore.pointerX;
            }
            // The target moves against the pointer's vertical offset from the press point, so the
            // rows follow the finger, clamped to [0, maxScroll].
            if ((this.targetScrollY = this.dragStartScroll + (coreLG.GameCore.pointerPressY - coreLG.GameCore.pointerY)) > this.maxScroll) {
                this.targetScrollY = this.maxScroll;
            }
            if (this.targetScrollY < 0) {
                this.targetScrollY = 0;
            }
        }
        if (coreLG.GameCore.pointerReleased) {
            // Cleared first so the next drag records a fresh start.
            this.dragging = false;
            // A wide horizontal swipe turns the page
            if (Math.abs(coreLG.GameCore.pointerX - this.dragStartX) > 50) {
                // A swipe to the right turns to the next page and a swipe to the left to the
                // previous page. Both return before any tap handling.
                if (coreLG.GameCore.pointerX > this.dragStartX) {
                    this.stepForward();
                    return;
                }
                this.stepBackward();
                return;
            }
            else {
                // A release counts as a tap only when it lands above the footer and moved less
                // than 10 pixels vertically.
                final int dragDistance = coreLG.GameCore.pointerY - coreLG.GameCore.pointerPressY;
                if (coreLG.GameCore.isPointerIn(0, 0, coreLG.GameCore.screenWidth, coreLG.GameCore.screenHeight - ScrollScreen.footerHeight) && Math.abs(dragDistance) < 10) {
                    int row;
                    // Tapping the selected row again runs its command
                    if ((row = (this.targetScrollY + coreLG.GameCore.pointerPressY - 2 * ScrollScreen.headerHeight) / this.rowHeight) == this.selectedIndex) {
                        // The left button wins; the center button runs only when there is no left
                        // button.
                        if (super.leftButton != null) {
                            super.leftButton.action.execute();
                        }
                        else if (this.centerButton != null) {
                            this.centerButton.action.execute();
                        }
                    }
                    // The row is compared before clamping, then stored clamped to 0..size-1. For
                    // example, targetScrollY 0, a press 85 pixels below two header heights and
                    // rowHeight 40 give row 2.
                    this.selectedIndex = row;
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

    /**
     * Per-frame animation step; input is left to update().
     */
    public final void tick() {
        SplashScene.updateScroll();
        this.smoothScroll();
    }

    public final void enter(final Screen screen) {
        // After a page change the list restarts at row 0 with no scroll; otherwise the old
        // position is kept.
        if (this.pageChanged) {
            this.targetScrollY = 0;
            this.scrollY = 0;
            this.selectedIndex = 0;
        }
        super.enter(screen);
        // Requests the icon for each row's accessoryId on every enter.
        for (int i = 0; i < items.size(); ++i) {
            NetClient.getInstance().requestIcon(((PlayerData) items.elementAt(i)).accessoryId);
        }
    }

    /**
     * Installs a list for a mode. Unlike showItems, it leaves scrollY and targetScrollY as they
     * are.
     */
    public final void open(final int mode, final Vector items) {
        this.mode = mode;
        this.items = items;
        this.selectedIndex = 0;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // Buttons are installed only when none are set, so a reopened list keeps its earlier
        // buttons.
        if (!this.hasCommands()) {
            // The left command depends on whether the room screen is current.
            if (coreLG.GameCore.currentScreen instanceof Battle) {
                super.leftButton = this.inviteCommand;
            }
            else {
                super.leftButton = this.messageCommand;
            }
            // Mode 2 gets a menu button in the center; every other mode gets the refresh command.
            if (mode == 2) {
                this.centerButton = new MenuButton("Menu", new ShowMenuAction(this));
            }
            else {
                this.centerButton = this.refreshCommand;
            }
            super.rightButton = new MenuButton(Strings.closeLabel(), new CloseAction2(this));
        }
        this.rowHeight = 40 + ((mode == 5) ? 30 : 0);
        // Height of all rows minus the list area (screen height less two headers and the footer),
        // plus 10 pixels. For 10 rows of 40 on a 320-pixel screen with 20-pixel headers and a
        // 30-pixel footer: 400 - 250 + 10 = 160. A list that fits gives 0.
        this.maxScroll = this.items.size() * this.rowHeight - (coreLG.GameCore.screenHeight - ((ScrollScreen.headerHeight << 1) + ScrollScreen.footerHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    /**
     * Shows rows in mode 3, which does not page. It resets the selection and scroll to the top and
     * always replaces all three buttons.
     */
    public final void showItems(final Vector items) {
        this.mode = 3;
        this.items = items;
        // This limit counts 57 pixels per row and a list area of the screen height less three
        // headers and 7 pixels.
        this.maxScroll = items.size() * 57 - (coreLG.GameCore.screenHeight - ScrollScreen.headerHeight * 3 - 7);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.selectedIndex = 0;
        this.targetScrollY = 0;
        this.scrollY = 0;
        super.leftButton = this.inviteCommand;
        this.centerButton = this.refreshCommand;
        super.rightButton = new MenuButton(Strings.closeLabel(), new CloseAction2(this));
    }

    /** Back to the screen the list was opened over. */
    final void close() {
        dismiss(this);
    }

    /**
     * currentScreen is cleared before the earlier screen is shown.
     */
    static void dismiss(final DialogScreen screen) {
        coreLG.GameCore.currentScreen = null;
        screen.previousScreen.show();
    }
}

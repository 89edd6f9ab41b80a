package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The main screen after login: the hub that every "back" returns to. It lists the areas (ItemState
 * rows; choosing one asks for its rooms, ListSelectAction) and opens the main menu on the left soft
 * key.
 */
public final class Engine extends Screen {
    /**
     * The most recently constructed Engine; the constructor sets it.
     */
    public static Engine instance;
    /** What the item screen's confirm hands to its setState (ActionHandler). */
    public static final byte selectState = 1;

    /** The main menu's entries, in their order (openEntry). */
    static final int ROOMS = 0, SHOP = 1, BAG = 2, CHARACTERS = 3, MISSIONS = 4, WHEEL = 5, RANKINGS = 6,
            FRIENDS = 7, MAIL = 8, PROFILE = 9, OPTIONS = 10, PASSWORD = 11, CARD = 12, HELP = 13, ABILITY = 14,
            CLANS = 15, LOGOUT = 16, LEVELS = 17;
    /** Entries of the card menu and of the ranking boards: the type or board index is added. */
    static final int CARD_TYPE = 100, BOARD = 200;
    /**
     * Indexed by the entry constants: showMenu hands each label's index to MainMenuEntryAction, so
     * a label moved here must keep its constant's value.
     */
    private static final String[] MENU_LABELS = { "Phòng chơi", Strings.shopLabel(), "Hành trang", "Nhân vật",
            "Nhiệm vụ", "Vòng quay", Strings.rankingOptionLabel(), "Bạn bè", "Tin nhắn", "Thành tích",
            Strings.menuSettings(), "Đổi mật khẩu", "Nạp thẻ", Strings.helpLabel(), "Tiềm năng", "Bang hội", "Đăng xuất", "Quà cấp độ" };
    /** The card types GiftCodeAction sends; " giftcode" (with its space) is a gift code. */
    private static final String[] CARD_TYPES = { " giftcode", "viettel", "mobifone", "vinaphone" };
    /**
     * Read with the indexes of CARD_TYPES, so it needs at least as many entries.
     */
    private static final String[] CARD_LABELS = { "Mã quà tặng", "Thẻ Viettel", "Thẻ Mobifone", "Thẻ Vinaphone" };
    private static final String HELP_TEXT = "Chọn một khu vực, rồi chọn phòng để vào chơi. Trong trận: trái, phải"
            + " để di chuyển; lên, xuống để chỉnh góc bắn; giữ phím bắn để tích lực, thả ra để bắn. Phím Menu"
            + " mở cửa hàng, hành trang, nhiệm vụ, bạn bè, tin nhắn và cài đặt.";

    /** The area list (ItemState rows) and the chosen area's index. */
    public Vector areaList = new Vector();
    /**
     * Index into areaList; setItems puts it back to 0 when the new list is shorter.
     */
    public int selectedArea;
    /** True while the log-out question is open. */
    public boolean blocked;
    /** The first area row in view. */
    private int topRow;
    /**
     * While a drag lasts, dragStartRow holds topRow from its start, so the offset is measured from
     * there rather than added each frame.
     */
    private boolean dragging;
    private int dragStartRow;

    /** Asks for the area list at once; the list's centre key is set when it arrives. */
    public Engine() {
        instance = this;
        // Entry -1 of openEntry opens the main menu.
        leftButton = new MenuButton(Strings.menuLabel(), new MainMenuEntryAction(this, -1));
        // centerButton stays null until setItems fills the list.
        NetClient.getInstance().requestAreas();
    }

    /** The area list from the server (ItemState rows): it replaces the shown one. */
    public void setItems(Vector areas) {
        areaList.removeAllElements();
        for (int i = 0; i < areas.size(); i++) {
            areaList.addElement(areas.elementAt(i));
        }
        if (selectedArea >= areaList.size()) {
            selectedArea = 0;
        }
        // An empty list gets no centre key; update returns before a tap could reach it.
        centerButton = areaList.isEmpty() ? null : new MenuButton(Strings.selectLabel(), new ListSelectAction(this));
        // Keeps the selection in view after the list changes length.
        scrollToSelection();
    }

    /** Back to the main screen. A wait notice over it stays until the server answers. */
    public void reset() {
        show();
    }

    /** The main screen with its menu open (after the options). */
    public void showMenu() {
        show();
        Vector menu = new Vector();
        for (int i = 0; i < MENU_LABELS.length; i++) {
            menu.addElement(new MenuButton(MENU_LABELS[i], new MainMenuEntryAction(this, i)));
        }
        GameCore.popupMenu.open(menu, 0);
    }

    /** After a match or the tutorial: the main screen anew, with a fresh area list. */
    public void restart() {
        GameCore.resetScreens();
        show();
        NetClient.getInstance().requestAreas();
    }

    /** After a prompt of this screen is cancelled: the main screen again. */
    public void refresh() {
        show();
    }

    public void closeSettings() {
        refresh();
    }

    /** Closes the dialogs and the popup menu over this screen. */
    public void clearScene() {
        GameCore.resetScreens();
        show();
    }

    /** The log-out question's accept: ends the session, and the reader returns to the login screen. */
    public void flush() {
        blocked = false;
        new ExitAction().perform();
    }

    /** Keeps this screen's question open, or (false) closes it. */
    public void setRunning(boolean running) {
        if (!running) {
            GameCore.closeDialog();
        }
    }

    /** Runs a menu entry (see the constants); -1 opens the menu. */
    void openEntry(int entry) {
        NetClient net = NetClient.getInstance();
        // BOARD is tested before CARD_TYPE because every board entry is also at least CARD_TYPE.
        // E.g. 203 asks for board 3, page 0; 102 prompts for card type 2, "mobifone".
        if (entry >= BOARD) {
            net.requestRankingPage((byte) (entry - BOARD), 0);
            waitForReply();
            return;
        }
        if (entry >= CARD_TYPE) {
            askCard(entry - CARD_TYPE);
            return;
        }
        switch (entry) {
        case -1:
            showMenu();
            break;
        case ROOMS:
            net.requestAreas();
            break;
        case SHOP:
            net.requestShopList();
            waitForReply();
            break;
        case BAG:
            net.requestInventory();
            waitForReply();
            break;
        case CHARACTERS:
            net.requestCharacters();
            waitForReply();
            break;
        case MISSIONS:
            net.requestMissions();
            waitForReply();
            break;
        case WHEEL:
            net.requestWheel();
            waitForReply();
            break;
        case RANKINGS:
            new OpenRankingCommand(this).execute();
            break;
        case FRIENDS:
            net.requestFriendList();
            waitForReply();
            break;
        case MAIL:
            ListScreen.instance.show(this);
            break;
        case PROFILE:
            if (AchievementScreen.instance == null) {
                AchievementScreen.instance = new AchievementScreen();
            }
            net.requestProfile();
            waitForReply();
            break;
        case OPTIONS:
            new OpenSettingsAction().perform();
            break;
        case PASSWORD:
            String[] prompts = { "Nhập mật khẩu cũ:", "Nhập mật khẩu mới:", "Nhập lại mật khẩu mới:" };
            GameCore.messageScreen.show(prompts[0], new Dialog(this, new String[3], prompts), new CloseSettingsAction(this), 2);
            GameCore.currentDialog = GameCore.messageScreen;
            break;
        case CARD:
            Vector types = new Vector();
            for (int i = 0; i < CARD_TYPES.length; i++) {
                types.addElement(new MenuButton(CARD_LABELS[i], new MainMenuEntryAction(this, CARD_TYPE + i)));
            }
            GameCore.popupMenu.open(types, 0);
            break;
        case HELP:
            InfoScreen.instance.setText(HELP_TEXT);
            InfoScreen.instance.show();
            break;
        case ABILITY:
            net.requestAbilities();
            waitForReply();
            break;
        case CLANS:
            net.requestClanList((byte) 0);
            waitForReply();
            break;
        case LEVELS:
            net.requestLevels();
            waitForReply();
            break;
        case LOGOUT:
            // Set while the question is open; flush clears it on accept.
            blocked = true;
            GameCore.confirm("Bạn có muốn đăng xuất không?", new FlushAction(this), new ResetFlagAction(this));
            break;
        }
    }

    /** The ranking boards (the titles of MainScreen.labelTables[7]); each asks for its first page. */
    void showBoards() {
        String[] names = MainScreen.labelTables[7];
        Vector boards = new Vector();
        for (int i = 0; i < names.length; i++) {
            boards.addElement(new MenuButton(names[i], new MainMenuEntryAction(this, BOARD + i)));
        }
        GameCore.popupMenu.open(boards, 0);
    }

    /** The code prompt of a card type, then GiftCodeAction (and SubmitCardAction for the serial). */
    private void askCard(int type) {
        // Type 0, the gift code, asks for one field; the phone cards ask for the code and the
        // serial.
        String[] labels = type == 0 ? new String[] { "Nhập mã quà tặng:" } : new String[] { "Nhập mã thẻ:", "Nhập số seri:" };
        GameCore.messageScreen.show(labels[0], new GiftCodeAction(new String[2], CARD_TYPES[type], labels), new CloseDialogAction(), type == 0 ? 0 : 1);
        GameCore.currentDialog = GameCore.messageScreen;
    }

    /** A notice until the answer opens its screen; OK hides it. */
    private static void waitForReply() {
        GameCore.showMessage(Strings.loading());
    }

    private static int rowHeight() {
        // 30 px rows on large screens, the shared itemHeight otherwise.
        return GameCore.largeScreen ? 30 : itemHeight;
    }

    /** The top of the first area row. */
    private static int listY() {
        // The header bar that render fills starts at y 30; the list starts 3 px below it.
        return 30 + headerHeight + 3;
    }

    /** How many area rows fit above the ground. */
    private static int visibleRows() {
        // E.g. viewHeight 320, headerHeight 20 and 30 px rows: listY is 53, and (320 - 10 - 53) /
        // 30 = 8 rows. Never below 1, so a tiny screen still shows a row.
        int rows = (GameCore.viewHeight - 10 - listY()) / rowHeight();
        return rows < 1 ? 1 : rows;
    }

    private void scrollToSelection() {
        // Moves topRow only as far as needed to keep selectedArea inside the visible window.
        if (selectedArea < topRow) {
            topRow = selectedArea;
        } else if (selectedArea >= topRow + visibleRows()) {
            topRow = selectedArea - visibleRows() + 1;
        }
        clampScroll();
    }

    private void clampScroll() {
        // Order matters: with fewer rows than fit, the first step makes topRow negative and the
        // second lifts it to 0.
        if (topRow > areaList.size() - visibleRows()) {
            topRow = areaList.size() - visibleRows();
        }
        if (topRow < 0) {
            topRow = 0;
        }
    }

    /** Up/down move the selection; a tap selects a row, a second tap enters it; a drag scrolls. */
    public void update() {
        int count = areaList.size();
        // Nothing to select or scroll on an empty list; the modulo below also needs count above 0.
        if (count == 0) {
            return;
        }
        // Flags are cleared as they are read, so one press moves one row. Adding count before the
        // modulo wraps 0 up to the last row instead of going negative.
        if (GameCore.keyPressed[2]) {
            GameCore.keyPressed[2] = false;
            selectedArea = (selectedArea + count - 1) % count;
            scrollToSelection();
        } else if (GameCore.keyPressed[8]) {
            GameCore.keyPressed[8] = false;
            selectedArea = (selectedArea + 1) % count;
            scrollToSelection();
        }
        int rowHeight = rowHeight();
        if (GameCore.pointerDragging) {
            if (!dragging) {
                dragging = true;
                dragStartRow = topRow;
            }
            // Dragging up scrolls forward in whole rows, e.g. 65 px with 30 px rows moves 2 rows.
            topRow = dragStartRow + (GameCore.pointerDownY - GameCore.pointerY) / rowHeight;
            clampScroll();
        }
        if (GameCore.pointerReleased) {
            dragging = false;
            // Limits the tap area to the rows actually drawn, so a tap below the last row selects
            // nothing.
            int shown = Math.min(visibleRows(), count - topRow);
            if (Math.abs(GameCore.pointerDownY - GameCore.pointerY) < 10
                    && GameCore.isPointerIn(5, listY(), GameCore.width - 10, shown * rowHeight)) {
                int row = topRow + (GameCore.pointerY - listY()) / rowHeight;
                // Only a tap on the row already selected enters it.
                if (row == selectedArea) {
                    centerButton.action.run();
                } else {
                    selectedArea = row;
                }
            }
        }
    }

    public void tick() {
        SplashScene.updateScroll();
    }

    /** Under another screen (the mailbox paints it first), without the soft keys. */
    public void paint(Graphics g) {
        if (GameCore.currentScreen == this) {
            super.paint(g);
        } else {
            render(g);
        }
    }

    /** The scenery, the player's name and level, and the area list. */
    public void render(Graphics g) {
        Assets.paintSky(g);
        SplashScene.drawBackground(g);
        Assets.paintGround(g);
        PlayerData me = TerrainMidlet.myInfo;
        Fonts.titleFont.drawString(g, me.name, GameCore.centerX, 5, 2);
        g.setColor(0x157ABA);
        g.fillRect(0, 30, GameCore.width, headerHeight);
        Fonts.smallFont.drawString(g, Strings.areaTitle(), 10, 33, 0);
        Fonts.smallFont.drawString(g, Strings.rankLabel() + " " + me.level, GameCore.width - 10, 33, 1);
        int rowHeight = rowHeight();
        // At least one row tall, so the frame still has room for the loading text.
        int shown = Math.max(1, Math.min(visibleRows(), areaList.size() - topRow));
        int y = listY();
        drawFrame(5, y - 3, GameCore.width - 10, shown * rowHeight + 6, g);
        int textY = (rowHeight - Fonts.normalFont.getHeight()) / 2;
        if (areaList.isEmpty()) {
            Fonts.normalFont.drawString(g, Strings.loading(), GameCore.centerX, y + textY, 2);
            return;
        }
        // y advances with i, so after the loop it sits one row past the last drawn row.
        for (int i = topRow; i < topRow + shown; i++, y += rowHeight) {
            if (i == selectedArea) {
                g.setColor(0xFFD24A);
                g.fillRect(8, y, GameCore.width - 16, rowHeight);
            }
            Fonts.normalFont.drawString(g, ((ItemState) areaList.elementAt(i)).label, 15, y + textY, 0);
        }
        if (topRow > 0) {
            Fonts.normalFont.drawString(g, "...", GameCore.width - 15, listY() + textY, 1);
        }
        if (topRow + shown < areaList.size()) {
            Fonts.normalFont.drawString(g, "...", GameCore.width - 15, y - rowHeight + textY, 1);
        }
    }
}

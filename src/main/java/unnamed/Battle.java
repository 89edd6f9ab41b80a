package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;

/**
 * The room: the waiting screen before a match. It shows the room's seats (PlayerData rows, even
 * seats one team, odd seats the other), its settings and its chat; the left key opens the room's
 * menu (PlayerMenuAction), the centre key is the ready button. It also holds the room's static
 * images and values, which the menu screens share.
 */
public final class Battle extends Screen {
    /** Dialog lists of items, as opposed to players (DialogScreen.kind). */
    public static final byte KIND_ITEM = 1;

    /** The room screen. */
    public static Battle instance;

    /** The room's game type: 5 uses the second map set, 7 is the boss type. */
    public static byte gameType;
    /** The area of the joined room (SelectServerAction). */
    public static byte selectedArea;
    /** The kind of the chosen area (ListSelectAction). */
    public static byte selectedKind;
    /** 0..2, cycled by the room's right key (ToggleAutoAction). */
    public static int speedMode;

    /** The character names, one per slot (SlotSelectScreen). */
    public static String[] slotNames = { "Pháo thủ", "Cung thủ", "Thợ mỏ", "Phi công", "Kỹ sư", "Lính thủy",
            "Thợ săn", "Hiệp sĩ", "Pháp sư", "Robot" };

    /** The same array as GameScreen.toggleImages: index 3 is the 13x11 arrow. */
    public static Image[] arrowImages;
    /** The ground tile of the menu scenery, drawn every 32 px at height - 62. */
    public static Image groundTile;
    /** The hills behind the menu scenery (SplashScene). */
    public static Image backgroundImage;
    /** The three drifting layers of the menu scenery (SplashScene). */
    public static Image[] spriteImages;
    /** 0 ticked, 1 not: a read message, a ready player. */
    public static Image[] checkImages;
    /** The chat mark shown in a match. */
    public static Image chatIcon;
    /** The frame over a map thumbnail in the map chooser (80x50). */
    public static Image frame;

    /** The chat line typed in the room and in a match. */
    public static TextBox chatInput = new TextBox();

    /** The seats of the room: PlayerData rows, in seat order, and the bosses of a boss match. */
    public java.util.Vector playerList = new java.util.Vector();
    public java.util.Vector bossList = new java.util.Vector();
    /** The room's chat, oldest first: "name: text" lines, at most CHAT_LINES. */
    public java.util.Vector chatLines = new java.util.Vector();
    static final int CHAT_LINES = 5;

    /** The item slots of a match selection (NetClient.sendSelection). */
    public static final int ITEM_SLOTS = 4;
    /** The seats of a room: four a team. */
    public static final int SEATS = 8;

    /** The room's id on the server (an invitation names it), its number in the area and its settings. */
    public int roomId;
    public byte roomNumber;
    public int hostId = -1;
    public int bet;
    public int requiredLevel;
    public int maxPlayers = SEATS;
    public byte mapId;
    public boolean locked;
    /** Frames before the ready button works again (BuyItemAction sets it). */
    public int readyCooldown;
    /** The items chosen for the match, -1 for an empty slot. */
    public byte[] selection = { -1, -1, -1, -1 };
    /** The item picker over the room (the right key closes it first). */
    private boolean overlay;

    private MenuButton menuButton, readyButton, speedButton, sendButton;
    private MenuButton inviteButton, mapButton, chatButton, mailButton, refreshButton, leaveButton;
    /** The item picker's keys: put the item in a slot, empty the slots, close the picker. */
    private MenuButton itemsButton, chooseButton, clearButton, closeButton;
    /** The picker over the match items (their ids index Strings.itemNames). */
    private final ScrollableItemList itemPicker;

    /** The map thumbnails, by map index (ItemGridScreen); filled as they arrive. */
    public static Image[] mapImages = new Image[0];
    /** The maps of game type 5, which sit at the end of the map list. */
    public static int[] secondSetMaps = new int[0];

    static {
        // The same array as GameScreen.toggleImages; reading it runs GameScreen's static setup
        // first.
        arrowImages = GameScreen.toggleImages;
        groundTile = Assets.load("/scene/ground.png");
        backgroundImage = Assets.load("/scene/background.png");
        spriteImages = new Image[3];
        for (int i = 0; i < spriteImages.length; i++) {
            spriteImages[i] = Assets.load("/scene/sprite" + i + ".png");
        }
        checkImages = new Image[2];
        checkImages[0] = Assets.load("/gui/check_on.png");
        checkImages[1] = Assets.load("/gui/check_off.png");
        chatIcon = Assets.load("/gui/chat_icon.png");
        frame = Assets.load("/map/frame.png");
        // The chat line is focused from class load on.
        chatInput.focused = true;
    }

    public Battle() {
        instance = this;
        menuButton = new MenuButton(Strings.menuLabel(), new PlayerMenuAction(this));
        readyButton = new MenuButton("Sẵn sàng", new BuyItemAction(this));
        speedButton = new MenuButton("", new ToggleAutoAction(this));
        sendButton = new MenuButton("Gửi", new Action() {
            public void run() {
                sendChat();
            }
        });
        inviteButton = new MenuButton("Mời bạn", new Action() {
            public void run() {
                NetClient.getInstance().sendInvite(true, -1);
                GameCore.showLoading(Strings.loadingText());
            }
        });
        mapButton = new MenuButton("Chọn bản đồ", new Action() {
            public void run() {
                if (ItemGridScreen.instance == null) {
                    ItemGridScreen.instance = new ItemGridScreen();
                }
                new UpdateModeAction().perform();
                ItemGridScreen.instance.show(Battle.this);
            }
        });
        chatButton = new MenuButton("Trò chuyện", new Action() {
            public void run() {
                chatInput.openEditor();
            }
        });
        mailButton = new MenuButton("Tin nhắn", new ShowListCommand(this));
        refreshButton = new MenuButton("Làm mới", new Action() {
            public void run() {
                NetClient.getInstance().joinRoom(selectedArea, roomNumber, "");
            }
        });
        leaveButton = new MenuButton("Rời phòng", new StartMatchCommand(this));
        itemsButton = new MenuButton("Vật phẩm", new Action() {
            public void run() {
                overlay = true;
            }
        });
        chooseButton = new MenuButton(Strings.selectLabel(), new Action() {
            public void run() {
                chooseItem();
            }
        });
        clearButton = new MenuButton("Bỏ chọn", new ResetListAction(this));
        closeButton = new MenuButton(Strings.closeLabel(), new ToggleAutoAction(this));
        // The picker lists every item index, in IconRenderer.names order.
        int[] items = new int[IconRenderer.names.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = i;
        }
        itemPicker = new ScrollableItemList(items, 4, 2);
        // playerList always holds SEATS rows, so setRoom and setSeat can replace any seat by
        // index.
        for (int i = 0; i < SEATS; i++) {
            playerList.addElement(new PlayerData());
        }
    }

    /** The room state from the server: the settings, the maps, then the seats; then the room is shown. */
    public void setRoom(DataInputStream in) throws IOException {
        // The read order must match the server's: id, area, number, level, type, map names, the
        // setInfo fields, then SEATS player rows.
        roomId = in.readInt();
        selectedArea = in.readByte();
        roomNumber = in.readByte();
        requiredLevel = in.readInt();
        gameType = in.readByte();
        // The map names are replaced in full with each room state.
        MapManager.names = new String[in.readByte()];
        for (int i = 0; i < MapManager.names.length; i++) {
            MapManager.names[i] = in.readUTF();
        }
        MapManager.count = MapManager.names.length;
        setInfo(in);
        for (int i = 0; i < SEATS; i++) {
            playerList.setElementAt(readPlayer(in), i);
        }
        // Tested before show(): a refresh of the shown room keeps the chat, the cooldown and the
        // picker.
        if (GameCore.currentScreen != this) { // coming in, not a refresh
            chatLines.removeAllElements();
            chatInput.setText("");
            readyCooldown = 0;
            overlay = false;
        }
        // Closes the loading notice that the invite or refresh key opened, along with any popup
        // menu or overlay.
        GameCore.resetScreens();
        show();
    }

    /** The settings the host changes: host, name, bet, size, map, password or not. */
    public void setInfo(DataInputStream in) throws IOException {
        hostId = in.readInt();
        // ItemListScreen2 keeps the room name under the room number; render reads it back from
        // statusText.
        ItemListScreen2.setStatus(roomNumber, in.readUTF());
        bet = in.readInt();
        // Seats at or past maxPlayers are drawn greyed.
        maxPlayers = in.readByte();
        mapId = in.readByte();
        locked = in.readBoolean();
    }

    /** A player row as the server sends it (a seat, or a player to invite); id -1 is an empty seat. */
    public static PlayerData readPlayer(DataInputStream in) throws IOException {
        PlayerData row = new PlayerData();
        row.databaseId = in.readInt();
        row.name = in.readUTF();
        row.level = in.readInt();
        row.levelIndex = in.readByte();
        row.ready = in.readBoolean();
        return row;
    }

    /** Someone took a seat. */
    public void setSeat(int seat, PlayerData row) {
        playerList.setElementAt(row, seat);
    }

    /** After a match: back to the room, nobody ready. */
    public void finish() {
        for (int i = 0; i < playerList.size(); i++) {
            ((PlayerData) playerList.elementAt(i)).ready = false;
        }
        readyCooldown = 0;
        show();
    }

    /** The maps: their names come with the room state. */
    static int mapCount() {
        return MapManager.names == null ? 0 : MapManager.names.length;
    }

    static String mapName(byte map) {
        // A negative or out-of-range map id gives an empty name.
        return map >= 0 && map < mapCount() ? MapManager.names[map] : "";
    }

    /** Sends the typed chat line and shows it as the player's own. */
    void sendChat() {
        String text = chatInput.getText();
        // An empty line is not sent.
        if (!text.equals("")) {
            NetClient.getInstance().sendChat(text);
            // Shown under the player's own id; nameOf finds the name only while the player is
            // seated, otherwise the line starts with ": ".
            addChatLine(coreLG.TerrainMidlet.myInfo.databaseId, text);
            chatInput.setText("");
        }
    }

    static int getHostId(Battle b) {
        return b.hostId;
    }

    /** The local player's seat index, or -1. */
    static int findSelectedIndex(Battle b) {
        // -1 when no seat holds the local id, as getLocalSlot then returns null.
        return b.playerList.indexOf(b.getLocalSlot());
    }

    static int getRequiredLevel(Battle b) {
        return b.requiredLevel;
    }

    /** The bet: what a player must have to get ready. */
    static int requiredMoney(Battle b) {
        return b.bet;
    }

    static boolean hasOverlay(Battle b) {
        return b.overlay;
    }

    static void setOverlay(Battle b, boolean shown) {
        b.overlay = shown;
    }

    static boolean hasPopup(Battle b) {
        return GameCore.popupMenu.active;
    }

    static void closePopup(Battle b) {
        GameCore.popupMenu.active = false;
    }

    /** Empties the item slots. */
    static void resetSelection(Battle b) {
        for (int i = 0; i < b.selection.length; i++) {
            b.selection[i] = -1;
        }
    }

    /** The host's invite entry: asks for the players to invite. */
    static MenuButton getInviteButton(Battle b) {
        return b.inviteButton;
    }

    /** The host's map entry. */
    static MenuButton getMapButton(Battle b) {
        return b.mapButton;
    }

    static MenuButton getReadyButton(Battle b) {
        return b.readyButton;
    }

    /** Opens the item picker over the room. */
    static MenuButton getItemsButton(Battle b) {
        return b.itemsButton;
    }

    /** The picked item goes in the first empty slot; with the slots full, nothing changes. */
    void chooseItem() {
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] == -1) {
                // The same item may fill several slots; paintItems counts them.
                selection[i] = (byte) itemPicker.selectedIndex;
                return;
            }
        }
        GameCore.showMessage("Chỉ mang được " + ITEM_SLOTS + " vật phẩm.");
    }

    /** Chat, when someone else is in the room. */
    static MenuButton getChatButton(Battle b) {
        return b.chatButton;
    }

    static MenuButton getMailButton(Battle b) {
        return b.mailButton;
    }

    /** Asks for the room state again (joining the room one is in). */
    static MenuButton getRefreshButton(Battle b) {
        return b.refreshButton;
    }

    static MenuButton getLeaveButton(Battle b) {
        return b.leaveButton;
    }

    /** Letters typed on the keypad go to the chat line. */
    public void keyTyped(int key) {
        // Keys reach the chat line only when no dialog, popup menu or item picker is over the
        // room.
        if (GameCore.currentDialog == null && !GameCore.popupMenu.active && !overlay) {
            chatInput.keyPressed(key);
        }
    }

    /** The soft keys follow the chat line: while it holds text, send and delete. */
    public void update() {
        boolean me = getLocalSlot() != null;
        boolean host = hostId == coreLG.TerrainMidlet.myInfo.databaseId;
        // Recomputed every frame: the host's key is labelled to start the match, a ready player's
        // to cancel.
        readyButton.label = host ? "Bắt đầu" : me && getLocalSlot().ready ? "Hủy" : "Sẵn sàng";
        // speedMode 0..2 shows as x1..x3.
        speedButton.label = "x" + (speedMode + 1);
        if (overlay) {
            leftButton = chooseButton;
            centerButton = clearButton;
            rightButton = closeButton;
            super.update();
            // Rechecked after super.update, since a key may have closed the picker or opened a
            // dialog.
            if (overlay && GameCore.currentDialog == null) {
                itemPicker.updateInput();
            }
            return;
        }
        if (chatInput.getText().equals("")) {
            leftButton = menuButton;
            // The ready key shows only to a seated player.
            centerButton = me ? readyButton : null;
            rightButton = speedButton;
        } else {
            leftButton = sendButton;
            centerButton = null;
            rightButton = chatInput.command;
        }
        super.update();
        // A tap below the four seat rows opens the chat editor: from y 49 + 4*24 = 145 down to the
        // bar.
        if (GameCore.pointerReleased && GameCore.isPointerIn(0, SEATS_TOP + SEATS / 2 * SEAT_STEP, GameCore.width,
                GameCore.height - barHeight - SEATS_TOP - SEATS / 2 * SEAT_STEP)) {
            chatInput.openEditor();
        }
    }

    public void tick() {
        SplashScene.updateScroll();
        chatInput.update();
        itemPicker.updateScroll();
        if (readyCooldown > 0) {
            // One frame less per tick, until it reaches 0.
            readyCooldown--;
        }
    }

    /** The seats' rows: the first one's top, and the step from one to the next. */
    private static final int SEATS_TOP = 49, SEAT_STEP = 24;

    /** The title and settings, the seats in two team columns, the chat. */
    public void render(Graphics g) {
        Assets.paintSky(g);
        SplashScene.drawBackground(g);
        Assets.paintGround(g);
        Fonts.titleFont.drawString(g, ItemListScreen2.statusText == null ? "" : ItemListScreen2.statusText, 5, 3, 0);
        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameCore.width, itemHeight);
        // Half the room on each side: 8 seats show "4 vs 4".
        int team = maxPlayers / 2;
        Fonts.smallFont.drawString(g, GameUtil.formatDecimal(bet) + " " + Strings.currencyText() + "  " + team + " vs " + team + "  " + mapName(mapId), 5, 28, 0);
        if (locked) {
            // Anchor 24 is RIGHT|TOP, so the lock sits 5 px from the right edge.
            g.drawImage(GameScreen.lockImage2, GameCore.width - 5, 27, 24);
        }
        // Two columns with 4 px gaps: at width 240 each is 114 wide, at x 4 and 122.
        int width = GameCore.width / 2 - 6;
        for (int i = 0; i < SEATS; i++) {
            // Even seats go in the left column and odd seats in the right, one row per pair.
            int x = 4 + (i % 2) * (width + 4);
            int top = SEATS_TOP + (i / 2) * SEAT_STEP;
            PlayerData row = (PlayerData) playerList.elementAt(i);
            drawFrame(x, top, width, itemHeight + 2, g);
            if (i >= maxPlayers) {
                g.setColor(0x777777);
                g.fillRect(x + 3, top + 3, width - 6, itemHeight - 4);
            } else if (row.databaseId == -1) {
                Fonts.normalFont.drawString(g, "Trống", x + width / 2, top + 2, 2);
            } else {
                if (row.ready) {
                    g.setColor(0x9BE36B);
                    g.fillRect(x + 3, top + 3, width - 6, itemHeight - 4);
                }
                g.drawImage(checkImages[row.ready ? 0 : 1], x + 4, top + 4, 0);
                // The host's name gets a "* " prefix.
                String name = (row.databaseId == hostId ? "* " : "") + row.name;
                Fonts.normalFont.drawString(g, name, x + 20, top + 2, 0);
                Fonts.normalFont.drawString(g, String.valueOf(row.level), x + width - 4, top + 2, 1);
            }
        }
        // The chat: the newest lines that fit between the seats and the chat field.
        int line = Fonts.normalFont.getHeight();
        int fieldY = GameCore.height - barHeight - line - 4;
        int top = SEATS_TOP + SEATS / 2 * SEAT_STEP + 2;
        int shown = Math.min(chatLines.size(), (fieldY - top - 6) / line);
        if (shown > 0) {
            drawFrame(3, fieldY - 4 - shown * line - 4, GameCore.width - 6, shown * line + 6, g);
            for (int i = 0; i < shown; i++) {
                // The last `shown` lines, with the oldest of them at the top.
                String text = (String) chatLines.elementAt(chatLines.size() - shown + i);
                Fonts.normalFont.drawString(g, text, 7, fieldY - 5 - (shown - i) * line, 0);
            }
        }
        // The field's place is set here on each paint; the tap test in update uses its own
        // rectangle.
        chatInput.x = 3;
        chatInput.y = fieldY;
        chatInput.width = GameCore.width - 6;
        chatInput.height = line + 2;
        chatInput.paint(g);
        if (overlay) {
            paintItems(g);
        }
    }

    /** The item picker: the items (a number on those chosen), the picked one's name, the four slots. */
    private void paintItems(Graphics g) {
        int w = itemPicker.rowWidth;
        int x = (GameCore.width - w) / 2;
        // The four slot columns share the picker's row width.
        int slot = w / ITEM_SLOTS;
        int listTop = SEATS_TOP - 20 + itemHeight;
        int listHeight = 2 * slot; // two rows of the four columns
        int nameY = listTop + listHeight + 8;
        drawFrame(x - 8, SEATS_TOP - 24, w + 16, nameY + itemHeight + slot + 8 - (SEATS_TOP - 24), g);
        Fonts.titleFont.drawString(g, "Vật phẩm", GameCore.width / 2, SEATS_TOP - 20, 2);
        int[] counts = new int[IconRenderer.names.length];
        for (int i = 0; i < counts.length; i++) {
            // -1 marks an item that is in no slot.
            counts[i] = -1;
        }
        for (int i = 0; i < selection.length; i++) {
            if (selection[i] >= 0 && selection[i] < counts.length) {
                // The first slot holding an item gives 1, and each further slot adds one.
                counts[selection[i]] = counts[selection[i]] < 0 ? 1 : counts[selection[i]] + 1;
            }
        }
        itemPicker.paintList(x, listTop, g, counts);
        Fonts.normalFont.drawString(g, IconRenderer.names[itemPicker.selectedIndex], GameCore.width / 2, nameY, 2);
        for (int i = 0; i < selection.length; i++) {
            int sx = x + i * slot;
            drawFrame(sx + 2, nameY + itemHeight, slot - 4, slot - 4, g);
            if (selection[i] >= 0) {
                IconRenderer.drawIcon(g, selection[i], sx + slot / 2 - 8, nameY + itemHeight + slot / 2 - 10);
            }
        }
    }

    /** The name of the seated player with this id, or "" when no seat holds it. */
    public String nameOf(int playerId) {
        PlayerData row = findPlayer(playerId);
        return row == null ? "" : row.name;
    }

    /** The seat row of the player with this id, or null. */
    public PlayerData findPlayer(int playerId) {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerData row = (PlayerData) playerList.elementAt(i);
            if (row.databaseId == playerId) {
                return row;
            }
        }
        return null;
    }

    /** A chat line from a player in the room; the oldest line goes once there are CHAT_LINES. */
    public void addChatLine(int playerId, String text) {
        chatLines.addElement(new StringBuffer().append(nameOf(playerId)).append(": ").append(text).toString());
        // At most CHAT_LINES lines are kept; the oldest go first.
        while (chatLines.size() > CHAT_LINES) {
            chatLines.removeElementAt(0);
        }
    }

    /** The player left or was kicked: the seat becomes empty (databaseId -1). */
    public void clearPlayer(int playerId) {
        for (int i = 0; i < playerList.size(); i++) {
            // Every seat with that id empties, not only the first.
            if (((PlayerData) playerList.elementAt(i)).databaseId == playerId) {
                playerList.setElementAt(new PlayerData(), i);
            }
        }
    }

    /** A player's status in the room, as the server sends it. */
    public void setStatus(int playerId, byte status) {
        PlayerData row = findPlayer(playerId);
        if (row != null) {
            row.status = status;
        }
    }

    /** The local player's seat row. */
    public PlayerData getLocalSlot() {
        for (int i = 0; i < playerList.size(); i++) {
            PlayerData row = (PlayerData) playerList.elementAt(i);
            if (row.databaseId == coreLG.TerrainMidlet.myInfo.databaseId) {
                return row;
            }
        }
        return null;
    }

    /**
     * Draws the rank badge of a level index: GameScreen.quanhamImage is a column of square badges,
     * and an index past the last badge draws the last one.
     */
    public static void drawLevelIcon(Graphics g, int levelIndex, int x, int y, int anchor) {
        Image sheet = GameScreen.quanhamImage;
        // With no sheet loaded, nothing is drawn.
        if (sheet == null) {
            return;
        }
        int size = sheet.getWidth();
        // One badge per square of the sheet's width, at least one: a sheet 16 wide and 128 tall
        // holds 8, so index 10 draws badge 7.
        int count = Math.max(1, sheet.getHeight() / size);
        if (levelIndex < 0) {
            levelIndex = 0;
        }
        if (levelIndex >= count) {
            levelIndex = count - 1;
        }
        // Badge n starts n * size pixels down the sheet.
        GameUtil.drawRegionClamped(g, sheet, 0, levelIndex * size, size, size, 0, x, y, anchor);
    }
}

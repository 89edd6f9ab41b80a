package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The room: the waiting screen before a match. This part holds the room's static images and
 * values, which the menu screens share; the room itself comes later.
 */
public final class Battle extends Screen {
    /** Dialog lists of items, as opposed to players (DialogScreen.kind). */
    public static final byte KIND_ITEM = 1;

    /** The room screen; roster is the same object. */
    public static Battle instance;
    public static Battle roster;

    /** The room's game type: 5 uses the second map set, 7 is the boss type. */
    public static byte gameType;
    /** The area of the joined room (SelectServerAction). */
    public static byte selectedMode;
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
    /** The same Vector as playerList. */
    public java.util.Vector players = playerList;
    /** The room's chat, oldest first: "name: text" lines, at most CHAT_LINES. */
    public java.util.Vector chatLines = new java.util.Vector();
    static final int CHAT_LINES = 5;

    /** The map thumbnails, by map index (ItemGridScreen); filled as they arrive. */
    public static Image[] mapImages = new Image[0];
    /** The maps of game type 5, which sit at the end of the map list. */
    public static int[] itemIds = new int[0];

    static {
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
        chatInput.focused = true;
    }

    public Battle() {
        instance = this;
        roster = this;
    }

    /** After a match: back to the room. */
    public void finish() {
        show();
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
        while (chatLines.size() > CHAT_LINES) {
            chatLines.removeElementAt(0);
        }
    }

    /** The player left or was kicked: the seat becomes empty (databaseId -1). */
    public void clearPlayer(int playerId) {
        for (int i = 0; i < playerList.size(); i++) {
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
        if (sheet == null) {
            return;
        }
        int size = sheet.getWidth();
        int count = Math.max(1, sheet.getHeight() / size);
        if (levelIndex < 0) {
            levelIndex = 0;
        }
        if (levelIndex >= count) {
            levelIndex = count - 1;
        }
        GameUtil.drawRegionClamped(g, sheet, 0, levelIndex * size, size, size, 0, x, y, anchor);
    }
}

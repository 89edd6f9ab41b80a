package unnamed;

import java.io.DataInputStream;

import coreLG.TerrainMidlet;

/**
 * Reads what the game server sends, one message at a time on the connection's thread, and hands
 * each to the screens through ActionDispatcher. The command numbers are shared with the stand-in
 * server; NetClient holds those of the requests.
 */
public final class MessageReader implements ConnectionListener {
    /**
     * Java rejects duplicate case labels, so a clash between these command groups fails to
     * compile.
     */
    public static final byte KEY = 100;
    public static final byte PROVIDER = 101;
    public static final byte LOGIN_OK = 102;
    public static final byte MESSAGE = 103;
    public static final byte AREAS = 104;
    public static final byte BANNER = 105;
    public static final byte UPDATE = 106;
    /** The shop and the bag (ShopReader): the shop list, the bag, the balances, a done save, the equipment catalogue. */
    public static final byte SHOP = 20, BAG = 21, BALANCE = 22, SAVED = 23, CATALOGUE = 24;
    /** Lists and the social side (SocialReader): rankings, friends, icons, mail, missions, the profile, clans, offers. */
    public static final byte RANKING = 40, FRIENDS = 41, ICON = 42, MAIL = 43, MISSIONS = 44, PROFILE = 45, CLANS = 46,
            CLAN = 47, MEMBERS = 48, OFFER = 49;
    public static final byte ROOMS = 110;
    public static final byte ROOM = 111;
    public static final byte SEAT = 112;
    public static final byte READY = 113;
    public static final byte LEFT = 114;
    public static final byte ROOM_INFO = 115;
    public static final byte INVITE_LIST = 116;
    public static final byte INVITATION = 117;
    public static final byte INVITE_RESULT = 118;
    public static final byte ROOM_CHAT = 119;
    /** Upgrades (UpgradeReader): characters, the wheel, ability points, item icons, gem slots, collections, the card pick. */
    public static final byte CHARACTERS = 30, WHEEL = 31, ABILITY = 32, ITEM_ICON = 33, SLOT_COST = 34, SLOT_RESULT = 35,
            COLLECTIONS = 36, UPGRADE_COST = 37, CARD_PICK = 38, CARD = 39;
    /** The level rewards (UpgradeReader): the list of ScrollMenuScreen. */
    public static final byte LEVELS = 29;

    /** The match (MatchReader): the map and its images, the start, turns, shots, moves, hit points, the result, mines. */
    public static final byte MAP_DATA = 120, MAP_IMAGE = 121, MATCH_START = 122, TURN = 123, SHOT = 124, MOVE = 125, HP = 126,
            RESULT = 127, MINE = (byte) 128;

    /** The guided match (GameScreen.itemMode): the unlocked item slots; its map and start follow. */
    public static final byte GUIDE = 109;

    /** The broadcast line, made when the first broadcast arrives. */
    private MessageBanner banner;

    /**
     * Every exception is caught below, so a malformed message is dropped and the next one is still
     * read. Fields applied before the failure stay applied.
     */
    public void onMessage(Message message) {
        ActionDispatcher screens = ActionDispatcher.getInstance();
        try {
            DataInputStream in = message.getInput();
            switch (message.command) {
            case KEY:
                ConnectionManager connection = ConnectionManager.getInstance();
                // The whole data of this message is the key.
                connection.key = message.getData();
                connection.encrypted = true;
                // Clearing the flag means that a later drop shows the notice in onDisconnect.
                ConnectionManager.closing = false;
                screens.showConnecting();
                break;
            case PROVIDER:
                TerrainMidlet.providerId = in.readInt();
                NetClient.getInstance().setProviderId(TerrainMidlet.providerId);
                break;
            case LOGIN_OK:
                PlayerData me = TerrainMidlet.myInfo;
                me.databaseId = in.readInt();
                me.name = in.readUTF();
                me.level = in.readInt();
                me.rank = in.readInt();
                me.setMoney(in.readInt(), in.readInt());
                me.accessoryId = in.readShort();
                screens.saveAndShowMain();
                break;
            case MESSAGE:
                screens.showMessage(in.readUTF());
                break;
            case AREAS:
                java.util.Vector areas = new java.util.Vector();
                // The count is a signed byte, so 0 or a negative count gives an empty list.
                for (int n = in.readByte(); n > 0; n--) {
                    ItemState area = new ItemState(in.readByte());
                    area.slot = in.readByte();
                    area.quantity = in.readByte();
                    area.label = in.readUTF();
                    areas.addElement(area);
                }
                coreLG.GameCore.closeDialog(); // the wait of the room list's back
                Engine.instance.setItems(areas);
                break;
            case BANNER:
                // Made once, so later broadcasts are added to the same banner.
                if (banner == null) {
                    banner = new MessageBanner();
                }
                banner.addMessage(in.readUTF()); // before the frames see the banner
                banner.register();
                break;
            case UPDATE:
                InfoScreen.text = in.readUTF();
                InfoScreen.url = in.readUTF();
                InfoScreen.instance.init();
                InfoScreen.instance.show();
                break;
            case ROOMS:
                byte area = in.readByte();
                java.util.Vector rooms = new java.util.Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    ItemInfo room = new ItemInfo();
                    room.type = in.readByte();
                    room.label = in.readUTF();
                    room.subType = in.readByte();
                    room.level = in.readByte();
                    room.value = in.readInt();
                    room.enabled = in.readBoolean();
                    room.count = in.readByte();
                    rooms.addElement(room);
                }
                if (ItemListScreen2.instance == null) {
                    ItemListScreen2.instance = new ItemListScreen2();
                }
                ItemListScreen2.instance.pageNumber = (byte) (area + 1); // the area's number; requests send the slot
                screens.showRoomList(rooms);
                break;
            case ROOM:
                if (Battle.instance == null) {
                    new Battle();
                }
                Battle.instance.setRoom(in);
                break;
            case SEAT:
                // Needs an earlier ROOM for Battle.instance. Without one, the NullPointerException
                // is caught below and the message dropped, as with READY, LEFT and ROOM_INFO.
                Battle.instance.setSeat(in.readByte(), Battle.readPlayer(in));
                break;
            case READY:
                screens.setPlayerReady(in.readInt(), in.readBoolean());
                break;
            case LEFT:
                screens.showPlayerLeft(in.readInt(), in.readUTF());
                break;
            case ROOM_INFO:
                Battle.instance.setInfo(in);
                break;
            case INVITE_LIST:
                java.util.Vector players = new java.util.Vector();
                for (int n = in.readByte(); n > 0; n--) {
                    PlayerData player = Battle.readPlayer(in);
                    // The rank is the player's 1-based place in the list, so the first player gets
                    // 1.
                    player.rankIndex = players.size() + 1;
                    players.addElement(player);
                }
                ActionDispatcher.showInviteList(players);
                break;
            case INVITATION:
                screens.showInvitation(in.readUTF(), in.readInt(), in.readByte(), in.readInt());
                break;
            case INVITE_RESULT:
                screens.showInviteResult(in.readByte());
                break;
            case ROOM_CHAT:
                // The sender is read first because it comes first on the wire, even though the
                // call takes the text first.
                int from = in.readInt();
                screens.showRoomChat(in.readUTF(), from);
                break;
            case RANKING: case FRIENDS: case ICON: case MAIL: case MISSIONS: case PROFILE: case CLANS:
            case CLAN: case MEMBERS: case OFFER:
                SocialReader.read(message.command, in);
                break;
            case GUIDE:
                // Game type 7: the start's one seat is mine, and the target after it is its boss (players[1]).
                if (Battle.instance == null) {
                    new Battle();
                }
                Battle.gameType = 7;
                // Fills the whole array, so the message must carry at least that many bytes or an
                // EOFException ends it.
                in.readFully(GameScreen.itemUnlocked);
                // The stage state is reset for every guided match.
                GameScreen.stageState = 0;
                GameScreen.itemMode = true;
                break;
            case MAP_DATA: case MAP_IMAGE: case MATCH_START: case TURN: case SHOT: case MOVE: case HP: case RESULT: case MINE:
                MatchReader.read(message.command, in);
                break;
            case SHOP: case BAG: case BALANCE: case SAVED: case CATALOGUE:
                ShopReader.read(message.command, in);
                break;
            case CHARACTERS: case WHEEL: case ABILITY: case ITEM_ICON: case SLOT_COST: case SLOT_RESULT:
            case COLLECTIONS: case UPGRADE_COST: case CARD_PICK: case CARD:
            case LEVELS:
                UpgradeReader.read(message.command, in);
                break;
            default:
                // Each message has its own stream, so leaving the data of an unknown command
                // unread does not affect the next message.
                System.out.println(new StringBuffer("[rd] unknown command=").append(message.command).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onConnectFailed() {
        ActionDispatcher.getInstance().showPrompt();
    }

    /** The connection ended: back to the login screen, with the notice unless it was closed on purpose. */
    public void onDisconnect() {
        ActionDispatcher.getInstance().resetState();
        // The flag is cleared again when a KEY arrives, so a drop on a new connection shows the
        // notice.
        if (!ConnectionManager.closing) {
            ActionDispatcher.getInstance().showPrompt();
        }
    }
}

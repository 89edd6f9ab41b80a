package unnamed;

import java.io.DataOutputStream;

/**
 * Builds each request to the game server and hands it to the connection. The command numbers are
 * chosen here, and the message reader and the stand-in server use the same ones.
 */
public final class NetClient {
    public static final byte LOGIN = 10;
    public static final byte CLIENT_INFO = 11;
    public static final byte PROVIDER = 12;
    public static final byte REGISTER = 13;
    public static final byte LOGOUT = 14;
    public static final byte AREAS = 15;
    public static final byte RENAME = 16;
    public static final byte SELECT_AREA = 17;
    public static final byte CHAT = 20;
    public static final byte MAP_READY = 30;
    public static final byte MAP_IMAGE = 31;
    public static final byte SHOT = 32;
    public static final byte USE_ITEM = 33;
    public static final byte TURN_END = 34;
    public static final byte POSITION = 35;
    public static final byte TIMEOUT = 36;
    public static final byte RESET = 37;
    public static final byte MODE = 38;
    public static final byte EFFECT = 39;
    public static final byte GIFT = 40;
    public static final byte MAIL_REPLY = 41;
    public static final byte OPEN_GIFT = 42;
    /** The settings screen's request (GameConfig) and a profile's save (ProfileScreen). */
    public static final byte SETTINGS = 43, PROFILE_SAVE = 44;
    public static final byte SHOP_LIST = 50;
    /** The shop and the bag (55 is the collections). */
    public static final byte INVENTORY = 51, BUY = 52, PURCHASE = 53, ITEM_OP = 54, RENEW = 56, DROP = 57,
            ITEM_BATCH = 58, ITEM_SINGLE = 59, SAVE_EQUIPMENT = 100;
    public static final byte KICK = 60;
    public static final byte FRIEND_LIST = 61;
    public static final byte ROOM_LIST = 62;
    public static final byte LEAVE_AREA = 63;
    public static final byte JOIN_ROOM = 64;
    public static final byte RANKING_PAGE = 65;
    public static final byte ITEM_RANKING_PAGE = 66;
    public static final byte FRIEND_PAGE = 67;
    public static final byte ICON = 68;
    public static final byte INVITE = 69;
    public static final byte PLAYER_INFO = 70;
    public static final byte PRIVATE_MESSAGE = 71;
    public static final byte FIND_PLAYER = 72;
    public static final byte CLAN_DETAIL = 73;
    public static final byte CLAN_STATUS = 74;
    public static final byte CLAN_REQUEST = 75;
    public static final byte CLAN_ICON_SHOWN = 76;
    public static final byte CLAN_LIST = 77;
    public static final byte CLAN_UPGRADE = 78;
    public static final byte SESSION = 79;
    /**
     * MISSIONS to TOP_UP use 120 to 124, close to a signed byte's limit of 127.
     */
    public static final byte MISSIONS = 120;
    public static final byte MISSION = 121;
    public static final byte PROFILE = 122;
    public static final byte CARD = 123;
    public static final byte TOP_UP = 124;
    public static final byte READY = 80;
    public static final byte ITEMS = 81;
    public static final byte JOIN_NUMBER = 82;
    public static final byte BET = 83;
    public static final byte ROOM_PASSWORD = 84;
    public static final byte MAX_PLAYERS = 85;
    public static final byte ROOM_NAME = 86;
    public static final byte MAP = 87;
    public static final byte INVITE_ANSWER = 88;
    public static final byte LEAVE_ROOM = 89;

    /** Collections, with a sub-command (0 list, 1 upgrade, 2 the next level's cost). */
    public static final byte COLLECTIONS = 55;
    /** Opens a screen of the upgrades: 0 characters, 1 the lucky wheel, 2 ability points. */
    public static final byte OPEN_UPGRADES = 110;
    public static final byte CHOOSE_CHARACTER = 111;
    public static final byte BUY_CHARACTER = 112;
    public static final byte SPIN = 113;
    public static final byte SPEND_POINTS = 114;
    public static final byte SLOT_COST = 115;
    public static final byte PUNCH_SLOT = 116;
    public static final byte ITEM_ICON = 117;
    public static final byte SELECT_HERO = 118;

    /**
     * This is created with the class and never reassigned here, so getInstance and instance always
     * return this same object.
     */
    private static NetClient instance = new NetClient();
    /**
     * sendClientInfo sends this as it stands, so it is -1 until setProviderId is called.
     */
    private int providerId = -1;
    /**
     * This starts as "" because writeUTF cannot write null. A null passed to setAgentData leaves
     * sendClientInfo's message with the provider id only.
     */
    private String agentData = "";

    public static NetClient getInstance() {
        return instance;
    }

    public static NetClient instance() {
        return instance;
    }

    public void setProviderId(int providerId) {
        this.providerId = providerId;
    }

    public void setAgentData(String agentData) {
        this.agentData = agentData;
    }

    /** Tells the server which provider and agent this client comes from. */
    public void sendClientInfo() {
        Message m = new Message(CLIENT_INFO);
        // Payload: the provider id as 4 bytes, then the text. Here and in every request below, a
        // write that throws is swallowed, and the message still goes out with whatever was written
        // before it.
        try {
            DataOutputStream out = m.getOutput();
            out.writeInt(providerId);
            out.writeUTF(agentData);
        } catch (Exception e) {
        }
        send(m);
    }

    public void requestProvider() {
        send(new Message(PROVIDER));
    }

    public void login(String user, String password, String version) {
        Message m = new Message(LOGIN);
        try {
            DataOutputStream out = m.getOutput();
            out.writeUTF(user);
            out.writeUTF(password);
            // A null version goes out as an empty text, so the third field is always present.
            out.writeUTF(version == null ? "" : version);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Registers a new account with the name and password. */
    public void register(String user, String password) {
        Message m = new Message(REGISTER);
        try {
            m.getOutput().writeUTF(user);
            m.getOutput().writeUTF(password);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Leaves the game: the server closes the connection, which is then no loss. */
    public void logout() {
        // This is set before the send, so the close that follows already sees it.
        ConnectionManager.closing = true;
        send(new Message(LOGOUT));
    }

    /** Asks for the areas of the main screen. */
    public void requestAreas() {
        send(new Message(AREAS));
    }

    /** Changes the password: the old one, then the new one. */
    public void changePassword(String oldPassword, String newPassword) {
        // The password change goes out under RENAME (16), in the order old, then new.
        Message m = new Message(RENAME);
        try {
            m.getOutput().writeUTF(oldPassword);
            m.getOutput().writeUTF(newPassword);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Enters an area: the server answers with its rooms. */
    public void enterArea(byte slot) {
        sendBytes(SELECT_AREA, new byte[] { slot });
    }

    /** A frame with only the command byte. */
    public void sendCommand(byte command) {
        send(new Message(command));
    }

    public void sendChat(String text) {
        sendText(CHAT, text);
    }

    public void sendMapReady(byte state) {
        sendBytes(MAP_READY, new byte[] { state });
    }

    public void requestMapImage(byte kind, byte id, byte extra) {
        sendBytes(MAP_IMAGE, new byte[] { kind, id, extra });
    }

    public void sendShot(short x, short y, short angle, byte power, byte secondPower) {
        // Payload: x, y and angle as two-byte shorts, then the two powers as a byte each, 8 bytes
        // in all. secondPower is sent even for a single shot.
        Message m = new Message(SHOT);
        try {
            DataOutputStream out = m.getOutput();
            out.writeShort(x);
            out.writeShort(y);
            out.writeShort(angle);
            out.writeByte(power);
            out.writeByte(secondPower);
        } catch (Exception e) {
        }
        send(m);
    }

    public void sendUseItem(byte slot, byte itemId) {
        sendBytes(USE_ITEM, new byte[] { slot, itemId });
    }

    public void sendTurnEnd() {
        send(new Message(TURN_END));
    }

    public void sendPosition(short x, short y) {
        Message m = new Message(POSITION);
        try {
            m.getOutput().writeShort(x);
            m.getOutput().writeShort(y);
        } catch (Exception e) {
        }
        send(m);
    }

    public void sendTimeout() {
        send(new Message(TIMEOUT));
    }

    public void sendReset(byte value) {
        sendBytes(RESET, new byte[] { value });
    }

    public void sendMode(byte mode) {
        sendBytes(MODE, new byte[] { mode });
    }

    public void requestEffect(short effectId) {
        sendShort(EFFECT, effectId);
    }

    public void sendGift(int senderId) {
        sendInt(GIFT, senderId);
    }

    public void sendInput(int senderId, String text) {
        // This goes out under MAIL_REPLY: the sender's id as 4 bytes, then the text.
        Message m = new Message(MAIL_REPLY);
        try {
            m.getOutput().writeInt(senderId);
            m.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        send(m);
    }

    public void openGift(byte index) {
        sendBytes(OPEN_GIFT, new byte[] { index });
    }

    public void requestShopList() {
        send(new Message(SHOP_LIST));
    }

    /** Asks for the bag, which opens when it arrives. */
    public void requestInventory() {
        send(new Message(INVENTORY));
    }

    /** Buys a shop item with xu: the kind (1, a shop item), the currency (0, xu), the count, the template id. */
    public void sendBuy(byte kind, byte currency, byte count, byte itemId) {
        // Four raw bytes in this order. count and itemId are a signed byte each, so neither can
        // exceed 127.
        sendBytes(BUY, new byte[] { kind, currency, count, itemId });
    }

    /** Buys with lượng: the kind (0, a shop item), a text (null for none), the template id, the count. */
    public void sendPurchase(byte kind, String text, short itemId, byte count) {
        Message m = new Message(PURCHASE);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(kind);
            // A null text is written as an empty one (a zero length), which keeps the id and count
            // after it in place.
            out.writeUTF(text == null ? "" : text);
            out.writeShort(itemId);
            out.writeByte(count);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Uses a count of the bag's stackable item of this template (the last byte is -1). */
    public void sendItemOp(byte templateId, byte count, byte extra) {
        sendBytes(ITEM_OP, new byte[] { templateId, count, extra });
    }

    /** An action on one bag item by its instance id: kind 0 renews it. */
    public void useItem(byte kind, int value) {
        Message m = new Message(RENEW);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(value);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Drops a bag item by its instance id. */
    public void dropItem(int value) {
        sendInt(DROP, value);
    }

    /** Uses the chosen stackable items: the kind (0), the count, their template ids and quantities. */
    public void sendItemBatch(byte kind, byte count, int[] ids, byte[] quantities) {
        Message m = new Message(ITEM_BATCH);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(kind);
            out.writeByte(count);
            // ids and quantities must each hold at least count entries, because the same count
            // drives both writes. With count 3 the payload is 1 + 1 + 12 + 3 = 17 bytes.
            for (int i = 0; i < count; i++) {
                out.writeInt(ids[i]);
            }
            out.write(quantities, 0, count);
        } catch (Exception e) {
        }
        send(m);
    }

    /** The chosen bag items by instance id: the kind, their ids, then a short and a byte (-1 each). */
    public void sendItemSingle(byte kind, int[] values, short extra, byte last) {
        Message m = new Message(ITEM_SINGLE);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(kind);
            // The id count goes ahead of the ids as one byte. With two ids the payload is 1 + 1 +
            // 8 + 2 + 1 = 13 bytes.
            out.writeByte(values.length);
            for (int i = 0; i < values.length; i++) {
                out.writeInt(values[i]);
            }
            out.writeShort(extra);
            out.writeByte(last);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Wears these bag items (instance ids, 0 for none) in the five parts. */
    public void saveItems(int[] ids) {
        Message m = new Message(SAVE_EQUIPMENT);
        try {
            // A count byte, then 4 bytes per id: five parts make 1 + 20 = 21 bytes.
            m.getOutput().writeByte(ids.length);
            for (int i = 0; i < ids.length; i++) {
                m.getOutput().writeInt(ids[i]);
            }
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks the server to put this player out of the room. */
    public void kickPlayer(int playerId) {
        sendInt(KICK, playerId);
    }

    /** Asks for the friend list again (answered by the list dialog). */
    public void requestFriendList() {
        send(new Message(FRIEND_LIST));
    }

    /** Asks for the room list of an area. */
    public void requestRoomList(byte area) {
        sendBytes(ROOM_LIST, new byte[] { area });
    }

    /** Leaves the room list of the current area. */
    public void leaveArea() {
        send(new Message(LEAVE_AREA));
    }

    /** Joins a room of an area; the password is "" for a free room. */
    public void joinRoom(byte area, byte room, String password) {
        Message m = new Message(JOIN_ROOM);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(area);
            out.writeByte(room);
            // The password must not be null, since writeUTF cannot write it; "" is the free room.
            out.writeUTF(password);
        } catch (Exception e) {
        }
        send(m);
    }

    public void requestRankingPage(byte kind, int page) {
        Message m = new Message(RANKING_PAGE);
        try {
            m.getOutput().writeByte(kind);
            // The kind is one byte and the page a full int, 5 bytes in all.
            m.getOutput().writeInt(page);
        } catch (Exception e) {
        }
        send(m);
    }

    /** A page of the players ranked within one clan (the item's id). */
    public void requestItemRankingPage(byte page, short itemId) {
        Message m = new Message(ITEM_RANKING_PAGE);
        try {
            m.getOutput().writeByte(page);
            m.getOutput().writeShort(itemId);
        } catch (Exception e) {
        }
        send(m);
    }

    public void requestFriendPage(int page) {
        sendInt(FRIEND_PAGE, page);
    }

    /** Asks for the icon of a clan (a player's accessoryId); the answer goes to updateImage. */
    public void requestIcon(short id) {
        sendShort(ICON, id);
    }

    /** all true asks for the list of players to invite; otherwise invites the player. */
    public void sendInvite(boolean all, int playerId) {
        Message m = new Message(INVITE);
        try {
            // The player id is written even when all is true, so the payload is always 5 bytes.
            m.getOutput().writeBoolean(all);
            m.getOutput().writeInt(playerId);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks for the details of a player in a list. */
    public void requestPlayerInfo(int playerId) {
        sendInt(PLAYER_INFO, playerId);
    }

    public void sendPrivateMessage(int playerId, String text) {
        Message m = new Message(PRIVATE_MESSAGE);
        try {
            m.getOutput().writeInt(playerId);
            m.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Looks for players by name (answered by the list of players found). */
    public void findPlayer(String name) {
        sendText(FIND_PLAYER, name);
    }

    /** Asks for the details of a clan. */
    public void requestClan(short clanId) {
        sendShort(CLAN_DETAIL, clanId);
    }

    public void requestStatus(byte status) {
        sendBytes(CLAN_STATUS, new byte[] { status });
    }

    /** A request about a clan, with the clan list's type. */
    public void sendClanRequest(byte listType, short clanId) {
        Message m = new Message(CLAN_REQUEST);
        try {
            m.getOutput().writeByte(listType);
            m.getOutput().writeShort(clanId);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Shows or hides the clan icon beside the player's name. */
    public void showClanIcon(boolean shown) {
        // The flag travels as one byte, 1 or 0.
        sendBytes(CLAN_ICON_SHOWN, new byte[] { (byte) (shown ? 1 : 0) });
    }

    public void requestClanList(byte listType) {
        sendBytes(CLAN_LIST, new byte[] { listType });
    }

    public void upgrade(byte value) {
        sendBytes(CLAN_UPGRADE, new byte[] { value });
    }

    /** Asks for the player's missions (answered by the mission list). */
    public void requestMissions() {
        send(new Message(MISSIONS));
    }

    /** A request about a mission: op 1 claims its reward. */
    public void sendMissionRequest(byte op, byte missionId) {
        sendBytes(MISSION, new byte[] { op, missionId });
    }

    /** Asks for the player's own profile (answered by the achievement screen's data). */
    public void requestProfile() {
        send(new Message(PROFILE));
    }

    /** A scratch card (type, code, serial) or, with the type " giftcode" and no serial, a gift code. */
    public void sendCard(String type, String code, String serial) {
        Message m = new Message(CARD);
        try {
            DataOutputStream out = m.getOutput();
            // Three texts in this order, each non-null, since writeUTF cannot write null.
            out.writeUTF(type);
            out.writeUTF(code);
            out.writeUTF(serial);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks how to top up with the package code (the answer is a text). */
    public void sendRequest(byte kind, int code) {
        Message m = new Message(TOP_UP);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(code);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Resumes the session with its token. */
    public void sendSession(String token) {
        sendText(SESSION, token == null ? "" : token);
    }

    /** Ready (true) or not, in the room; the host's ready is the start. */
    public void sendReady(boolean ready) {
        // The flag travels as one byte, 1 or 0.
        sendBytes(READY, new byte[] { (byte) (ready ? 1 : 0) });
    }

    /** After accepting an invitation: the player comes in not ready. */
    public void sendReady() {
        sendReady(false);
    }

    /** The items chosen for the match: Battle.ITEM_SLOTS item ids, -1 for an empty slot. */
    public void sendSelection(byte[] items) {
        // No count precedes the ids, so the array's length alone decides how many are sent.
        sendBytes(ITEMS, items);
    }

    /** Joins a room by its number (kind 0: in the current area). */
    public void joinRoomByNumber(byte kind, int number) {
        Message m = new Message(JOIN_NUMBER);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(number);
        } catch (Exception e) {
        }
        send(m);
    }

    /** The host sets the room's bet. */
    public void setBet(int bet) {
        sendInt(BET, bet);
    }

    /** The host sets the room's password; "" opens the room. */
    public void setRoomPassword(String password) {
        sendText(ROOM_PASSWORD, password);
    }

    /** The host sets the room's size: the players of both teams (2, 4, 6 or 8). */
    public void setMaxPlayers(int players) {
        // The int is cut to one byte; 2 to 8 fit unchanged.
        sendBytes(MAX_PLAYERS, new byte[] { (byte) players });
    }

    /** The host renames the room. */
    public void setRoomName(String name) {
        sendText(ROOM_NAME, name);
    }

    /** The host chooses the map (its index in the map list). */
    public void selectMap(byte map) {
        sendBytes(MAP, new byte[] { map });
    }

    /** Accepts the invitation to the room: the server seats the player there. */
    public void acceptInvite(int roomId) {
        answerInvite(true, roomId);
    }

    /** Refuses the invitation to the room. */
    public void declineInvite(int roomId) {
        answerInvite(false, roomId);
    }

    private void answerInvite(boolean accept, int roomId) {
        Message m = new Message(INVITE_ANSWER);
        try {
            // accept as one byte (1 or 0), then the room id: 5 bytes.
            m.getOutput().writeBoolean(accept);
            m.getOutput().writeInt(roomId);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Leaves the room; the server answers with the area's rooms. */
    public void leaveRoom() {
        send(new Message(LEAVE_ROOM));
    }

    /** Asks for the characters: owned ones, prices; the answer opens SlotSelectScreen. */
    public void requestCharacters() {
        // This is sub-command 0 of OPEN_UPGRADES; requestWheel and requestAbilities send 1 and 2.
        sendBytes(OPEN_UPGRADES, new byte[] { 0 });
    }

    /** Asks to open the lucky wheel; the answer brings the balances and opens WheelScreen. */
    public void requestWheel() {
        sendBytes(OPEN_UPGRADES, new byte[] { 1 });
    }

    /** Asks for the ability points and stats; the answer opens AbilityScreen. */
    public void requestAbilities() {
        sendBytes(OPEN_UPGRADES, new byte[] { 2 });
    }

    /** Plays with the owned character of this index. */
    public void chooseCharacter(byte index) {
        sendBytes(CHOOSE_CHARACTER, new byte[] { index });
    }

    /** Buys a character: its index past the free ones, and the currency (0 xu, 1 lượng). */
    public void sendSlotSelection(byte index, byte currency) {
        sendBytes(BUY_CHARACTER, new byte[] { index, currency });
    }

    /** Spins the lucky wheel: bet 0 is 1000 xu, bet 1 is 1 lượng. */
    public void sendSpin(byte bet) {
        sendBytes(SPIN, new byte[] { bet });
    }

    /** The points added to each of the five abilities. */
    public void sendSpent(short[] points) {
        Message m = new Message(SPEND_POINTS);
        try {
            // Exactly five shorts (10 bytes) with no count. points needs at least five entries,
            // and any past the fifth are not sent.
            for (int i = 0; i < 5; i++) {
                m.getOutput().writeShort(points[i]);
            }
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks what punching the next gem slot of the bag item (its instance id) costs. */
    public void requestSlotCost(int item) {
        sendInt(SLOT_COST, item);
    }

    /** Punches the next gem slot of the bag item; the server answers success or failure. */
    public void punchSlot(int item) {
        sendInt(PUNCH_SLOT, item);
    }

    /** Asks what the next level of a collection costs (command 55, sub 2). */
    public void requestUpgradeCost(int collection) {
        Message m = new Message(COLLECTIONS);
        try {
            // Sub-command 2 of COLLECTIONS, then the collection as an int: 5 bytes.
            m.getOutput().writeByte(2);
            m.getOutput().writeInt(collection);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks for an image: type 1 is an item's icon by template id; the answer fills ItemIcons. */
    public void requestItemIcon(byte type, short id, byte extra) {
        Message m = new Message(ITEM_ICON);
        try {
            m.getOutput().writeByte(type);
            m.getOutput().writeShort(id);
            m.getOutput().writeByte(extra);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks for the level rewards (kind 0); the answer opens ScrollMenuScreen. */
    public void requestLevels() {
        // Kind 0 with slot and index both 0, sent under SELECT_HERO.
        sendLevelRewards((byte) 0, (byte) 0, (byte) 0);
    }

    /** Takes the reward of an entry of ScrollMenuScreen (kind 2): the entry's id, the kind, its index. */
    public void sendLevelRewards(byte slot, byte kind, byte index) {
        // Three raw bytes in the order slot, kind, index.
        sendBytes(SELECT_HERO, new byte[] { slot, kind, index });
    }

    /** The settings screen's request: its kind (0 the server's address, 1 its data), a text, a value. */
    public void sendSettings(byte kind, String text, byte value) {
        Message m = new Message(SETTINGS);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(kind);
            // A null text is written as an empty one, so the value byte stays in place.
            out.writeUTF(text == null ? "" : text);
            out.writeByte(value);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Saves a profile: two kinds, the player's expiry and the chosen slot, each a byte. */
    public void submitData(byte kind, byte sub, byte expiry, byte slot) {
        // Four raw bytes in parameter order.
        sendBytes(PROFILE_SAVE, new byte[] { kind, sub, expiry, slot });
    }

    /** Ends the connection; reopen then connects again and logs in anew. */
    public void closeConnection() {
        ConnectionManager.getInstance().disconnect();
    }

    public void reopen() {
        // LoginScreen.instance must be set when this is called.
        LoginScreen.instance.enterGame();
    }

    /**
     * The bytes follow the command with no length ahead of them, so each command's byte count is
     * fixed by what its caller passes.
     */
    private static void sendBytes(byte command, byte[] data) {
        Message m = new Message(command);
        try {
            m.getOutput().write(data);
        } catch (Exception e) {
        }
        send(m);
    }

    /**
     * writeUTF puts a two-byte length ahead of modified UTF-8 bytes. A null text, or one over
     * 65535 encoded bytes, cannot be written, and only the command goes out.
     */
    private static void sendText(byte command, String text) {
        Message m = new Message(command);
        try {
            m.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        send(m);
    }

    private static void sendShort(byte command, short value) {
        Message m = new Message(command);
        try {
            // Two bytes, high byte first, as DataOutputStream writes them.
            m.getOutput().writeShort(value);
        } catch (Exception e) {
        }
        send(m);
    }

    private static void sendInt(byte command, int value) {
        Message m = new Message(command);
        try {
            // Four bytes, high byte first, as DataOutputStream writes them.
            m.getOutput().writeInt(value);
        } catch (Exception e) {
        }
        send(m);
    }

    /**
     * Every request leaves through here. The message is handed to the connection first and
     * finished after, so every write to it must happen before this call.
     */
    private static void send(Message m) {
        ConnectionManager.getInstance().send(m);
        m.finish();
    }
}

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
    public static final byte SHOP_LIST = 50;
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

    private static NetClient instance = new NetClient();
    private int providerId = -1;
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
            out.writeUTF(version == null ? "" : version);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Registers a new account with the name and password. */
    public void login(String user, String password) {
        Message m = new Message(REGISTER);
        try {
            m.getOutput().writeUTF(user);
            m.getOutput().writeUTF(password);
        } catch (Exception e) {
        }
        send(m);
    }

    public void logout() {
        send(new Message(LOGOUT));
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

    /** Asks the server to put this player out of the room. */
    public void kickPlayer(int playerId) {
        sendInt(KICK, playerId);
    }

    /** Asks for the friend list again (answered by the list dialog). */
    public void retry() {
        send(new Message(FRIEND_LIST));
    }

    /** Asks for the room list of an area. */
    public void requestPage(byte area) {
        sendBytes(ROOM_LIST, new byte[] { area });
    }

    /** Leaves the room list of the current area. */
    public void cancelRequest() {
        send(new Message(LEAVE_AREA));
    }

    /** Joins a room of an area; the password is "" for a free room. */
    public void sendServerSelect(byte area, byte room, String password) {
        Message m = new Message(JOIN_ROOM);
        try {
            DataOutputStream out = m.getOutput();
            out.writeByte(area);
            out.writeByte(room);
            out.writeUTF(password);
        } catch (Exception e) {
        }
        send(m);
    }

    public void requestRankingPage(byte kind, int page) {
        Message m = new Message(RANKING_PAGE);
        try {
            m.getOutput().writeByte(kind);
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
    public void requestItemInfo(short id) {
        sendShort(ICON, id);
    }

    /** all true asks for the list of players to invite; otherwise invites the player. */
    public void sendInvite(boolean all, int playerId) {
        Message m = new Message(INVITE);
        try {
            m.getOutput().writeBoolean(all);
            m.getOutput().writeInt(playerId);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Asks for the details of a player in a list. */
    public void sendSelectItem(int playerId) {
        sendInt(PLAYER_INFO, playerId);
    }

    public void sendRename(int playerId, String text) {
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
    public void request(short clanId) {
        sendShort(CLAN_DETAIL, clanId);
    }

    public void requestStatus(byte status) {
        sendBytes(CLAN_STATUS, new byte[] { status });
    }

    /** A request about a clan, with the clan list's type. */
    public void sendInvite(byte listType, short clanId) {
        Message m = new Message(CLAN_REQUEST);
        try {
            m.getOutput().writeByte(listType);
            m.getOutput().writeShort(clanId);
        } catch (Exception e) {
        }
        send(m);
    }

    /** Shows or hides the clan icon beside the player's name. */
    public void equipAccessory(boolean shown) {
        sendBytes(CLAN_ICON_SHOWN, new byte[] { (byte) (shown ? 1 : 0) });
    }

    public void sendSelectGame(byte listType) {
        sendBytes(CLAN_LIST, new byte[] { listType });
    }

    public void upgrade(byte value) {
        sendBytes(CLAN_UPGRADE, new byte[] { value });
    }

    /** Resumes the session with its token. */
    public void sendSession(String token) {
        sendText(SESSION, token == null ? "" : token);
    }

    /** Ends the connection; reopen then connects again and logs in anew. */
    public void closeConnection() {
        ConnectionManager.getInstance().disconnect();
    }

    public void reopen() {
        LoginScreen.instance.enterGame();
    }

    private static void sendBytes(byte command, byte[] data) {
        Message m = new Message(command);
        try {
            m.getOutput().write(data);
        } catch (Exception e) {
        }
        send(m);
    }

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
            m.getOutput().writeShort(value);
        } catch (Exception e) {
        }
        send(m);
    }

    private static void sendInt(byte command, int value) {
        Message m = new Message(command);
        try {
            m.getOutput().writeInt(value);
        } catch (Exception e) {
        }
        send(m);
    }

    private static void send(Message m) {
        ConnectionManager.getInstance().send(m);
        m.finish();
    }
}

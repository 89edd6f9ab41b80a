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
        Message m = new Message(CHAT);
        try {
            m.getOutput().writeUTF(text);
        } catch (Exception e) {
        }
        send(m);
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
        Message m = new Message(EFFECT);
        try {
            m.getOutput().writeShort(effectId);
        } catch (Exception e) {
        }
        send(m);
    }

    public void sendGift(int senderId) {
        Message m = new Message(GIFT);
        try {
            m.getOutput().writeInt(senderId);
        } catch (Exception e) {
        }
        send(m);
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

    private static void send(Message m) {
        ConnectionManager.getInstance().send(m);
        m.finish();
    }
}

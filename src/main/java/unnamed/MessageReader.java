package unnamed;

import java.io.DataInputStream;

import coreLG.TerrainMidlet;

/**
 * Reads what the game server sends, one message at a time on the connection's thread, and hands
 * each to the screens through ActionDispatcher. The command numbers are shared with the stand-in
 * server; NetClient holds those of the requests.
 */
public final class MessageReader implements ConnectionListener {
    public static final byte KEY = 100;
    public static final byte PROVIDER = 101;
    public static final byte LOGIN_OK = 102;
    public static final byte MESSAGE = 103;

    public void onMessage(Message message) {
        ActionDispatcher screens = ActionDispatcher.getInstance();
        try {
            DataInputStream in = message.getInput();
            switch (message.command) {
            case KEY:
                ConnectionManager connection = ConnectionManager.getInstance();
                connection.key = message.getData();
                connection.encrypted = true;
                ConnectionManager.closing = false;
                screens.initScreen();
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
                screens.saveAndShowMain();
                break;
            case MESSAGE:
                screens.showMessage(in.readUTF());
                break;
            default:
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
        if (!ConnectionManager.closing) {
            ActionDispatcher.getInstance().showPrompt();
        }
    }
}

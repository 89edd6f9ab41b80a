package coreLG;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.ConnectionManager;
import unnamed.GameUtil;
import unnamed.MessageReader;
import unnamed.PlayerData;
import unnamed.ServerList;
import unnamed.SoundControl;
import unnamed.SplashScreen;

/**
 * The MIDlet: starts the canvas on the splash screen and holds what the session shares (the player,
 * the server, the client version).
 */
public class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    public static PlayerData myInfo;
    public static String serverHost;
    public static int serverPort;
    public static int providerId = -1;
    public static String version;
    /** Per character type: whether the player holds its VIP form. */
    public static boolean[] isVip = new boolean[10];

    private GameCore canvas;

    protected void startApp() {
        // startApp runs again after a pause; the running canvas and its thread are kept.
        if (canvas != null) {
            return;
        }
        instance = this;
        myInfo = new PlayerData();
        version = getAppProperty("MIDlet-Version");
        ConnectionManager.getInstance().listener = new MessageReader();
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        // Set before the thread starts so the first frame has a screen.
        GameCore.currentScreen = SplashScreen.instance;
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    /** Ends the MIDlet's threads: the frame loop stops, and closing the connection ends its reader and send pump. */
    protected void destroyApp(boolean unconditional) {
        // Clearing instance ends GameCore.run at its next check.
        instance = null;
        ConnectionManager.getInstance().disconnect();
    }

    public static void exit() {
        TerrainMidlet midlet = instance;
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public static void setMusicVolume(int volume) {
        SoundControl.setVolume(volume);
    }

    /** Reads the saved server list ("name|host|port" lines, UTF-8) into ServerList; none saved leaves it empty. */
    public static void loadServerList() {
        byte[] saved = GameUtil.loadRecord("serverlist");
        try {
            // A missing, empty or unparsable record all leave ServerList.names null.
            if (saved != null && saved.length > 0) {
                ServerList.parse(new String(saved, "UTF-8"));
                return;
            }
        } catch (Exception e) {
        }
        ServerList.names = null;
    }

    /**
     * Fetches the server list from the address the application property "Server-List-Url" names,
     * saves it and loads it. A failed fetch keeps the saved list.
     */
    public static void fetchAndSaveServerList() {
        try {
            HttpConnection http = (HttpConnection) Connector.open(instance.getAppProperty("Server-List-Url"));
            if (http.getResponseCode() == HttpConnection.HTTP_OK) {
                InputStream in = http.openInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                // Copied in 512-byte pieces until read returns nothing more.
                for (int n; (n = in.read(buffer)) > 0;) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                // Saved only on HTTP 200; any other status keeps the old record.
                GameUtil.saveRecord(bytes.toByteArray(), "serverlist");
            }
            http.close();
        } catch (Exception e) {
            System.out.println(new StringBuffer("[sl] ").append(e).toString());
        }
        // Runs after a failure too, so the list shows the saved copy.
        loadServerList();
    }

    /** Sends a text message; this phone has no messaging API, so it reports failure. */
    public static void executeAsync(String text, String url, Action ok, final Action fail) {
        // fail runs on a new thread, not the caller's; ok never runs.
        new Thread(new Runnable() {
            public void run() {
                fail.run();
            }
        }).start();
    }
}

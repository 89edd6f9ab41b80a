package coreLG;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.GameUtil;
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
        if (canvas != null) {
            return;
        }
        instance = this;
        myInfo = new PlayerData();
        version = getAppProperty("MIDlet-Version");
        canvas = new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
        GameCore.currentScreen = SplashScreen.instance;
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        instance = null;
    }

    public static void exit() {
        TerrainMidlet midlet = instance;
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public static void setMusicVolume(int volume) {
        SoundControl.setVolume(volume);
    }

    /** Reads the saved server list ("name|host|port" lines) into ServerList; none saved leaves it empty. */
    public static void loadServerList() {
        String saved = GameUtil.loadString("serverlist");
        if (saved.length() == 0) {
            ServerList.names = null;
            return;
        }
        ServerList.parse(saved);
    }

    /** Takes the server list from the application property "Server-List", saves it and loads it. */
    public static void fetchAndSaveServerList() {
        String list = instance.getAppProperty("Server-List");
        if (list != null) {
            GameUtil.saveString("serverlist", list.replace(';', '\n'));
        }
        loadServerList();
    }

    /** Sends a text message; this phone has no messaging API, so it reports failure. */
    public static void executeAsync(String text, String url, Action ok, final Action fail) {
        new Thread(new Runnable() {
            public void run() {
                fail.run();
            }
        }).start();
    }
}

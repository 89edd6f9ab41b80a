package unnamed;

import coreLG.TerrainMidlet;

/**
 * The settings screen that the NetSession actions and ToggleFlagAction2 work on: the server it
 * names (the address comes from the settings, as the login's), the data and mode sent with it, its
 * OK and menu keys, and its overlay. Nothing in the code opens it.
 */
public final class GameConfig extends Screen {
    public static GameConfig instance;
    /**
     * Read once when the class loads; host is read again for each new instance.
     */
    public static int port = TerrainMidlet.serverPort;
    public static int mode;
    public String host = TerrainMidlet.serverHost;
    public String data = "";
    public boolean confirmed, overlayShown, exitRequested;
    public MenuButton okButton, menuButton;

    /** The open settings. */
    public static GameConfig current() {
        return instance;
    }
}

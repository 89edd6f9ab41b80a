package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The main screen after login: the hub that every "back" returns to.
 */
public final class Engine extends Screen {
    public static Engine instance;
    /** The area list (ItemState rows) and the chosen area's index. */
    public java.util.Vector pages = new java.util.Vector();
    public int currentPage;

    public Engine() {
        instance = this;
    }

    /** The scenery, and the player's name at the top. */
    public void paint(Graphics g) {
        Assets.paintSky(g);
        SplashScene.drawBackground(g);
        Assets.paintGround(g);
        Fonts.titleFont.drawString(g, TerrainMidlet.myInfo.name, GameCore.centerX, 5, 2);
        super.paint(g);
    }

    /** Back to the main screen. */
    public void reset() {
        show();
    }

    public void showMenu() {
        show();
    }

    /** After leaving a match. */
    public void restart() {
        show();
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;

/**
 * Static images of the menu scenery and the painters that draw the sky and the ground behind the
 * menu screens. The images load when the class is first used.
 */
public final class Assets {
    /** The colour of the sky behind the menus and the splash screen. */
    public static final int SKY_COLOR = 7852799;
    /** The ground row sits this far above the bottom of the screen. */
    public static final int GROUND_OFFSET = 62;
    /** Ground tiles are drawn this far apart. */
    public static final int GROUND_STEP = 32;
    /** Height of the water band drawn over the bottom of a map. */
    public static final int WATER_HEIGHT = 40;
    /** Water band colour for each water type of a map (MapManager.mode 0, 1, 2). */
    private static final int[] WATER_COLORS = { 0x1E5AA8, 0x2F7FD6, 0x7A4A20 };

    /** The logo strip: four 71x51 rows, stepped through by SplashScreen. Dropped after the splash. */
    public static Image splash;
    /** The character that carries the player in the login intro. */
    public static Image carrierImage;
    /** The hook hanging under the player in the login intro. */
    public static Image hookImage;
    /** The hint mark drawn three times beside the login panel. */
    public static Image hintImage;
    /** The pillar under the login panel, 21 px tall, stacked downwards. */
    public static Image pillarImage;
    /** Sky scenery drawn in rows in the login intro. */
    public static Image skyDecorImage;
    /** The cloud that drifts over the menu scenery. */
    public static Image cloudImage;
    /** The sun in the top right corner of the menu scenery. */
    public static Image sunImage;

    /** The weather of the current map: 2 or 10 bring snow (GameScreen.startMatch), 0 none. */
    public static int gameMode;

    static {
        // A missing file leaves only its own field null; the other images still load.
        splash = load("/splash.png");
        carrierImage = load("/login/carrier.png");
        hookImage = load("/login/hook.png");
        hintImage = load("/login/hint.png");
        pillarImage = load("/login/pillar.png");
        skyDecorImage = load("/scene/sky_decor.png");
        cloudImage = load("/scene/cloud.png");
        sunImage = load("/scene/sun.png");
    }

    private Assets() {
    }

    /** Loads an image; a missing one is printed and left null. */
    static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fills the screen with the sky colour. The translation is kept: the login intro paints the
     * sky over the resting view while its camera is still above it.
     */
    public static void paintSky(Graphics g) {
        g.setColor(SKY_COLOR);
        // Drawn at 0,0 under the current translation, which is not reset here.
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
    }

    public static void clearScreen(Graphics g) {
        paintSky(g);
    }

    public static void drawBackdrop(Graphics g) {
        paintSky(g);
    }

    public static void drawBackground(Graphics g) {
        paintSky(g);
    }

    /** A row of ground tiles across the screen, GROUND_OFFSET above the bottom. */
    public static void paintGround(Graphics g) {
        // Tiles start at 0 and repeat every 32 px while x is at most screenWidth: at 240 wide they
        // sit at 0..224, and the last one reaches 256, past the edge.
        for (int x = 0; x <= GameCore.screenWidth; x += GROUND_STEP) {
            // Using Battle here loads that class and runs its image loading first.
            g.drawImage(Battle.groundTile, x, GameCore.screenHeight - GROUND_OFFSET, 0);
        }
    }

    /** The water band over the bottom of the map, in map coordinates, coloured by water type. */
    public static void drawOverlay(int waterType, Graphics g) {
        // A water type outside 0..2 uses the first colour.
        if (waterType < 0 || waterType >= WATER_COLORS.length) {
            waterType = 0;
        }
        g.setColor(WATER_COLORS[waterType]);
        // The band spans the map's full width along its bottom WATER_HEIGHT pixels.
        g.fillRect(0, MapManager.height - WATER_HEIGHT, MapManager.width, WATER_HEIGHT);
    }

    /** Back to a map without weather, for the flat background of the lowest graphics level. */
    public static void reset() {
        gameMode = 0;
    }
}

package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

import coreLG.GameCore;

/**
 * A main screen: the core updates and paints the one that was shown last. It has the soft keys of
 * MenuScene, and the sizes and drawing helpers the screens share.
 */
public abstract class Screen extends MenuScene {
    /**
     * These aliases copy the value once at class load; changing itemHeight later leaves rowHeight
     * and lineHeight as they were.
     */
    public static int itemHeight = 20, rowHeight = itemHeight, lineHeight = itemHeight;
    /**
     * Same rule: commandBarHeight and footerHeight copy barHeight only once, at load.
     */
    public static int barHeight = 21, commandBarHeight = barHeight, footerHeight = barHeight;
    public static int headerHeight = 25, titleHeight = headerHeight;
    public static boolean inputLocked;
    /** Soft keys tapped on the bottom bar: 0 left, 1 right, 2 centre. */
    private static final boolean[] softKeys = new boolean[3];

    /**
     * Set by show(previous) and the calls that forward to it; plain show leaves it unchanged.
     */
    public Screen previousScreen;

    /** Makes this the main screen. */
    public void show() {
        // The core updates and paints only the screen shown last, so this replaces whichever was
        // current.
        GameCore.currentScreen = this;
    }

    public void onEnter() {
        show();
    }

    public void show(Screen previous) {
        previousScreen = previous;
        show();
    }

    /**
     * enter and onShow only forward to show(previous), as onEnter forwards to show.
     */
    public void enter(Screen previous) {
        show(previous);
    }

    public void onShow(Screen previous) {
        show(previous);
    }

    /** The soft keys, also when a screen's own update does other work. */
    public void handleInput() {
        super.update();
    }

    public void processInput() {
        super.update();
    }

    public void init() {
    }

    public void rebuildMenu() {
    }

    public void refresh() {
    }

    public void onBack() {
    }

    public void keyTyped(int key) {
    }

    /** The screen's own drawing, for screens that paint here rather than in paint. */
    public void render(Graphics g) {
    }

    /** The screen, then its soft keys unless a dialog or the popup menu has them. */
    public void paint(Graphics g) {
        render(g);
        if (GameCore.currentDialog == null && !GameCore.popupMenu.active) {
            super.paint(g);
        }
    }

    public void repaint() {
        requestRedraw();
    }

    public static void requestRedraw() {
        GameCore.instance.repaint();
    }

    public static void tapSoftKey(int key) {
        softKeys[key] = true;
    }

    /** True once for a tap on the soft key (0 left, 1 right, 2 centre). */
    public static boolean wasPressed(byte key) {
        boolean tapped = softKeys[key];
        // Reading clears the flag, so each tap is seen by only one caller.
        softKeys[key] = false;
        return tapped;
    }

    public static boolean isKeyHeld(byte key) {
        // Not a held test: it consumes the tap exactly as wasPressed does.
        return wasPressed(key);
    }

    public static void updateInput() {
        // Drops taps nobody read, so none carries over to later input.
        softKeys[0] = softKeys[1] = softKeys[2] = false;
    }

    public static void playClick() {
        try {
            // playTone takes a MIDI note (80), a length in milliseconds (30) and a 0-100 volume;
            // any failure is swallowed so a click never stops the screen.
            Manager.playTone(80, 30, LoginScreen.soundVolume);
        } catch (Exception e) {
        }
    }

    /** A framed panel. */
    public static void drawFrame(int x, int y, int w, int h, Graphics g) {
        g.setColor(0xFFF3D6);
        g.fillRect(x, y, w, h);
        g.setColor(0x8B5A2B);
        // drawRect covers w+1 by h+1 pixels, hence w-1 and h-1; the inner line ends at x+w-3, two
        // pixels inside the outer one.
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    public static void drawPanel(int x, int y, int w, int h, Graphics g) {
        drawFrame(x, y, w, h, g);
    }

    /** A panel centred across the screen: style 3 is 152 pixels wide, each step adds 32. */
    public static void paintPanel(Graphics g, int y, int style, int h, String title) {
        // The width is 56 plus a multiple of 32, always even, so halving it centres the panel
        // exactly.
        int w = style * 32 + 56;
        drawFrame(GameCore.centerX - w / 2, y, w, h, g);
        // The title must not be null; an empty one draws no text.
        if (title.length() > 0) {
            Fonts.titleFont.drawString(g, title, GameCore.centerX, y + 4, 2);
        }
    }

    /** The scenery behind the first-run settings. */
    public static void paintBackground(Graphics g) {
        SplashScene.drawBackground(g);
    }

    public static void drawDialog(Graphics g) {
        if (GameCore.currentDialog != null) {
            GameCore.currentDialog.paint(g);
        }
    }
}

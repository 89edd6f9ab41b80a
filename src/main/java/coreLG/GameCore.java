package coreLG;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.DismissAction3;
import unnamed.Element;
import unnamed.Fonts;
import unnamed.GameUtil;
import unnamed.ListScreen;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.MenuScene;
import unnamed.MessageDialog;
import unnamed.MessageScreen;
import unnamed.Screen;
import unnamed.ScrollMenu;
import unnamed.SoundControl;
import unnamed.SpeedDialog;
import unnamed.Strings;

/**
 * The game canvas: the frame loop, the screen size, the key and pointer state, the main screen and
 * dialog slots, the overlay elements and the dialogs every screen opens. Everything is static, so the
 * screens reach it through the class.
 */
public class GameCore extends Canvas implements Runnable {
    public static GameCore instance;

    /**
     * The aliases in each group always hold the same value: setSize and the constructor write
     * every name at once, so a new alias must be added there too.
     */
    public static int width, screenWidth, height, screenHeight, viewHeight;
    public static int centerX, anchorX, halfWidth, menuX, centerY, anchorY;
    public static boolean touchScreen, touchEnabled, isTouch, isTouchScreen, largeLayout, largeScreen, wide;

    /**
     * frameCount goes up once per step, and the three names after it copy it; ringAngle turns 5
     * degrees a frame and wraps at 360, a full turn every 72 frames.
     */
    public static int frameCount, frameTick, tick, frame, ringAngle;

    /** One-shot key flags for this frame, by index: 0-9 digits, 2/8/4/6 up/down/left/right, 5 fire, 10 '*', 11 '#', 12/13 soft keys. */
    public static boolean[] keyPressed = new boolean[14];
    /**
     * These are the same array as keyPressed, not copies: a write through any name is seen through
     * all of them.
     */
    public static boolean[] keys = keyPressed, keyStates = keyPressed, keysPressed = keyPressed;
    /**
     * Set on press and cleared on release, so unlike keyPressed it stays true for every frame a
     * key is down.
     */
    public static boolean[] keyHeld = new boolean[14];
    public static int lastKey;

    public static int pointerX, touchX, pointerY, touchY;
    public static int pointerDownY, pointerStartY, pressY, dragY, pointerPressY;
    public static boolean pointerDown, pointerHeld, hasPointer, pointerDragging, dragging;
    public static boolean pointerReleased, touchPressed, pointerPressed;

    /** 0..9; the screens show it as 1..10. */
    public static int speedLevel;
    private static int frameDelay;

    public static Screen currentScreen;
    public static MenuScene currentDialog;
    public static MessageScreen messageScreen, dialog, inputScreen, inputDialog;
    public static MessageDialog messageDialog, choiceDialog;
    public static SpeedDialog speedDialog;
    public static ScrollMenu popupMenu = new ScrollMenu();
    public static Vector elements = new Vector();
    public static Vector screenStack = elements;

    public static int pendingRequests;
    public static int messageTimeout;
    public static boolean needsRepaint;

    /**
     * This queue is also the lock for pendingKeys and pendingRelease, which the event thread
     * writes and the frame thread moves into the public flags.
     */
    private static final Vector keyQueue = new Vector();
    private static final boolean[] pendingKeys = new boolean[14];
    private static boolean pendingRelease, pendingRepeat;

    public GameCore() {
        setFullScreenMode(true);
        instance = this;
        touchScreen = touchEnabled = isTouch = isTouchScreen = largeLayout = largeScreen = wide = hasPointerEvents();
        setSize(getWidth(), getHeight());
    }

    private static void setSize(int w, int h) {
        width = screenWidth = w;
        height = screenHeight = h;
        centerX = anchorX = halfWidth = menuX = w / 2;
        centerY = anchorY = h / 2;
        viewHeight = h - Screen.barHeight;
    }

    protected void sizeChanged(int w, int h) {
        setSize(w, h);
    }

    /** Runs once, on the splash screen's first frame. */
    public static void init() {
        speedLevel = GameUtil.loadByte("speed");
        // A stored value outside 0..9 falls back to level 4.
        if (speedLevel < 0 || speedLevel > 9) {
            speedLevel = 4;
        }
        applySpeed();
        SoundControl.loadSounds();
        // One MessageScreen and one MessageDialog serve every alias, so opening any dialog re-sets
        // the same object and replaces what it showed.
        messageScreen = dialog = inputScreen = inputDialog = new MessageScreen();
        messageDialog = choiceDialog = new MessageDialog();
        speedDialog = new SpeedDialog();
        ListScreen.instance = new ListScreen();
        LoginScreen.instance = new LoginScreen();
    }

    /** Sets the frame delay for the speed level: level 0 is the slowest. */
    public static void applySpeed() {
        // Level 0 gives 90 ms, level 4 gives 62 ms and level 9 gives 27 ms.
        frameDelay = 90 - speedLevel * 7;
    }

    public void run() {
        // destroyApp clears TerrainMidlet.instance, which ends this loop.
        while (TerrainMidlet.instance != null) {
            long start = System.currentTimeMillis();
            try {
                step();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (TerrainMidlet.instance == null) {
                return;  // ended in this frame: the display no longer serves a repaint
            }
            repaint();
            serviceRepaints();
            // The rest of the frame budget, but at least 5 ms so the event thread gets time after
            // an overrun: a 62 ms delay and a 40 ms frame sleep 22 ms.
            long wait = frameDelay - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One frame: input, the popup menu or the dialog or the screen, then the overlays. */
    private static void step() {
        boolean[] consumed = new boolean[14];
        synchronized (keyQueue) {
            for (int i = 0; i < 14; i++) {
                if (pendingKeys[i]) {
                    keyPressed[i] = true;
                    pendingKeys[i] = false;
                }
            }
            // A pointer release shows for exactly one frame.
            pointerReleased = touchPressed = pointerPressed = pendingRelease;
            pendingRelease = false;
        }
        // Only flags set at the start of this frame are cleared at its end; one a handler sets
        // during the frame survives into the next.
        System.arraycopy(keyPressed, 0, consumed, 0, 14);
        frameTick = tick = frame = ++frameCount;
        ringAngle = (ringAngle + 5) % 360;
        // Taken once: after a screen switch in this frame, the old screen gets no further steps
        // (see the checks below).
        Screen screen = currentScreen;
        Object[] codes;
        // Copied and emptied under the lock so the handlers run outside it; codes arriving
        // meanwhile wait for the next frame.
        synchronized (keyQueue) {
            codes = new Object[keyQueue.size()];
            keyQueue.copyInto(codes);
            keyQueue.removeAllElements();
        }
        for (int k = 0; k < codes.length; k++) {
            int code = ((Integer) codes[k]).intValue();
            // Every code goes to the dialog and then to the screen, even with a dialog open.
            if (currentDialog != null) {
                currentDialog.handleKey(code);
            }
            if (screen != null) {
                screen.handleKey(code);
                screen.keyTyped(code);
            }
        }
        // The popup menu takes the frame: the screen only ticks and gets no update or input.
        if (popupMenu.active) {
            popupMenu.update();
            if (screen != null) {
                screen.tick();
            }
        } else if (currentDialog != null) {
            // Held so that the dialog that was updated also ticks, even if its update closes it.
            MenuScene open = currentDialog;
            open.update();
            open.tick();
            if (screen != null) {
                screen.tick();
            }
        } else if (screen != null) {
            screen.update();
            // Each later step runs only while the screen is still current and no dialog opened
            // during update.
            if (screen == currentScreen && currentDialog == null) {
                screen.tick();
            }
            if (screen == currentScreen && currentDialog == null) {
                screen.handleInput();
            }
            if (screen == currentScreen && currentDialog == null) {
                screen.processInput();
            }
        }
        // Back to front with a bounds check, since an element's update may remove itself or
        // others.
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (i < elements.size()) {
                ((Element) elements.elementAt(i)).update();
            }
        }
        for (int i = 0; i < 14; i++) {
            if (consumed[i]) {
                keyPressed[i] = false;
            }
        }
        Screen.updateInput();
    }

    protected void paint(Graphics g) {
        Screen screen = currentScreen;
        if (screen != null) {
            screen.paint(g);
        }
        // Drops whatever translation and clip the screen left, so the overlays draw in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, width, height);
        for (int i = 0; i < elements.size(); i++) {
            ((Element) elements.elementAt(i)).paint(g);
        }
        if (popupMenu.active) {
            paintMenu(g);
        } else if (currentDialog != null) {
            currentDialog.paint(g);
        }
    }

    /** The popup menu: a framed column of labels, the selected one marked, scrolled by scrollOffset. */
    private static void paintMenu(Graphics g) {
        ScrollMenu m = popupMenu;
        int row = Screen.rowHeight + m.rowPadding;
        Screen.drawFrame(m.x, m.y, m.width, m.height, g);
        g.setClip(m.x, m.y + 2, m.width, m.height - 4);
        for (int i = 0; i < m.items.size(); i++) {
            // All popup menus share the static scrollOffset.
            int y = m.y + 2 + i * row - ScrollMenu.scrollOffset;
            if (i == m.selected) {
                g.setColor(0xFFD24A);
                g.fillRect(m.x + 3, y, m.width - 6, row);
            }
            // Each label is centred across the frame and vertically in its row.
            Fonts.normalFont.drawString(g, ((MenuButton) m.items.elementAt(i)).label, m.x + m.width / 2, y + (row - Fonts.normalFont.getHeight()) / 2, 2);
        }
        g.setClip(0, 0, width, height);
    }

    /** Key codes: digits are their own index; the arrows, fire and the soft keys get theirs. */
    private int keyIndex(int code) {
        if (code >= '0' && code <= '9') {
            return code - '0';
        }
        if (code == '*') {
            return 10;
        }
        if (code == '#') {
            return 11;
        }
        // Two codes map to each soft key, since handsets differ.
        if (code == -6 || code == -21) {
            return 12;
        }
        if (code == -7 || code == -22) {
            return 13;
        }
        int action = 0;
        // An invalid code leaves action 0, which no case matches, so it gives -1.
        try {
            action = getGameAction(code);
        } catch (IllegalArgumentException e) {
        }
        switch (action) {
        case UP:
            return 2;
        case DOWN:
            return 8;
        case LEFT:
            return 4;
        case RIGHT:
            return 6;
        case FIRE:
            return 5;
        }
        return -1;
    }

    protected void keyPressed(int code) {
        int i = keyIndex(code);
        synchronized (keyQueue) {
            // A code without an index sets no flag but is still queued for handleKey and keyTyped.
            if (i >= 0) {
                pendingKeys[i] = true;
                keyHeld[i] = true;
            }
            keyQueue.addElement(new Integer(code));
        }
    }

    protected void keyRepeated(int code) {
        keyPressed(code);
    }

    protected void keyReleased(int code) {
        int i = keyIndex(code);
        // Only the held flag clears; a press that no frame has seen yet still arrives.
        if (i >= 0) {
            keyHeld[i] = false;
        }
    }

    protected void pointerPressed(int x, int y) {
        pointerX = touchX = x;
        pointerY = touchY = y;
        pointerDownY = pointerStartY = pressY = dragY = pointerPressY = y;
        pointerDown = pointerHeld = hasPointer = true;
    }

    protected void pointerDragged(int x, int y) {
        pointerX = touchX = x;
        pointerY = touchY = y;
        pointerDragging = dragging = true;
    }

    protected void pointerReleased(int x, int y) {
        pointerX = touchX = x;
        pointerY = touchY = y;
        pointerDown = pointerHeld = hasPointer = false;
        pointerDragging = dragging = false;
        // A release on the soft-key bar taps by thirds: left 0, middle 2, right 1. At width 240
        // these are x 0..79, 80..159 and 160..239. This runs on the event thread.
        if (y >= height - Screen.barHeight) {
            Screen.tapSoftKey(x < width / 3 ? 0 : x < width * 2 / 3 ? 2 : 1);
        }
        synchronized (keyQueue) {
            // Seen as pointerReleased on the next frame.
            pendingRelease = true;
        }
    }

    public static boolean isPointerIn(int x, int y, int w, int h) {
        return GameUtil.inRect(pointerX, pointerY, x, y, w, h);
    }

    public static boolean tapped(int x, int y, int w, int h) {
        return isPointerIn(x, y, w, h);
    }

    public static boolean isTapped(int x, int y, int w, int h) {
        return isPointerIn(x, y, w, h);
    }

    /** A notice: the text and a centre "OK" that closes it. */
    public static void showMessage(String text) {
        messageDialog.setup(text, null, new MenuButton("OK", new DismissAction3()), null);
        // Replaces whatever dialog was open.
        currentDialog = messageDialog;
    }

    public static void showAlert(String text) {
        showMessage(text);
    }

    public static void showStatus(String text) {
        showMessage(text);
    }

    public static void showNotice(String text) {
        showMessage(text);
    }

    /** A wait notice with no buttons; the next dialog or closeDialog ends it. */
    public static void showLoading(String text) {
        // With no buttons it cannot be closed by keys.
        messageDialog.setup(text, null, null, null);
        currentDialog = messageDialog;
    }

    public static void showWaiting(String text) {
        showLoading(text);
    }

    /** The text with a centre "OK" that closes the dialog and then runs the action, and a right "Cancel". */
    public static void showDialog(String text, final Action action) {
        showDialog(text, action, new MenuButton(Strings.cancelLabel(), new DismissAction3()));
    }

    /** A notice that leads on: its only key, the centre "OK", closes it and then runs the action. */
    public static void showNotice(String text, Action action) {
        showDialog(text, action, null);
    }

    /** The text with a centre "OK" that closes the dialog and then runs the action, and this right key (none if null). */
    public static void showDialog(String text, final Action action, MenuButton right) {
        // Closing first lets the action open another dialog without that dialog being closed
        // straight after.
        messageDialog.setup(text, null, new MenuButton("OK", new Action() {
            public void run() {
                closeDialog();
                action.run();
            }
        }), right);
        currentDialog = messageDialog;
    }

    /** A question: the left key runs the first action, the right key the second. */
    public static void confirm(String text, Action first, Action second) {
        // Neither key closes the dialog; the actions must.
        messageDialog.setup(text, new MenuButton(Strings.acceptLabel(), first), null, new MenuButton(Strings.cancelLabel(), second));
        currentDialog = messageDialog;
    }

    public static void closeDialog() {
        currentDialog = null;
    }

    public static void popScreen() {
        closeDialog();
    }

    public static void back() {
        closeDialog();
    }

    /** Closes the dialog, the popup menu and the overlays before another main screen is shown. */
    public static void resetScreens() {
        // The overlays are removed too, so none carries over to the next screen.
        closeDialog();
        popupMenu.active = false;
        elements.removeAllElements();
    }
}

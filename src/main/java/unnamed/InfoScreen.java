/*
 * Shows a full-screen text notice. init wraps the static text to the screen width less 30 and sets
 * an accept key and a download key. setText replaces these with a single close key that returns to
 * the screen the text was shown over. paint draws the backdrop, then the wrapped lines centred and
 * 20 pixels apart.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class InfoScreen extends Screen {

    public static InfoScreen instance = new InfoScreen();
    private static String[] wrappedLines;
    public static String text;
    public static String url;

    public final void init() {
        // The text is static, so it has to be set before init runs.
        wrappedLines = Fonts.normalFont.wrap(text, GameCore.width - 30);
        rightButton = new MenuButton(Strings.acceptLabel(), new BackAction3());
        leftButton = new MenuButton("T\u1ea3i game", new ExitGameAction());
    }

    /** Shows a text from the server as a plain notice: no download key, close goes back. */
    public final void setText(String value) {
        text = value;
        url = null;
        init();
        leftButton = null;
        // Only a different screen is remembered, so calling setText again while shown does not
        // make close return to this screen.
        if (GameCore.currentScreen != this) {
            previousScreen = GameCore.currentScreen;
        }
        rightButton = new MenuButton(Strings.closeLabel(), new CloseAction(this));
    }

    /** Back to the screen the text was shown over. */
    public final void close() {
        previousScreen.show();
    }

    @Override
    public final void paint(Graphics g) {
        Assets.drawBackdrop(g);
        if (wrappedLines != null) {
            for (int i = 0; i < wrappedLines.length; i++) {
                Fonts.normalFont.draw(g, wrappedLines[i], GameCore.width / 2, 30 + i * 20, 2);
            }
        }
        super.paint(g);
    }

    @Override
    public final void update() {
    }
}

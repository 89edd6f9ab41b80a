package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A full-screen list that scrolls under a title bar and a header row (DialogScreen). It keeps the
 * shared sizes of Screen and adds the honour mark that ranking lists draw.
 */
public abstract class ScrollScreen extends Screen {
    /** The honour mark beside an honour ranking's title and its points. */
    public static Image honorIcon = Assets.load("/gui/honor.png");
    /** The top of the content under the title bar. */
    public static int menuTop = titleHeight;

    /** True when any soft key is set. */
    public boolean hasCommands() {
        // Any one of the three soft keys counts.
        return leftButton != null || centerButton != null || rightButton != null;
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The empty cell of the gift grid; its width also sizes the selection square (GridScreen).
 */
public final class Icons {
    public static Image emptyIcon;

    static {
        // Loaded once, when the class is first used, and shared by every empty cell.
        emptyIcon = Assets.load("/gui/card_empty.png");
    }

    private Icons() {
    }
}

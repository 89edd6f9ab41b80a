package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The bullet of a match comes here later. This part holds the statics that other screens read.
 */
public class Sprites {
    /** A sheet of 15x15 frames; frame 0 is the rope end of the login intro. */
    public static Image smallIcons;
    /** The third stat bar of character slots 0..8, out of 100 (SlotSelectScreen). */
    public static int[] statValues = { 60, 45, 70, 50, 80, 55, 65, 75, 40 };
    /** Set to 200 when a match starts. */
    public static int chatTimeout;

    static {
        // Loaded once, when the class is first used.
        smallIcons = Assets.load("/gui/small_icons.png");
    }
}

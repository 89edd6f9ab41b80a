package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The face-down card of the gift grid, which bobs until it is turned (BobbingIcon).
 */
public final class Images {
    public static Image bobFrames;

    static {
        // Loaded once, when the class is first used, and shared by every face-down card.
        bobFrames = Assets.load("/gui/card_back.png");
    }

    private Images() {
    }
}

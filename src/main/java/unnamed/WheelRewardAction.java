package unnamed;

import coreLG.GameCore;

/** Closes the prize notice of the lucky wheel and frees the wheel for the next spin. */
final class WheelRewardAction implements Action {
    private final WheelScreen screen;

    WheelRewardAction(WheelScreen screen) {
        this.screen = screen;
    }

    public void run() {
        GameCore.closeDialog();
        // The flag is cleared after the notice closes, so another spin can be sent.
        screen.spinSent = false;
    }
}

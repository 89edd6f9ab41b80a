/*
 * Parses the input text as a short, stores it as one of the player's frame limits, then closes the
 * dialog and applies the limit.
 */
package unnamed;

import coreLG.GameCore;

final class SetLimitAction implements Action {
    /** True for the second shot's limit, false for maxFrames. */
    private final boolean second;

    SetLimitAction(boolean second) {
        this.second = second;
    }

    @Override
    public final void run() {
        short s;
        try {
            s = Short.parseShort(GameCore.inputScreen.textBox.getText());
        } catch (Exception exception) {
            // Empty or non-numeric text, or a value outside -32768..32767, falls back to 100.
            s = 100;
        }
        if (second) {
            Player.secondMaxFrames = s;
        } else {
            Player.maxFrames = s;
        }
        GameCore.closeDialog();
        Player.applyLimit();
    }
}

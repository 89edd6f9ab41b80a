/*
 * Closes the current screen through GameCore.popScreen.
 */
package unnamed;

import coreLG.GameCore;

final class RedrawAction implements Action {
    public final void perform() {
        GameCore.popScreen();
    }
}

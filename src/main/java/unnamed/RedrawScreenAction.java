/*
 * Closes the current screen by calling GameCore.popScreen.
 */
package unnamed;

import coreLG.GameCore;

final class RedrawScreenAction implements Action {
	public final void perform() {
        GameCore.popScreen();
    }
}

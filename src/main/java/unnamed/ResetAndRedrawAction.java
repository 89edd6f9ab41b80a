/*
 * Refreshes the game session first, then closes the current screen.
 */
package unnamed;

import coreLG.GameCore;

final class ResetAndRedrawAction implements Action {
	public final void perform() {
		GameScreen.refreshSession();
        GameCore.popScreen();
    }
}

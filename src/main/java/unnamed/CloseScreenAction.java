/*
 * Closes the current screen through GameCore.popScreen when this action is performed.
 */
package unnamed;

import coreLG.GameCore;

final class CloseScreenAction implements Action {
	public final void perform() {
        GameCore.popScreen();
    }
}

/*
 * Closes the current screen through GameCore.popScreen when performed.
 */
package unnamed;

import coreLG.GameCore;

final class RepaintAction implements Action {
	public final void perform() {
        GameCore.popScreen();
    }
}

/*
 * Refreshes the game screen's session, then closes the current dialog.
 */
package unnamed;

import coreLG.GameCore;

final class ResetAction implements Action {

    public final void run() {
        GameScreen.refreshSession();
        GameCore.closeDialog();
    }
}

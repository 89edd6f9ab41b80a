/*
 * Closes the open dialog through GameCore and keeps no state.
 */
package unnamed;

import coreLG.GameCore;

final class BackAction2 implements Action {

    public final void run() {
        GameCore.closeDialog();
    }
}

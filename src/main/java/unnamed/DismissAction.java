/*
 * Closes the current dialog through GameCore and holds no state.
 */
package unnamed;

import coreLG.GameCore;

final class DismissAction implements Action {

    public final void run() {
        GameCore.closeDialog();
    }
}

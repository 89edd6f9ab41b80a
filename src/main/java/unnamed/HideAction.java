/*
 * Closes the current dialog through GameCore and stores no state.
 */
package unnamed;

import coreLG.GameCore;

final class HideAction implements Action {

    public final void run() {
        GameCore.closeDialog();
    }
}

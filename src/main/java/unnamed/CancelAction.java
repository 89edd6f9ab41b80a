/*
 * Closes the current dialog through GameCore and holds no state of its own.
 */
package unnamed;

import coreLG.GameCore;

final class CancelAction implements Action {

    public final void run() {
        GameCore.closeDialog();
    }
}

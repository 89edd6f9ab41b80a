/*
 * Closes the open dialog through GameCore; it keeps no state.
 */
package unnamed;

import coreLG.GameCore;

public final class DismissAction3 implements Action {

    public final void run() {
        GameCore.closeDialog();
    }
}

/*
 * Refreshes the dialog's engine first, then closes the open dialog through GameCore.
 */
package unnamed;

import coreLG.GameCore;

final class CloseDialogAction2 implements Action {

    private Dialog owner;

    CloseDialogAction2(Dialog dialog) {
        owner = dialog;
    }

    public final void run() {
        owner.engine.refresh();
        GameCore.closeDialog();
    }
}

/*
 * Closes the open dialog through GameCanvas when performed.
 */
package unnamed;

import coreLG.GameCanvas;

final class RefreshDisplayAction implements Action {

    @Override
    public final void perform() {
        GameCanvas.closeDialog();
    }
}

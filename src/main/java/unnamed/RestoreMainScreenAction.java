/*
 * Makes the shared message screen the current dialog again.
 */
package unnamed;

import coreLG.GameCanvas;

final class RestoreMainScreenAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.currentDialog = GameCanvas.messageScreen;
    }
}

/*
 * Runs MainCanvas.closeDialog, the same call that CloseDialogCommand makes.
 */
package unnamed;

import coreLG.MainCanvas;

final class CloseMenuCommand implements Action
{
    public final void execute() {
        MainCanvas.closeDialog();
    }
}

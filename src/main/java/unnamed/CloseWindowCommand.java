/*
 * Closes the current MainCanvas dialog; the body matches CloseDialogCommand's.
 */
package unnamed;

import coreLG.MainCanvas;

final class CloseWindowCommand implements Action
{
    public final void execute() {
        MainCanvas.closeDialog();
    }
}

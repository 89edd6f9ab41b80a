/*
 * Shows the move-and-aim guide notice, with SetFlagAction as its action.
 */
package unnamed;

import coreLG.MainCanvas;

final class OpenMenuCommand implements Action {
    public final void execute() {
        MainCanvas.showNotice(Strings.guideMoveAndAim(), new SetFlagAction());
    }
}

/*
 * Opens the shared dialog in mode 3 to ask for a player name. ConfirmDialogAction handles OK and
 * RedrawScreenAction handles cancel; setting currentDialog makes the dialog active.
 */
package unnamed;

import coreLG.GameCore;

final class ShowDialogAction implements Action {
    public void perform() {
        GameCore.dialog.show(
                "Nhập tên người chơi:",
                new ConfirmDialogAction(),
                new RedrawScreenAction(),
                3
        );
        GameCore.currentDialog = GameCore.dialog;
    }
}

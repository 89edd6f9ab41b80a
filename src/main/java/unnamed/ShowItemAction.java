/*
 * Shows the selected list entry's text in the shared choice dialog with a reply button, an
 * unlabeled button bound to the same detail action, and a cancel button.
 */
package unnamed;

import coreLG.GameCore;

final class ShowItemAction implements Action {

    final ListScreen owner;

    ShowItemAction(ListScreen screen) {
        owner = screen;
    }

    public final void run() {
        // An index outside the list does nothing; each entry is cast to Reward, so any other
        // element type throws ClassCastException.
        if (owner.selectedIndex >= 0 && owner.selectedIndex < owner.menuItems.size()) {
            Reward message = (Reward) owner.menuItems.elementAt(owner.selectedIndex);
            OpenDetailCommand openDetail = new OpenDetailCommand(this);
            MenuButton replyButton = new MenuButton(Strings.replyLabel(), openDetail);
            MenuButton centerButton = new MenuButton("", openDetail);
            MenuButton cancelButton = new MenuButton(Strings.cancelLabel(), new CancelAction());
            GameCore.choiceDialog.setup(message.text, replyButton, centerButton, cancelButton);
            GameCore.currentDialog = GameCore.choiceDialog;
        }
    }
}

package unnamed;

import coreLG.GameCore;

final class ShowItemAction implements Action {

    final ListScreen owner;

    ShowItemAction(ListScreen phonestorescreen) {
        owner = phonestorescreen;
    }

    public final void run() {
        // Does nothing when the selection is outside the item list.
        if (owner.selectedIndex >= 0 && owner.selectedIndex < owner.menuItems.size()) {
            Reward phonestore = (Reward) owner.menuItems.elementAt(owner.selectedIndex);
            OpenDetailCommand openDetail = new OpenDetailCommand(this);
            MenuButton menuitem = new MenuButton(Strings.replyLabel(), openDetail);
            // The unlabeled middle button runs the same detail command.
            MenuButton menuitem1 = new MenuButton("", openDetail);
            MenuButton menuitem2 = new MenuButton(Strings.cancelLabel(), new CancelAction());
            GameCore.choiceDialog.setup(phonestore.text, menuitem, menuitem1, menuitem2);
            // Marks the choice dialog as current so it gets the input.
            GameCore.currentDialog = GameCore.choiceDialog;
        }
    }
}

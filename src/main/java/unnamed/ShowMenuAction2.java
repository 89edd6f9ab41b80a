/*
 * Builds four buttons in order (remove, shop, quit and add friend) and opens them in the shared
 * popup menu. Every button except quit receives this action, whose owner field holds the list
 * screen.
 */
package unnamed;

import java.util.Vector;

import coreLG.GameCore;

final class ShowMenuAction2 implements Action {

    final ListScreen owner;

    ShowMenuAction2(ListScreen paramListScreen) {
        owner = paramListScreen;
    }

    public final void run() {
        Vector vector = new Vector();
        vector.addElement(new MenuButton(Strings.removeLabel(), new RemoveEntryAction(this)));
        vector.addElement(new MenuButton(Strings.shopLabel(), new ShopScreen(this)));
        vector.addElement(new MenuButton(Strings.quitLabel(), new QuitScreen()));
        vector.addElement(new MenuButton(Strings.addFriendLabel(), new ConfirmSelectionAction(this)));
        GameCore.popupMenu.open(vector, 0);
    }
}

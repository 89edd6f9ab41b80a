package unnamed;

import java.util.Vector;

/**
 * The room list's left key: a menu to ask for the area's rooms again, or to join a room by its
 * number (StartGameAction).
 */
final class ItemListOptionsAction implements Action {
    private final ItemListScreen2 owner;

    ItemListOptionsAction(ItemListScreen2 owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector items = new Vector();
        items.addElement(new MenuButton("Làm mới", new Action() {
            public void run() {
                // Asks again for the same owner, so the answer fills this list.
                ItemListScreen2.requestAction(owner);
            }
        }));
        items.addElement(new MenuButton("Vào phòng số", new StartGameAction()));
        // Opens the popup over both entries, starting at index 0.
        coreLG.GameCore.popupMenu.open(items, 0);
    }
}

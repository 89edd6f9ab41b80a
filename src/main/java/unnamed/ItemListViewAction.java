package unnamed;

import coreLG.GameCore;

/**
 * The room list's centre key: joins the selected room. A locked room first asks for its password,
 * and ItemSendAction sends the join with it.
 */
final class ItemListViewAction implements Action {
    private final ItemListScreen2 owner;

    ItemListViewAction(ItemListScreen2 owner) {
        this.owner = owner;
    }

    public final void run() {
        // Does nothing with no list yet or a selection outside it, such as -1.
        if (ItemListScreen2.entries == null || ItemListScreen2.selectedIndex < 0
                || ItemListScreen2.selectedIndex >= ItemListScreen2.entries.size()) {
            return;
        }
        ItemInfo room = (ItemInfo) ItemListScreen2.entries.elementAt(ItemListScreen2.selectedIndex);
        // enabled marks a locked room: the password dialog's confirm sends the join.
        if (room.enabled) {
            GameCore.messageScreen.show(Strings.password(), new ItemSendAction(this.owner, room), new DismissAction3(), 2);
            GameCore.currentDialog = GameCore.messageScreen;
        } else {
            // The join takes pageNumber - 1, so page 1 goes out as 0, with the room's type and
            // label.
            new SelectServerAction((byte) (this.owner.pageNumber - 1), room.type, room.label).run();
            GameCore.showLoading(Strings.joiningText());
        }
    }
}

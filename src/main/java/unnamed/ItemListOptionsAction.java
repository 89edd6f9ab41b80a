package unnamed;

/**
 * The room list's left key: asks for the area's rooms again.
 */
final class ItemListOptionsAction implements Action {
    private final ItemListScreen2 owner;

    ItemListOptionsAction(ItemListScreen2 owner) {
        this.owner = owner;
    }

    public final void run() {
        ItemListScreen2.requestAction(this.owner);
    }
}

package unnamed;

/**
 * The room list's right key: leaves the area and goes back to the main screen, where the wait
 * notice stays until the server answers.
 */
final class ItemListBackAction implements Action {
    private final ItemListScreen2 owner;

    ItemListBackAction(ItemListScreen2 owner) {
        this.owner = owner;
    }

    /**
     * Clears the room list's requests before the main screen resets.
     */
    public final void run() {
        ItemListScreen2.resetRequests();
        Engine.instance.reset();
    }
}

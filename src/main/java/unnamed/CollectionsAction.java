package unnamed;

/** The bag's "Bộ sưu tập" entry: the collection list, which asks the server for it (command 55). */
final class CollectionsAction implements Action {
    private final Screen from;

    CollectionsAction(Screen from) {
        this.from = from;
    }

    public void run() {
        // One list screen is made and then reused.
        if (CollectionListScreen.instance == null) {
            CollectionListScreen.instance = new CollectionListScreen();
        }
        CollectionListScreen.instance.show(from);
    }
}

/*
 * Button action that opens the detail dialog for the list screen's selected collection. It reads
 * the screen's private state through its static accessors.
 */
package unnamed;

final class CollectionDetailAction implements Action {
    private CollectionListScreen screen;

    public CollectionDetailAction(CollectionListScreen s) {
        screen = s;
    }

    public void run() {
        // Both the definitions and the collection tables must cover the selected index; otherwise
        // the press does nothing.
        if (CollectionListScreen.getItems(screen) != null && CollectionListScreen.getSelectedIndex(screen) < CollectionListScreen.getItems(screen).length
                && CollectionListScreen.getCollections(screen) != null && CollectionListScreen.getSelectedIndex(screen) < CollectionListScreen.getCollections(screen).length) {
            CollectionDetailScreen detail = new CollectionDetailScreen();
            detail.open(CollectionListScreen.getCollections(screen)[CollectionListScreen.getSelectedIndex(screen)]);
            coreLG.GameCore.currentDialog = detail;
        }
    }
}

/*
 * Opens the shared UpgradeScreen for the list's selected definition and makes it the current
 * dialog.
 */
package unnamed;

final class UpgradeAction implements Action {
    private CollectionListScreen screen;

    public UpgradeAction(CollectionListScreen s) {
        screen = s;
    }

    public void run() {
        // Without loaded items, or with the index past their end, the press does nothing. open()
        // replaces whatever the shared screen held.
        if (CollectionListScreen.getItems(screen) != null && CollectionListScreen.getSelectedIndex(screen) < CollectionListScreen.getItems(screen).length) {
            ItemDef def = CollectionListScreen.getItems(screen)[CollectionListScreen.getSelectedIndex(screen)];
            UpgradeScreen upgrade = UpgradeScreen.instance;
            upgrade.open(def);
            coreLG.GameCore.currentDialog = upgrade;
        }
    }
}

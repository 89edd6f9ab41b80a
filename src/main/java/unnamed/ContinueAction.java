/*
 * Closes the dialog, then shows the item list if its entries exist, else the engine's screen.
 */
package unnamed;

import coreLG.GameCore;

final class ContinueAction implements Action {

    @Override
    public final void run() {
        GameCore.closeDialog();
        if (ItemListScreen2.entries == null) {
            Engine.instance.show();
        } else {
            ItemListScreen2.instance.show();
        }
    }
}

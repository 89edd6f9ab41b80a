/*
 * Acts on a purchase link by kind: 0 opens a choice dialog, 1 opens the URL and ends the midlet,
 * and 2 opens the URL and closes the dialog. Any other kind does nothing.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class PurchaseAction implements Action {

    private final byte kind;
    private final String url;

    PurchaseAction(byte b, String s) {
        kind = b;
        url = s;
    }

    public final void run() {
        UrlOpenAction urlopenaction = new UrlOpenAction(url);
        if (kind == 0) {
            // Touch screens get no button in the first slot and a share screen for the buy label.
            // Key devices get accept first, an unlabeled button that also opens the URL, and a buy
            // screen.
            if (GameCore.touchScreen) {
                GameCore.choiceDialog.setup(Strings.purchaseText(), null, new MenuButton(Strings.acceptLabel(), urlopenaction), new MenuButton(Strings.buyLabel(), new ShareScreen(url)));
            } else {
                GameCore.choiceDialog.setup(Strings.purchaseText(), new MenuButton(Strings.acceptLabel(), urlopenaction), new MenuButton("", urlopenaction), new MenuButton(Strings.buyLabel(), new BuyScreen(url)));
            }
        } else if (kind == 1) {
            try {
                TerrainMidlet.instance.platformRequest(url);
                TerrainMidlet.instance.notifyDestroyed();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else if (kind == 2) {
            // Kind 2 keeps the midlet running and closes the dialog even when the request throws.
            try {
                TerrainMidlet.instance.platformRequest(url);
            } catch (Exception exception1) {
                exception1.printStackTrace();
            }
            GameCore.closeDialog();
        }
    }
}

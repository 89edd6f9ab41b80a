/*
 * Action that opens the popup menu with two buttons, labelled 1000 coins and 1 orb, each bound to
 * an action that holds this one.
 */
package unnamed;

import java.util.Vector;

final class ShopMenuAction implements Action {
    final WheelScreen menu;

    ShopMenuAction(WheelScreen menu) {
        this.menu = menu;
    }

    public final void run() {
        Vector shop = new Vector();
        shop.addElement(new MenuButton(new StringBuffer("1000 ").append(Strings.coins()).toString(), new SelectIndexAction(this)));
        shop.addElement(new MenuButton(new StringBuffer("1 ").append(Strings.orb()).toString(), new ResetScrollAction(this)));
        coreLG.GameCore.popupMenu.open(shop, 0);
    }
}

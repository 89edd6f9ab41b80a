package unnamed;

import java.util.Vector;

import coreLG.GameCore;

/**
 * The shop's "Menu" key, for an item priced in both currencies: a popup with buy with xu, buy with
 * lượng, and use one of this item the player already has (BuyAction).
 */
final class ShopScreen2 implements Action {
    final Hero hero;
    private final MenuButton priceButton;
    private final MenuButton sellButton;

    ShopScreen2(Hero hero, MenuButton priceButton, MenuButton sellButton) {
        this.hero = hero;
        this.priceButton = priceButton;
        this.sellButton = sellButton;
    }

    public final void run() {
        Vector entries = new Vector();
        entries.addElement(priceButton);
        entries.addElement(sellButton);
        entries.addElement(new MenuButton("Sử dụng", new BuyAction(this)));
        // The two buttons keep the order the caller passed them, and the use entry is always last.
        GameCore.popupMenu.open(entries, 2);
    }
}

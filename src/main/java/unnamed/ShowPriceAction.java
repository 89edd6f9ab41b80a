/*
 * Builds a price text for the hero's selected item and shows it in a dialog whose action is a
 * ShopBuyAction built from this one.
 */
package unnamed;

import coreLG.GameCore;

final class ShowPriceAction implements Action {

    final Hero owner;

    ShowPriceAction(Hero paramHero) {
        owner = paramHero;
    }

    public final void run() {
        String s;
        // In simple view the price is multiplied by the quantity, so price 50 and quantity 3 show
        // 150; otherwise the unit price is shown.
        if (owner.getSelectedItem().simpleView) {
            s = new StringBuffer().append(Strings.pricePrefix()).append(owner.selectedItem.price * owner.quantity).append(" ").append(Strings.currencyText()).toString();
        } else {
            s = new StringBuffer().append(Strings.pricePrefix()).append(owner.selectedItem.price).append(" ").append(Strings.currencyText()).toString();
        }
        GameCore.showDialog(s, new ShopBuyAction(this));
    }
}

package unnamed;

import coreLG.GameCore;

/**
 * The shop's buy with lượng (the item's sellPrice): asks with the total for the chosen quantity,
 * and its OK (ConfirmPurchaseCommand) sends the purchase. PurchaseScreen is this class.
 */
final class SellItemAction implements Action {
    final Hero owner;

    SellItemAction(Hero owner) {
        this.owner = owner;
    }

    public final void run() {
        ItemData2 item = owner.getSelectedItem();
        // Only a simple-view item is priced per unit times the chosen quantity (price 5, quantity
        // 3 gives 15); otherwise sellPrice is the total.
        int total = item.simpleView ? item.sellPrice * owner.quantity : item.sellPrice;
        GameCore.showDialog(Strings.pricePrefix() + total + " " + Strings.secondaryCurrency(), new ConfirmPurchaseCommand(this));
    }
}

/*
 * Shows the return message, sets the selected item's stackLimit to 0, and sends a buy request for
 * the owner's quantity and template id.
 */
package unnamed;

import coreLG.GameCore;

final class ShopBuyAction implements Action {
    private ShowPriceAction source;

    ShopBuyAction(ShowPriceAction source) {
        this.source = source;
    }

    public void perform() {
        GameCore.showMessage(Strings.returnMessage());

        this.source.owner.getSelectedItem().stackLimit = 0;

        // Each argument is narrowed to a byte, so only the low 8 bits of quantity and templateId
        // are sent.
        NetClient.getInstance().sendBuy(
                (byte) 1,
                (byte) 0,
                (byte) this.source.owner.quantity,
                (byte) this.source.owner.selectedItem.templateId
        );
    }
}

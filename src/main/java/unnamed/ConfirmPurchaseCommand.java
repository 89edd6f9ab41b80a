package unnamed;

import coreLG.MainCanvas;

final class ConfirmPurchaseCommand implements Action
{
    private SellItemAction purchase;

    ConfirmPurchaseCommand(final SellItemAction purchase) {
        this.purchase = purchase;
    }

    public final void execute() {
        // The notice is shown before sending; kind 0 is a shop item, bought in the chosen quantity.
        MainCanvas.showAlert(Strings.purchaseNotice());
        NetClient.getInstance().sendPurchase((byte) 0, null, this.purchase.owner.getSelectedItem().templateId, (byte) this.purchase.owner.quantity);
    }
}

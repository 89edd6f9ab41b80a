package unnamed;

import coreLG.MainCanvas;

final class ConfirmPurchaseCommand implements Action
{
    private PurchaseScreen purchase;

    ConfirmPurchaseCommand(final PurchaseScreen purchase) {
        this.purchase = purchase;
    }

    public final void execute() {
        // The notice is shown before sending; the other purchase arguments are fixed.
        MainCanvas.showAlert(Strings.purchaseNotice());
        NetClient.getInstance().sendPurchase((byte) 0, null, (short) this.purchase.owner.getSelectedItem().itemId, (byte) 1);
    }
}

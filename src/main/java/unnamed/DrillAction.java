package unnamed;

import coreLG.GameCore;

/**
 * The bag's "Đục lỗ" entry for an equipment item: the gem-slot screen over the bag, which asks the
 * server what the next slot costs.
 */
final class DrillAction implements Action {
    private final ItemList bag;

    DrillAction(ItemList bag) {
        this.bag = bag;
    }

    public void run() {
        ItemData2 item = bag.getSelectedItem();
        // The target is set before the cost request is sent.
        SlotPurchaseScreen.INSTANCE.setTarget(item);
        NetClient.getInstance().requestSlotCost(item.value);
        GameCore.currentDialog = SlotPurchaseScreen.INSTANCE;
    }
}

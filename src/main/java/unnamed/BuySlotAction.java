/*
 * Runs when the player presses confirm on SlotPurchaseScreen, reading the target, both fees and
 * the requirements from that screen. On any shortfall it clears the confirm state, shows the
 * message in resultBox and rebuilds the buttons. When every check passes it sends punchSlot for
 * the target's value and calls startWaiting, which blanks the buttons until setResult delivers the
 * outcome.
 */
package unnamed;

import coreLG.TerrainMidlet;

/**
 * Checks xu, then lượng, then each requirement on the client; the first shortfall shows
 * a message and stops before any request is sent.
 */
final class BuySlotAction implements Action {
    private SlotPurchaseScreen screen;

    BuySlotAction(SlotPurchaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        ItemData2 target = this.screen.getTarget();
        // A null target does nothing at all, and the confirm box stays as it was.
        if (target != null) {
            int feeCoins = this.screen.getFeeCoins();
            int feeGems = this.screen.getFeeGems();
            ItemRequirement[] requirements = this.screen.getRequirements();

            // A zero fee skips its check. Example: feeCoins 500 with 300 xu held stops here.
            if (feeCoins > 0 && TerrainMidlet.myInfo.coins < feeCoins) {
                this.screen.confirmPending = false;
                this.screen.confirmBox.hide();
                this.screen.resultBox.show("Không đủ xu!");
                // resultShown must be set before refreshButtons, so that the rebuilt buttons are
                // the OK-only set.
                this.screen.resultShown = true;
                this.screen.refreshButtons();
                return;
            }

            if (feeGems > 0 && TerrainMidlet.myInfo.gems < feeGems) {
                this.screen.confirmPending = false;
                this.screen.confirmBox.hide();
                this.screen.resultBox.show("Không đủ lượng!");
                this.screen.resultShown = true;
                this.screen.refreshButtons();
                return;
            }

            if (requirements != null && requirements.length > 0) {
                int i = 0;
                while (i < requirements.length) {
                    ItemRequirement req = requirements[i];
                    int itemId = req.getId();

                    // getItemCount gives the first matching simple-view stack, or 0 when there is
                    // none.
                    if (SlotPurchaseScreen.getItemCount(itemId) < req.getCount()) {
                        this.screen.confirmPending = false;
                        this.screen.confirmBox.hide();
                        this.screen.resultBox.show(new StringBuffer().append("Không đủ ").append(req.getName()).append("!").toString());
                        this.screen.resultShown = true;
                        this.screen.refreshButtons();
                        return;
                    }

                    i++;
                }
            }

            this.screen.confirmBox.hide();
            NetClient.getInstance().punchSlot(target.value);
            // Clearing the flag matters because paint re-shows confirmBox on every frame while
            // confirmPending is true.
            this.screen.confirmPending = false;
            this.screen.startWaiting();
        }
    }
}

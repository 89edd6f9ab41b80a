/*
 * Bound to the cancel button of the confirm step; it closes the confirmation and restores the
 * normal buttons.
 */
package unnamed;

final class ConfirmBuyAction implements Action {
    private SlotPurchaseScreen screen;

    ConfirmBuyAction(SlotPurchaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.confirmPending = false;
        this.screen.confirmBox.hide();
        this.screen.refreshButtons();
    }
}

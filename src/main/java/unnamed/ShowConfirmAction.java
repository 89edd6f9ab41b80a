/*
 * Starts the purchase confirmation: paint then shows the confirm box, and the buttons switch to
 * confirm and cancel.
 */
package unnamed;

final class ShowConfirmAction implements Action {
    private SlotPurchaseScreen screen;

    ShowConfirmAction(SlotPurchaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.confirmPending = true;
        this.screen.refreshButtons();
    }
}

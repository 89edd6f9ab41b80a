/*
 * Closes the result message; refreshButtons then falls back to the confirm or the normal button
 * set.
 */
package unnamed;

final class DismissResultAction implements Action {
    private SlotPurchaseScreen screen;

    DismissResultAction(SlotPurchaseScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.resultShown = false;
        this.screen.resultBox.hide();
        this.screen.refreshButtons();
    }
}

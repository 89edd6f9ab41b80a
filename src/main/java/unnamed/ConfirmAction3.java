/*
 * Marks an UpgradeScreen as busy and refreshes it so the change shows.
 */
package unnamed;

final class ConfirmAction3 implements Action {
    private UpgradeScreen screen;

    ConfirmAction3(UpgradeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        UpgradeScreen.setBusy(this.screen, true);
        UpgradeScreen.refresh(this.screen);
    }
}

/*
 * Confirms an upgrade: clears the screen's busy flag, runs its pending action, then finishes the
 * screen.
 */
package unnamed;

final class ConfirmUpgradeAction implements Action {
    private UpgradeScreen screen;

    ConfirmUpgradeAction(UpgradeScreen s) {
        this.screen = s;
    }

    public void run() {
        UpgradeScreen.setBusy(screen, false);
        UpgradeScreen.getPending(screen).run();
        UpgradeScreen.finish(screen);
    }
}

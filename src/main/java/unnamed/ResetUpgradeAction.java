/*
 * Clears the shared UpgradeScreen's busy flag, runs its pending action, then pops the screen.
 */
package unnamed;

final class ResetUpgradeAction implements Action {
    public void run() {
        UpgradeScreen.setBusy(UpgradeScreen.instance, false);
        UpgradeScreen.getPending(UpgradeScreen.instance).run();
        coreLG.GameCore.popScreen();
    }
}

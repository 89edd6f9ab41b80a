/*
 * Dismisses an UpgradeScreen's message box: it marks the box hidden, hides it and redraws the
 * screen.
 */
package unnamed;

final class CancelAction2 implements Action {
    private UpgradeScreen screen;

    CancelAction2(UpgradeScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        UpgradeScreen.setMessageVisible(this.screen, false);
        UpgradeScreen.getMessageBox(this.screen).hide();
        UpgradeScreen.refresh(this.screen);
    }
}

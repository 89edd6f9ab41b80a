package unnamed;

import coreLG.GameCore;

/**
 * Reverts the ability screen (commit), closes the popup and leaves for the previous screen.
 */
final class CloseMenuAction implements Action {
    private AbilityScreen screen;

    CloseMenuAction(AbilityScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.commit();
        GameCore.popupMenu.active = false;
        this.screen.previousScreen.show();
    }
}

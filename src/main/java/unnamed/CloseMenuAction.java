package unnamed;

import coreLG.GameCore;

/**
 * Commits the ability screen, then turns off the status message.
 */
final class CloseMenuAction implements Action {
    private AbilityScreen screen;

    CloseMenuAction(AbilityScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.commit();
        GameCore.popupMenu.active = false;
    }
}

/*
 * Turns on item selection for the given game screen, but only during the current turn.
 */
package unnamed;

final class ActivateAction implements Action {

    private GameScreen owner;

    ActivateAction(GameScreen screen) {
        owner = screen;
    }

    public final void run() {
        if (PlayerManager.isCurrentTurn()) {
            GameScreen.enableItemSelect(owner);
        }
    }
}

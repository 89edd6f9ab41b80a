/*
 * Applies the screen's commit first, then goes back through GameCore.back().
 */
package unnamed;

import coreLG.GameCore;

final class CommitAction implements Action {
    private AbilityScreen screen;

    CommitAction(AbilityScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        this.screen.commit();
        GameCore.back();
    }
}

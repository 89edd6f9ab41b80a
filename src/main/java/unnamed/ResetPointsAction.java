/*
 * Sends the screen's spent counts to the server, then makes the current points the screen's new
 * pendingPoints. It clears the changed flags, shows arrows while points remain, zeroes spent in
 * place and goes back. Since spent ends at zero, a later commit leaves levels unchanged.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class ResetPointsAction implements Action {
    private AbilityScreen screen;

    ResetPointsAction(AbilityScreen screen) {
        this.screen = screen;
    }

    public void perform() {
        // The send is issued before the counts are zeroed below.
        NetClient.getInstance().sendSpent(AbilityScreen.getSpent(screen));
        AbilityScreen.setPending(screen, TerrainMidlet.myInfo.spriteFrame);

        for (int i = 0; i < 5; i++) {
            screen.changed[i] = 0;
        }

        if (TerrainMidlet.myInfo.spriteFrame > 0) {
            for (int i = 0; i < 5; i++) {
                screen.showArrow[i] = 1;
            }
        }

        for (int i = 0; i < 5; i++) {
            AbilityScreen.getSpent(screen)[i] = 0;
            screen.changed[i] = 0;
        }
        GameCore.back();
    }
}

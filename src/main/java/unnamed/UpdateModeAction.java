/*
 * Sets the grid screen's flipped flag only for game type 5, then calls its init.
 */
package unnamed;

final class UpdateModeAction implements Action {

    @Override
    public final void perform() {
        if (Battle.gameType == 5) {
            ItemGridScreen.instance.flipped = true;
        } else {
            ItemGridScreen.instance.flipped = false;
        }
        ItemGridScreen.instance.init();
    }
}

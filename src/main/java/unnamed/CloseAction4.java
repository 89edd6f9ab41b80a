/*
 * Action that, when run, pops the current screen through the game core.
 */
package unnamed;

final class CloseAction4 implements Action {
    public final void run() {
        coreLG.GameCore.popScreen();
    }
}

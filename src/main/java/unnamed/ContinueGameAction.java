/*
 * Shows the screen that ScrollMenuScreen.instance holds as pending.
 */
package unnamed;

final class ContinueGameAction implements Action {
	public final void perform() {
        ScrollMenuScreen.instance.pendingScreen.show();
    }
}

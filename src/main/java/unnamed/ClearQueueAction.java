/*
 * Returns to the list screen's previous screen by showing it again.
 */
package unnamed;

final class ClearQueueAction implements Action {

    private ListScreen owner;

    ClearQueueAction(ListScreen screen) {
        owner = screen;
    }

    public final void run() {
        owner.previousScreen.show();
    }
}

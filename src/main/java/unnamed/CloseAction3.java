/*
 * Closes the topmost screen through GameCore.popScreen(); it serves as the detail dialog's OK
 * action.
 */
package unnamed;

final class CloseAction3 implements Action {
    public void run() {
        coreLG.GameCore.popScreen();
    }
}

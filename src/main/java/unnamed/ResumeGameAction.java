/*
 * Shows the engine's single instance again; it keeps no state.
 */
package unnamed;

final class ResumeGameAction implements Action {

    public final void run() {
        Engine.instance.show();
    }
}

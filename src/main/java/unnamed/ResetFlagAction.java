/*
 * Clears the engine's blocked flag, then stops the engine through setRunning(false).
 */
package unnamed;

final class ResetFlagAction implements Action {

    private Engine owner;

    ResetFlagAction(Engine paramEngine) {
        owner = paramEngine;
    }

    public final void run() {
        owner.blocked = false;
        owner.setRunning(false);
    }
}

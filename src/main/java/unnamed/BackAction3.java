/*
 * Resets the shared engine instance when this action is performed.
 */
package unnamed;

final class BackAction3 implements Action {
	public final void perform() {
        Engine.instance.reset();
    }
}

/*
 * Sets the owning login screen's fastForward flag to true when performed.
 */
package unnamed;

final class EnableFlagAltAction implements Action {
	private LoginScreen owner;

	EnableFlagAltAction(LoginScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
        owner.fastForward = true;
    }
}

/*
 * Sets the owning login screen's fastForward flag to true when performed.
 */
package unnamed;

final class EnableFlagAction implements Action {
	private LoginScreen owner;

	EnableFlagAction(LoginScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
         owner.fastForward = true;
     }
}

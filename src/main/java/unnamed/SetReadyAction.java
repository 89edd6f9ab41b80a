/*
 * Sets the owning player's ready flag to true when performed.
 */
package unnamed;

final class SetReadyAction implements Action {
	private PlayerData owner;

	SetReadyAction(PlayerData owner) {
		this.owner = owner;
	}

	public final void perform() {
		owner.ready = true;
	}
}

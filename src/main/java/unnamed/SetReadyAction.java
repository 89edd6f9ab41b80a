package unnamed;

final class SetReadyAction implements Action {
	private ReadyScreen owner;

	SetReadyAction(ReadyScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
		owner.ready = true;
	}
}

package unnamed;

final class SlotSelectAction implements Action {
	private SlotScreen screen;
	private final int slot;

	SlotSelectAction(SlotScreen screen, int slot) {
		this.screen = screen;
		this.slot = slot;
	}

	/**
	 * Stores the chosen slot on the screen state and commits it right away.
	 */
	public final void run() {
		screen.state.slot = slot;
		screen.state.commit();
	}
}

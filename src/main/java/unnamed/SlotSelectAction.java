package unnamed;

final class SlotSelectAction implements Action {
	private SlotScreen screen;
	private final int slot;

	SlotSelectAction(SlotScreen screen, int slot) {
		this.screen = screen;
		this.slot = slot;
	}

	/**
	 * Shows the chosen entry of the list and its keys.
	 */
	public final void run() {
		screen.owner.selectedIndex = slot;
		screen.owner.rebuildCommands();
	}
}

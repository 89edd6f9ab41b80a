/*
 * In selection mode this resets the sub-screen if one is set, else the engine; outside selection
 * mode it sends command -2 through NetClient.
 */
package unnamed;

final class CommandHandler implements Action {
	private GridScreen owner;

	CommandHandler(GridScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.selectionMode) {
			if (owner.subScreen != null) {
				owner.subScreen.reset();
			} else {
				Engine.instance.reset();
			}
		} else {
			NetClient.getInstance().sendCommand((byte) -2);
		}
	}
}

/*
 * Marks the session config as confirmed, closes the current screen, then runs the config's OK
 * button action.
 */
package unnamed;

import coreLG.GameCore;

final class ConfirmAction implements Action {
	private NetSession owner;

	ConfirmAction(NetSession owner) {
		this.owner = owner;
	}

	public final void perform() {
        // Set before the OK action runs, so that action already sees confirmed as true.
        owner.config.confirmed = true;
        GameCore.popScreen();
        owner.config.okButton.action.perform();
    }
}

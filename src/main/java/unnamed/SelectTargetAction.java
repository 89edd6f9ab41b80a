/*
 * Kicks the target player by database id, but refuses with a status message while the target is
 * ready.
 */
package unnamed;

import coreLG.GameCore;

final class SelectTargetAction implements Action {
	private final PlayerData target;

    SelectTargetAction(PlayerData target) {
		this.target = target;
	}

	public final void perform() {
		if (target.ready) {
			GameCore.showStatus(Strings.cannotKickReadyText());
			return;
		}
		NetClient.instance().kickPlayer(target.databaseId);
	}
}

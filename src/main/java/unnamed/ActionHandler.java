/*
 * Runs a menu action: with no items it shows a message and stops; otherwise it marks the owner's
 * owner confirmed and switches ItemList into the engine's select state.
 */
package unnamed;

import coreLG.GameCore;

final class ActionHandler implements Action {
	private ItemMenuAction2 owner;

	ActionHandler(ItemMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (ItemList.items.size() == 0) {
			GameCore.showMessage(Strings.emptyListMessage());
			return;
		}

		owner.owner.confirmed = true;
		ItemList.instance.setState(Engine.selectState);
	}
}

/*
 * Requests the clan for the item at the list's selected index and shows OK. It then locks the
 * list, so a later BackToMenuAction resets the list instead of the engine.
 */
package unnamed;

import coreLG.GameCore;

final class RemoveSelectedAction implements Action {
	private ItemListScreen screen;

	RemoveSelectedAction(ItemListScreen screen) {
		this.screen = screen;
	}

	public final void perform() {
		// selectedIndex must be a valid index into items.
		NetClient.instance().requestClan(((ItemData) screen.items.elementAt(screen.selectedIndex)).id);
		GameCore.showStatus(Strings.getOkText());
		ItemListScreen.isLocked = true;
	}
}

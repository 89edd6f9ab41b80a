package unnamed;

import coreLG.GameCore;

final class RemoveEntryAction implements Action {
	private EraseScreen owner;

	RemoveEntryAction(EraseScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
        if(owner.screen.selectedIndex >= 0 && owner.screen.selectedIndex < owner.screen.items.size())
            owner.screen.items.removeElementAt(owner.screen.selectedIndex);
        // This is recomputed even if nothing was removed. For example, 10 rows at height 320 give
        // 400 - 220 = 180.
        owner.screen.scrollTarget = owner.screen.items.size() * 40 - (GameCore.height - 100);
    }
}

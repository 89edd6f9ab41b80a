package unnamed;

import coreLG.GameCore;

final class RemoveEntryAction implements Action {
	private ShowMenuAction2 owner;

	RemoveEntryAction(ShowMenuAction2 owner) {
		this.owner = owner;
	}

	public final void perform() {
        if(owner.owner.selectedIndex >= 0 && owner.owner.selectedIndex < owner.owner.menuItems.size())
            owner.owner.menuItems.removeElementAt(owner.owner.selectedIndex);
        // The scroll limit is recomputed even if nothing was removed. For example, 10 rows at
        // height 320 give 400 - 220 = 180.
        owner.owner.maxScroll = owner.owner.menuItems.size() * 40 - (GameCore.height - 100);
    }
}

package unnamed;

final class ListSelectAction implements Action {
	private DefaultScreen list;

	ListSelectAction(DefaultScreen list) {
		this.list = list;
	}

	public final void run() {
		DefaultScreen st = this.list;
		// An entry whose slot is -1 is ignored.
		byte slot = ((ItemState) st.items.elementAt(st.selectedIndex)).slot;

		if (slot != -1) {
			NetClient.getInstance().selectSlot(slot);
			coreLG.GameCore.showNotice(Strings.nameSaved());
			// Resets the item list's scroll and selection so it starts at the top.
			ItemListScreen2.displayScroll = 0;
			ItemListScreen2.scrollPos     = 0;
			ItemListScreen2.selectedIndex = 0;
			// Reads the same list entry again to take its kind for the battle.
			Battle.selectedKind = ((ItemState) st.items.elementAt(st.selectedIndex)).kind;
		}
	}
}

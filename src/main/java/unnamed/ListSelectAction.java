package unnamed;

final class ListSelectAction implements Action {
	private Engine list;

	ListSelectAction(Engine list) {
		this.list = list;
	}

	public final void run() {
		Engine st = this.list;
		// An entry whose slot is -1 is ignored.
		byte slot = ((ItemState) st.pages.elementAt(st.currentPage)).slot;

		if (slot != -1) {
			NetClient.getInstance().selectSlot(slot);
			coreLG.GameCore.showNotice(Strings.loading());
			// Resets the item list's scroll and selection so it starts at the top.
			ItemListScreen2.displayScroll = 0;
			ItemListScreen2.scrollPos     = 0;
			ItemListScreen2.selectedIndex = 0;
			// Reads the same list entry again to take its kind for the battle.
			Battle.selectedKind = ((ItemState) st.pages.elementAt(st.currentPage)).kind;
		}
	}
}

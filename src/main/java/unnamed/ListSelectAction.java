/*
 * Action that enters the area currently selected in the engine's list, shows a loading notice,
 * resets ItemListScreen2's scroll and selection, and stores the entry's kind in Battle.
 */
package unnamed;

final class ListSelectAction implements Action {
	private Engine mainScreen;

	ListSelectAction(Engine mainScreen) {
		this.mainScreen = mainScreen;
	}

	public final void run() {
		byte slot = ((ItemState) mainScreen.areaList.elementAt(mainScreen.selectedArea)).slot;

		// When the entry's slot is -1, the action does nothing.
		if (slot != -1) {
			NetClient.getInstance().enterArea(slot);
			coreLG.GameCore.showNotice(Strings.loading());
			ItemListScreen2.displayScroll = 0;
			ItemListScreen2.scrollPos     = 0;
			ItemListScreen2.selectedIndex = 0;
			Battle.selectedKind = ((ItemState) mainScreen.areaList.elementAt(mainScreen.selectedArea)).kind;
		}
	}
}

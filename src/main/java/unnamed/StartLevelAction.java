package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class StartLevelAction implements Action {

	public final void perform() {
		// Compares the player's xu with the cost of the selected slot.
		if (TerrainMidlet.myInfo.coins >= SlotSelectScreen.slotCost[SlotSelectScreen.selectedIndex]) {
			// The index sent is relative to the visible slots: selectedIndex 5 with visibleSlots 3
			// sends 2.
			NetClient.instance().sendSlotSelection((byte) (SlotSelectScreen.selectedIndex - SlotSelectScreen.visibleSlots), (byte) 0);
			GameCore.showAlert(Strings.getStartText());
		} else {
			GameCore.showStatus(Strings.getNotEnoughText());
		}
	}
}

package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/** Buys the chosen character with lượng, after ShowBalanceAction's notice (StartLevelAction buys with xu). */
final class BalanceDialogAction implements Action {
    public void run() {
        // Checked against the local balance before anything is sent.
        if (TerrainMidlet.myInfo.gems >= SlotSelectScreen.slotPrice[SlotSelectScreen.selectedIndex]) {
            // Sent as an index counted from visibleSlots: selectedIndex 7 with 5 visible sends 2.
            NetClient.instance().sendSlotSelection((byte) (SlotSelectScreen.selectedIndex - SlotSelectScreen.visibleSlots), (byte) 1);
            GameCore.showAlert(Strings.getStartText());
        } else {
            GameCore.showStatus("Bạn không đủ lượng.");
        }
    }
}

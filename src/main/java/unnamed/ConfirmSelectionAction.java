package unnamed;

import coreLG.GameCanvas;
import coreLG.TerrainMidlet;

final class ConfirmSelectionAction implements Action {

    ConfirmSelectionAction(ShowMenuAction2 showMenuAction2) {
        this.panel = showMenuAction2;
    }

    @Override
    public final void perform() {
        // The index is bounds-checked because the selection can go stale after the list changes.
        if (this.panel.owner.selectedIndex >= 0 && this.panel.owner.selectedIndex < this.panel.owner.menuItems.size()) {
            Reward selectedReward = (Reward) this.panel.owner.menuItems.elementAt(this.panel.owner.selectedIndex);
            // A message the player sent himself gets no gift back: nothing is sent when the sender
            // is the player.
            if (selectedReward.senderId != TerrainMidlet.myInfo.databaseId) {
                NetClient.getInstance().sendGift(selectedReward.senderId);
                GameCanvas.showMessage(Strings.getSending() + "...");
            }
        }
    }
    private ShowMenuAction2 panel;
}

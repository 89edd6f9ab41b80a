/*
 * Toggles the selected player's ready flag in a Battle lobby, but only while readyCooldown is 0.
 * Going ready needs enough coins, sets the cooldown to 30 and sends the selection ahead of the
 * flag.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class BuyItemAction implements Action {
   private Battle screen;

   BuyItemAction(Battle screen) {
      this.screen = screen;
   }

   public final void execute() {
      if (this.screen.readyCooldown == 0) {
         // ready holds the requested new state, the opposite of the flag the selected player has
         // now, so false means un-readying.
         boolean ready = !((PlayerData)this.screen.playerList.elementAt(Battle.findSelectedIndex(this.screen))).ready;
         if (ready) {
            if (TerrainMidlet.myInfo.coins < Battle.requiredMoney(this.screen)) {
               GameCore.showMessage(Strings.notEnoughText());
               return;
            }

            this.screen.readyCooldown = 30;
         }

         GameCore.showWaiting(Strings.waitingText());
         if (ready) {
            NetClient.getInstance().sendSelection(this.screen.selection);
         }

         NetClient.getInstance().sendReady(ready);
      }
   }
}

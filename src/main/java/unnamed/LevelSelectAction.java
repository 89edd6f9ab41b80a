/*
 * Reads a bet from the message screen and checks it against the local player's coins. A bet above
 * the coins shows a message ending in the current coin total; otherwise the bet goes to the
 * server.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class LevelSelectAction implements Action {
   private OpenLoginCommand owner;

   LevelSelectAction(OpenLoginCommand owner) {
      this.owner = owner;
   }

   public final void run() {
      int bet;
      try {
         // Text that doesn't parse, or a negative number, returns before closeDialog, so the
         // prompt stays open for another try.
         bet = Integer.parseInt(GameCore.messageScreen.textBox.getText());
         if (bet < 0) {
            return;
         }
      } catch (Exception e) {
         return;
      }

      GameCore.closeDialog();
      if (bet > TerrainMidlet.myInfo.coins) {
         GameCore.showMessage(Strings.notEnoughGold() + TerrainMidlet.myInfo.coins);
      } else {
         NetClient.getInstance().setBet(bet);

         // After a bet, every listed player is marked not ready.
         for(int i = 0; i < this.owner.owner.host.owner.playerList.size(); ++i) {
            ((PlayerData)this.owner.owner.host.owner.playerList.elementAt(i)).ready = false;
         }

      }
   }
}

/*
 * Builds a popup menu with one button per player in the owner's player list. It leaves out the
 * local player, matched by database id, and any entry whose id is -1. Each button runs
 * SelectTargetAction for its player. With no other players an empty vector is passed to open.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

final class ShowRankingAction implements Action {
   private PlayerMenuAction owner;

   ShowRankingAction(PlayerMenuAction owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector buttons = new Vector();

      for(int i = 0; i < this.owner.owner.playerList.size(); ++i) {
         PlayerData player;
         if ((player = (PlayerData)this.owner.owner.playerList.elementAt(i)).databaseId != TerrainMidlet.myInfo.databaseId && player.databaseId != -1) {
            buttons.addElement(new MenuButton(player.name, new SelectTargetAction(player)));
         }
      }

      GameCore.popupMenu.open(buttons, 0);
   }
}

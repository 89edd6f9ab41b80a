/*
 * Prints the ItemListScreen pause flag, then branches on it. When paused: shows loading, sends the
 * player's session token, and clears ItemListScreen.isLocked. Otherwise: just shows the Engine
 * screen.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class ShowDebugMenuAction implements Action {
   public final void run() {
      System.out.println(new StringBuffer("[dp] isFrommenu= ").append(ItemListScreen.isPaused).toString());
      if (ItemListScreen.isPaused) {
         GameCore.showMessage(Strings.loading());
         NetClient.getInstance().sendSession(TerrainMidlet.myInfo.token);
         ItemListScreen.isLocked = false;
      } else {
         Engine.instance.show();
      }

   }
}

/*
 * Shows a loading status, then asks the server to choose the slot screen's selected character,
 * cast to byte.
 */
package unnamed;

import coreLG.GameCore;

final class ExitToMenuAction implements Action {
   public final void run() {
      GameCore.showStatus(Strings.loading());
      NetClient.getInstance().chooseCharacter((byte)SlotSelectScreen.selectedIndex);
   }
}

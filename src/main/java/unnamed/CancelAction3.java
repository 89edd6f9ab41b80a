/*
 * Closes whichever dialog the game core currently has open.
 */
package unnamed;

import coreLG.GameCore;

final class CancelAction3 implements Action {
   public final void perform() {
      GameCore.closeDialog();
   }
}

/*
 * Saves the dialog value minus one as the speed level, applies it, persists it under the key
 * "speed", and closes the dialog.
 */
package unnamed;

import coreLG.GameCore;

final class SpeedConfirmAction implements Action {
   public final void perform() {
      GameCore.speedLevel = GameCore.speedDialog.getValue() - 1;
      GameCore.applySpeed();
      GameUtil.saveByte("speed", GameCore.speedLevel);
      GameCore.closeDialog();
   }
}

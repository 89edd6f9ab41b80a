/*
 * Makes GameCore's input dialog the current dialog.
 */
package unnamed;

import coreLG.GameCore;

final class SyncFlagAction implements Action {
   public final void execute() {
      GameCore.currentDialog = GameCore.inputDialog;
   }
}

/*
 * Refreshes the engine reached through the rename action's owner dialog, then closes the open
 * dialog.
 */
package unnamed;

import coreLG.GameCore;

final class ReturnToMainAction implements Action {
   private RenameAction owner;

   ReturnToMainAction(RenameAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.engine.refresh();
      GameCore.closeDialog();
   }
}

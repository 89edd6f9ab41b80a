/*
 * Clears the busy flag on the session owner's screen and closes the open dialog.
 */
package unnamed;

import coreLG.GameCore;

final class ConfirmAction2 implements Action {
   private NetSession session;

   ConfirmAction2(NetSession session) {
      this.session = session;
   }

   public final void run() {
      this.session.owner.busy = false;
      GameCore.closeDialog();
   }
}

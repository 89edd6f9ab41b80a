/*
 * Action that closes the current dialog; the byte constructor argument is ignored.
 */
package unnamed;

import coreLG.GameCore;

final class DismissAction2 implements Action {
   private DismissAction2() {
   }

   public final void run() {
      GameCore.closeDialog();
   }

   DismissAction2(byte marker) {
      this();
   }
}

/*
 * Closes the owner's settings, then closes GameCore's current dialog.
 */
package unnamed;

import coreLG.GameCore;

final class CloseSettingsAction implements Action {
   private Engine owner;

   CloseSettingsAction(Engine owner) {
      this.owner = owner;
   }

   public final void execute() {
      this.owner.closeSettings();
      GameCore.closeDialog();
   }
}

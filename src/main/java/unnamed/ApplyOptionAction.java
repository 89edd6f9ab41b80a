/*
 * Sets the login screen's selectedOption to 1, moves focus from the user field to the password
 * field, gives the right button that field's command, and closes the dialog.
 */
package unnamed;

import coreLG.GameCore;

final class ApplyOptionAction implements Action {
   private LoginScreen owner;

   ApplyOptionAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.selectedOption = 1;
      this.owner.userField.focused = false;
      this.owner.passField.focused = true;
      this.owner.rightButton = this.owner.passField.command;
      GameCore.closeDialog();
   }
}

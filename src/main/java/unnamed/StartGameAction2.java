/*
 * Closes the dialog, selects option 1, clears the password field, moves focus to it and makes its
 * command the right button.
 */
package unnamed;

import coreLG.GameCore;

final class StartGameAction2 implements Action {
   private LoginScreen owner;

   StartGameAction2(LoginScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      GameCore.closeDialog();
      this.owner.selectedOption = 1;
      this.owner.passField.setText("");
      this.owner.userField.focused = false;
      this.owner.passField.focused = true;
      this.owner.rightButton = this.owner.passField.command;
   }
}

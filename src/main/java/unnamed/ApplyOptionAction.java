package unnamed;

import coreLG.GameCore;

final class ApplyOptionAction implements Action {
   private LoginScreen owner;

   ApplyOptionAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      // Moves focus from the user field to the password field and selects its value.
      this.owner.selectedOption = 1;
      this.owner.userField.active = false;
      this.owner.passField.active = true;
      ((LoginScreen)this.owner).selectedValue = this.owner.passField.value;
      GameCore.closeDialog();
   }
}

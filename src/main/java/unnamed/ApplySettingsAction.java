package unnamed;

final class ApplySettingsAction implements Action {
   private LoginScreen owner;

   ApplySettingsAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      // Sets state 3, selects the user field value, and swaps in the start and alternate menu
      // buttons.
      this.owner.state = 3;
      ((LoginScreen)this.owner).selectedValue = this.owner.userField.value;
      ((LoginScreen)this.owner).defaultButton = this.owner.startButton;
      ((LoginScreen)this.owner).menuButton = this.owner.altMenuButton;
   }
}

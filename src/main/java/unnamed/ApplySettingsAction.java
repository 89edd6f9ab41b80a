/*
 * Puts the login screen into state 3 and sets its buttons: right to the user field's command,
 * center to the login button, left to the menu button.
 */
package unnamed;

final class ApplySettingsAction implements Action {
   private LoginScreen owner;

   ApplySettingsAction(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.state = 3;
      this.owner.rightButton = this.owner.userField.command;
      this.owner.centerButton = this.owner.loginButton;
      this.owner.leftButton = this.owner.menuButton;
   }
}

/*
 * Checks that the password typed again in the message screen's text box matches the login screen's
 * password field, then starts registration: offline, it closes the dialog, runs SubmitCommand and
 * sets the registering flag; online, it shows a logging-in message and sends the register request.
 * A mismatch shows a message dialog whose OK button runs StartGameAction2.
 */
package unnamed;

final
class ConfirmLoginTask implements Action {
  private LoginScreen owner;
  ConfirmLoginTask(LoginScreen s) {
    owner = s;
  }
  public final void run() {
    if (coreLG.GameCore.messageScreen.textBox.getText().equals(owner.passField.getText())) {
      LoginScreen screen = owner;
      // Not connected: the server list first, as for login; enterGame then sends the register request.
      if (!ConnectionManager.getInstance().connected) {
        coreLG.GameCore.closeDialog();
        new SubmitCommand(screen).run();
        screen.registering = true;
        return;
      } else {
        coreLG.GameCore.showMessage(Strings.loggingIn());
      }
    
      // Both name and password are lowercased, so letter case typed by the user is not kept.
      NetClient.getInstance().register(screen.userField.getText().toLowerCase(),
                                    screen.passField.getText().toLowerCase());
    } else {
      coreLG.GameCore.messageDialog.setup(
        Strings.passwordRetypeMismatch(),
        null,
        new MenuButton("OK", new StartGameAction2(owner)),
        null
      );
      coreLG.GameCore.currentDialog = coreLG.GameCore.messageDialog;
    }
  }
}

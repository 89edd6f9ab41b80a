package unnamed;

final
class ConfirmLoginTask implements Action {
  private LoginScreen owner;
  ConfirmLoginTask(LoginScreen s) {
    owner = s;
  }
  public final void run() {
    // The two fields must match before any login is attempted.
    if (coreLG.instance.loginForm.userField.getText().equals(owner.passField.getText())) {
      LoginScreen screen = owner;
      // Connects first if needed; the login request is sent in both cases.
      if (!ConnectionManager.getInstance().connected) {
        LoginScreen.connectServer();
      } else {
        coreLG.instance.showMessage(Strings.loggingIn());
      }
    
      NetClient.getInstance().login(screen.userField.getText().toLowerCase(),
                                    screen.passField.getText().toLowerCase());
    } else {
      // On a mismatch, an OK-only dialog is shown and becomes the current screen.
      coreLG.instance.dialogs.show(
        Strings.wrongUser(),
        null,
        new MenuButton("OK", new StartGameAction2(owner)),
        null
      );
      coreLG.instance.currentScreen = coreLG.instance.dialogs;
    }
  }
}

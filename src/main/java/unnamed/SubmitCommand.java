/*
 * Checks the login fields and starts connecting. The user name is lower-cased. A blank user shows
 * an alert, and an empty password shows a message dialog, either of which stops the submit. With
 * no server list, a ConnectTask thread starts at once. Otherwise the form goes to state 4, with
 * the saved server index and buttons to connect, go back or return.
 */
package unnamed;

final class SubmitCommand implements Action {
    private final LoginScreen form;
    
    SubmitCommand(final LoginScreen form) {
        this.form = form;
    }
    
    public final void execute() {
        this.form.registering = false;
        final String user = this.form.userField.getText().toLowerCase();
        final String password = this.form.passField.getText();
        // Only the user name is trimmed for this check, so a password made of spaces passes.
        if (user.trim().equals("")) {
            coreLG.GameCore.showAlert(Strings.missingUserText());
            return;
        }
        if (password.equals("")) {
            coreLG.GameCore.messageDialog.setup(Strings.missingPasswordText(), null, new MenuButton("OK", new ResetStageAction(this.form)), null);
            coreLG.GameCore.currentDialog = coreLG.GameCore.messageDialog;
            return;
        }
        // Without a known server list, connect directly
        if (ServerList.names == null || ServerList.names.length == 0) {
            new Thread(new ConnectTask(this.form)).start();
            this.form.serverIndex = 0;
            return;
        }
        this.form.state = 4;
        // The stored "mcntn_data" byte picks the server, and a negative value falls back to 0.
        if ((this.form.serverIndex = GameUtil.loadByte("mcntn_data")) < 0) {
            this.form.serverIndex = 0;
        }
        this.form.leftButton = new MenuButton(Strings.nextLabel(), new ConnectServerAction(this.form));
        this.form.centerButton = new MenuButton(Strings.backLabel(), new FetchServerListCommand());
        this.form.rightButton = new MenuButton(Strings.returnLabel(), new ApplySettingsAction(this.form));
    }
}

package unnamed;

/**
 * Checks the login fields, then either connects at once or moves the form to server choice.
 */
final class SubmitCommand implements Action {
    private final SearchForm form;
    
    SubmitCommand(final SearchForm form) {
        this.form = form;
    }
    
    public final void execute() {
        // The user name is lowercased. A blank or whitespace-only name is rejected, but a password
        // is rejected only when empty.
        final String user = this.form.userField.getText().toLowerCase();
        final String password = this.form.passField.getText();
        if (user.trim().equals("")) {
            coreLG.instance.showAlert(Strings.missingUserText());
            return;
        }
        if (password.equals("")) {
            coreLG.instance.alertDialog.show(Strings.missingPasswordText(), null, new Button("OK", new ResetStageAction(this.form)), null);
            // Makes the alert the active dialog so it receives input.
            coreLG.instance.activeDialog = coreLG.instance.alertDialog;
            return;
        }
        // Without a known server list, connect directly
        if (Target.serverList == null || Target.serverList.length == 0) {
            new Thread(new ConnectTask(this.form)).start();
            this.form.serverIndex = 0;
            return;
        }
        this.form.state = 4;
        // A negative stored server index falls back to 0.
        if ((this.form.serverIndex = GameUtil.loadByte("mcntn_data")) < 0) {
            this.form.serverIndex = 0;
        }
        this.form.leftCommand = new Button(Strings.nextLabel(), new ConnectServerAction(this.form));
        this.form.centerCommand = new Button(Strings.backLabel(), new FetchServerListCommand());
        this.form.rightCommand = new Button(Strings.returnLabel(), new ServerCancelAction(this.form));
    }
}

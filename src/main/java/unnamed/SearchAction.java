/*
 * Checks the login form before going on. The name is lower-cased and trimmed; the second field is
 * used as typed. An empty name shows a message, and an empty second field opens an OK dialog wired
 * to ResetStageAction. Otherwise a retype prompt opens with ConfirmLoginTask and CancelAction.
 */
package unnamed;

import coreLG.GameCore;

final class SearchAction implements Action {
    private LoginScreen form;

    SearchAction(LoginScreen form) {
        this.form = form;
    }

    public final void execute() {
        // Trimming means a name made only of spaces counts as empty.
        String name = this.form.userField.getText().toLowerCase().trim();
        String keyword = this.form.passField.getText();

        if (name.equals("")) {
            GameCore.showMessage(Strings.emptyNameText());
            return;
        }

        if (keyword.equals("")) {
            GameCore.messageDialog.setup(
                    Strings.emptyPasswordText(), null,
                    new MenuButton("OK", new ResetStageAction(this.form)), null);
            GameCore.currentDialog = GameCore.messageDialog;
            return;
        }

        GameCore.messageScreen.show(
                Strings.retypePasswordPrompt(),
                new ConfirmLoginTask(this.form),
                new CancelAction(),
                2);

        GameCore.currentDialog = GameCore.messageScreen;
    }
}

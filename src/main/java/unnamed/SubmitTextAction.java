package unnamed;

import coreLG.GameCore;

/**
 * Copies dialog text into the login user field and closes the prompt. Empty input leaves the field unchanged.
 */
final class SubmitTextAction implements Action {
    private LoginScreen page;

    SubmitTextAction(LoginScreen page) {
        this.page = page;
    }

    public void perform() {
        String value = GameCore.dialog.textBox.getText();
        GameCore.closeDialog();
        if (!value.equals("")) {
            this.page.userField.setText(value);
        }
    }
}

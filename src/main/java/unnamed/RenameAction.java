package unnamed;

import coreLG.GameCore;

/**
 * Checks the typed password first. Empty input shows an error popup; otherwise the new password is stored in
 * passwords[1] and a confirmation dialog opens.
 */
final class RenameAction implements Action {
    final Dialog owner;
    private final String[] passwords;
    private final String[] prompts;

    RenameAction(final Dialog dialog, final String[] passwords, final String[] prompts) {
        this.owner = dialog;
        this.passwords = passwords;
        this.prompts = prompts;
    }

    @Override
    public void perform() {
        if (GameCore.dialog.textBox.getText().equals("")) {
            GameCore.showDialog(Strings.missingPasswordText(), new SyncFlagAction());
            return;
        }
        this.passwords[1] = GameCore.dialog.textBox.getText();
        GameCore.dialog.show(this.prompts[2], new ConfirmNameAction(this.passwords), new ReturnToMainAction(this), 2);
    }
}

package unnamed;

import coreLG.GameCore;

/**
 * Checks the typed password first. Empty input shows an error popup; otherwise the new password is stored in
 * labels[1] and a confirmation dialog opens.
 */
final class RenameAction implements Action {
    final Dialog owner;
    private final String[] labels;
    private final String[] defaults;

    RenameAction(final Dialog dialog, final String[] labels, final String[] defaults) {
        this.owner = dialog;
        this.labels = labels;
        this.defaults = defaults;
    }

    @Override
    public void perform() {
        if (GameCore.dialog.textBox.getText().equals("")) {
            GameCore.showDialog(Strings.missingPasswordText(), new SyncFlagAction());
            return;
        }
        this.labels[1] = GameCore.dialog.textBox.getText();
        GameCore.dialog.show(this.defaults[2], new ConfirmNameAction(this.labels), new ReturnToMainAction(this), 2);
    }
}

package unnamed;

final class ConfirmNameAction implements Action {

    private final String[] values;

    ConfirmNameAction(String[] values) {
        this.values = values;
    }

    public final void run() {
        // An empty password shows a prompt instead of saving.
        if (coreLG.GameCore.messageScreen.textBox.getText().equals("")) {
            coreLG.GameCore.showDialog(Strings.missingPasswordText(), new SyncFlagAction());
        } else {
            values[2] = coreLG.GameCore.messageScreen.textBox.getText();

            // Saves only when the entered text equals values[1]; values[0] and values[1] go to
            // changePassword, while values[2] just keeps the typed text.
            if (values[2].equals(values[1])) {
                NetClient.getInstance().changePassword(values[0], values[1]);
                coreLG.GameCore.popScreen();
                coreLG.GameCore.showMessage(Strings.updatedText());
            } else {
                coreLG.GameCore.showMessage(Strings.passwordConfirmMismatch());
            }
        }
    }
    
}

package unnamed;

import coreLG.GameCore;

final class SetLimitAction implements Action {

    @Override
    public final void run() {
        short s;
        try {
            s = Short.parseShort(GameCore.inputScreen.textBox.getText());
        } catch (Exception exception) {
            // Text that is not a number, or is out of short range, gives 100.
            s = 100;
        }
        Player.limit = s;
        GameCore.closeDialog();
        // The new limit is applied after the dialog closes.
        Player.applyLimit();
    }
}

/*
 * Joins a room by the number typed on the shared input screen, passing 1 as the first argument.
 */
package unnamed;

import coreLG.GameCore;

final class ConfirmQuantityAction implements Action {

    @Override
    public final void run() {
        // Empty text does nothing, and non-numeric text makes parseInt throw before the dialog
        // closes.
        if (GameCore.inputScreen.textBox.getText() != null && !GameCore.inputScreen.textBox.getText().equals("")) {
            NetClient.getInstance().joinRoomByNumber(Byte.valueOf("1").byteValue(), Integer.parseInt(GameCore.inputScreen.textBox.getText()));
            GameCore.closeDialog();
        }
    }
}

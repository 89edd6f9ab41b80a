/*
 * Reads the dialog text into Player.secondPower and goes back; text that is not a number stores
 * 30.
 */
package unnamed;

import coreLG.GameCore;

final class ParseCountAction implements Action {
    public void perform() {
        int value;
        try {
            value = Integer.parseInt(GameCore.dialog.textBox.getText());
        } catch (Exception e) {
            value = 30;
        }

        Player.secondPower = value;
        GameCore.back();
    }
}

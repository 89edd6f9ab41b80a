/*
 * Stores the typed number in Player.power, or 30 when the text is not a number. For the current
 * player's type 6 or 8, it chains a second prompt prefilled with Player.secondPower and handled by
 * ParseCountAction; for any other type it simply goes back.
 */
package unnamed;

import coreLG.GameCore;

final class ParseLevelAction implements Action {
    public void perform() {
        int value;
        try {
            value = Integer.parseInt(GameCore.dialog.textBox.getText());
        } catch (Exception e) {
            value = 30;
        }

        Player.power = value;

        Player data = PlayerManager.players[GameScreen.currentPlayerIndex];

        // Only types 6 and 8 take a second value; every other type closes here.
        if (data.type != 6 && data.type != 8) {
            GameCore.back();
        } else {
            GameCore.dialog.show(
                    "Lực bắn 2",
                    new ParseCountAction(),
                    new RefreshDisplayAction(),
                    1
            );

            GameCore.dialog.textBox.setText(String.valueOf(Player.secondPower));
            // Setting currentDialog is what makes the new prompt the active dialog.
            GameCore.currentDialog = GameCore.dialog;
        }
    }
}

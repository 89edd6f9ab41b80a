package unnamed;

import coreLG.GameCanvas;

/**
 * Opens the main menu with a "Lực bắn" entry, titled with the player level.
 */
final class OpenPowerMenuAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.messageScreen.show("Lực bắn", new ParseLevelAction(), new RedrawAction(), 1);
        GameCanvas.messageScreen.textBox.setText(String.valueOf(Player.power));
        GameCanvas.currentDialog = GameCanvas.messageScreen;
    }
}

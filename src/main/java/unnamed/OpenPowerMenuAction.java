package unnamed;

import coreLG.GameCanvas;

/**
 * Asks for the shot power ("Lực bắn"), the current power filled in.
 */
final class OpenPowerMenuAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.messageScreen.show("Lực bắn", new ParseLevelAction(), new RedrawAction(), 1);
        GameCanvas.messageScreen.textBox.setText(String.valueOf(Player.power));
        GameCanvas.currentDialog = GameCanvas.messageScreen;
    }
}

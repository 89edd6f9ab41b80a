package unnamed;

import coreLG.GameCanvas;

/**
 * Opens the main menu with a "Lực bắn" entry, titled with the player level.
 */
final class OpenPowerMenuAction implements Action {
    @Override
    public final void perform() {
        GameCanvas.mainMenu.addMenu("Lực bắn", new ParseLevelAction(), new RedrawAction(), 1);
        GameCanvas.mainMenu.titleLabel.setText(String.valueOf(Player.playerLevel));
        GameCanvas.currentScreen = GameCanvas.mainMenu;
    }
}

package unnamed;

/**
 * In itemMode this sends command 1 and leaves the mode for the main screen. Otherwise the current player's itemType
 * picks the screen.
 */
final class ExitAction3 implements Action {
    public final void perform() {
        if (GameScreen.itemMode) {
            NetClient.getInstance().sendCommand((byte)1);
            GameScreen.itemMode = false;
            Engine.instance.restart();
        } else if (PlayerManager.players[GameScreen.currentPlayerIndex].itemType == 5) {
            coreLG.GameCore.showDialog(Strings.itemScreenMessage(), new ActivateAction(GameScreen.instance));
        } else {
            coreLG.GameCore.showDialog(Strings.homeScreenMessage(), new BackAction3());
        }
    }
}

package unnamed;

/**
 * Makes the room 1 vs 1: two players.
 */
final class ShowPanelAction implements Action {
    public void perform() {
        NetClient.getInstance().setMaxPlayers(2);
    }
}

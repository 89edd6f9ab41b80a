package unnamed;

/**
 * Sends screen type 2 to the server.
 */
final class ShowPanelAction implements Action {
    public void perform() {
        NetClient.getInstance().setMaxPlayers(2);
    }
}

package unnamed;

/**
 * Asks the server for screen 4.
 */
final class OpenMainMenuAction implements Action {

    @Override
    public final void perform() {
        NetClient.getInstance().setMaxPlayers(4);
    }
}

package unnamed;

/**
 * Makes the room 2 vs 2: four players.
 */
final class OpenMainMenuAction implements Action {

    @Override
    public final void perform() {
        NetClient.getInstance().setMaxPlayers(4);
    }
}

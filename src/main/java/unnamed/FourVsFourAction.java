package unnamed;

/**
 * The host's "4 vs 4": the room takes eight players.
 */
final class FourVsFourAction implements Action {
    /**
     * Eight players make two sides of four.
     */
    public final void perform() {
        NetClient.getInstance().setMaxPlayers(8);
    }
}

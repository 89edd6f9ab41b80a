package unnamed;

/**
 * Takes the turn back to its start: the local player returns to where it stood and loses its
 * charge and walk. Each use spends one of the match's resets (GameScreen phase, 3 at the start).
 */
final class ResetTurnAction implements Action {
    private final GameScreen owner;

    ResetTurnAction(GameScreen owner) {
        this.owner = owner;
    }

    public final void perform() {
        // Spends one of the match's resets before the player is moved.
        GameScreen.setPhase(owner, GameScreen.getPhase(owner) - 1);
        Player player = PlayerManager.players[GameScreen.currentPlayerIndex];
        // Back to the spot recorded at the turn's start, narrowed to short.
        player.setPosition((short) player.turnStartX, (short) player.turnStartY);
        // State 0 is set before resetState runs.
        player.state = 0;
        player.resetState();
    }
}

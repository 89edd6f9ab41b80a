package unnamed;

/**
 * A computer-driven seat or a boss. The server moves it like any remote player; it has no
 * equipment, and the HUD does not show its name.
 */
public final class BotPlayer extends Player {
    public int weight;
    public boolean hasShield;
    public boolean enabled = true;

    public BotPlayer(int id, byte seat, short x, short y, boolean isRemote, int facing, byte characterType, int hp) {
        // Bots have no equipment, so null fills that argument of the Player constructor.
        super(id, seat, x, y, isRemote, facing, characterType, null, hp);
    }
}

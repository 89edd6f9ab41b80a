package unnamed;

/** One of the lucky wheel's ten prizes (WheelScreen). */
public final class Reward2 {
    /** 0 an item, 1 xu, 2 experience. */
    public int kind;
    /** An item's row in GameScreen.itemImage. */
    public int level;
    /**
     * The size of the prize, in the unit its kind uses.
     */
    public int amount;
    /** The text shown when the wheel stops on this prize. */
    public String prizeText;
}

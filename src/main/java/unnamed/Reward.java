package unnamed;

/**
 * Plain holder with public fields and no checks.
 */
public final
class Reward {
    public int amount;
    public String title;
    public String text;
    public boolean unlocked;
}

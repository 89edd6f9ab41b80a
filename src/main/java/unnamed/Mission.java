package unnamed;

/**
 * One mission of the mission list: its progress towards the required count, and whether it is done
 * (its reward can then be claimed).
 */
public final class Mission {
    /**
     * The reading side matches on these numbers, so changing one here breaks the pairing. Every
     * value must fit a signed byte, at most 127.
     */
    public int id;
    public String name;
    public String description;
    public int progress;
    public int required;
    /**
     * This is a flag of its own; nothing here derives it from progress and required.
     */
    public boolean completed;
}

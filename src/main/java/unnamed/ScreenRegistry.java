package unnamed;

/** Screens that are made once and shown over any other. */
public final class ScreenRegistry {
    /** The item details (WorldUpdater). */
    public static final ItemDetailScreen itemInfo = new ItemDetailScreen();

    /**
     * Never instantiated; the class only holds the shared screens.
     */
    private ScreenRegistry() {
    }
}

package unnamed;

/**
 * An entry of the main screen's menus: runs Engine.openEntry with its number.
 */
final class MainMenuEntryAction implements Action {
    private final Engine owner;
    private final int entry;

    MainMenuEntryAction(Engine owner, int entry) {
        this.owner = owner;
        this.entry = entry;
    }

    /**
     * Each entry keeps its own number; the engine decides what it opens.
     */
    public final void run() {
        owner.openEntry(entry);
    }
}

package unnamed;

/**
 * The main screen after login: the hub that every "back" returns to.
 */
public final class Engine extends Screen {
    public static Engine instance;

    public Engine() {
        instance = this;
    }

    /** Back to the main screen. */
    public void reset() {
        show();
    }

    public void showMenu() {
        show();
    }

    /** After leaving a match. */
    public void restart() {
        show();
    }
}

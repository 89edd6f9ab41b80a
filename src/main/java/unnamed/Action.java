package unnamed;

/**
 * A command run by a button, a menu entry or a dialog. Implementers override one of the three names;
 * each default calls the next, so a call under any name reaches the one that is written.
 */
public interface Action {
    /**
     * An implementer must override at least one of the three; with none, a call goes round them
     * until the stack overflows.
     */
    default void run() {
        perform();
    }

    default void perform() {
        execute();
    }

    default void execute() {
        run();
    }
}

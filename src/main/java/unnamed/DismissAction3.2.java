package unnamed;

final class DismissAction3 implements Action {
    /**
     * Closes the top screen only.
     */
    public final void run() {
        coreLG.instance.popScreen();
    }
}

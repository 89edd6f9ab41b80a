/*
 * When performed, restarts the shared Engine instance.
 */
package unnamed;

final class RefreshAction implements Action {
    public void perform() {
        Engine.instance.restart();
    }
}

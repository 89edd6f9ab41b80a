/*
 * When performed, flushes the Engine it was created with.
 */
package unnamed;

final class FlushAction implements Action {
    private Engine target;

    FlushAction(Engine target) {
        this.target = target;
    }

    public void perform() {
        this.target.flush();
    }
}

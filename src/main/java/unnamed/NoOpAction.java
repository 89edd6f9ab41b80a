/*
 * Does nothing; perform returns at once.
 */
package unnamed;

final class NoOpAction implements Action {

    @Override
    public final void perform() {
    }
}

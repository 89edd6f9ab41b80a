/*
 * Action that closes the DialogScreen it was built with.
 */
package unnamed;

final class CloseAction2
 implements Action {

    private DialogScreen target;

    CloseAction2(DialogScreen target) {
        this.target = target;
    }

    public final void perform() {
        target.close();
    }
}

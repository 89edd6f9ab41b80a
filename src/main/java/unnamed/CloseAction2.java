package unnamed;

final class CloseAction2
 implements Action {

    private Dialog2 target;

    CloseAction2(Dialog2 target) {
        this.target = target;
    }

    /**
     * Only closes the given dialog; nothing else is changed.
     */
    public final void perform() {
        target.close();
    }
}

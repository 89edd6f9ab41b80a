package unnamed;

final class ReturnToMenuAction
 implements Action {

    private GameCanvas target;

    ReturnToMenuAction(GameCanvas target) {
        this.target = target;
    }

    /**
     * The dialog is closed before the target canvas is closed.
     */
    public final void perform() {
        coreLG.GameCore.closeDialog();
        target.close();
    }
}

/*
 * Action that closes GameCore's current dialog first and then closes the ItemGridScreen it holds.
 */
package unnamed;

final class ReturnToMenuAction
 implements Action {

    private ItemGridScreen target;

    ReturnToMenuAction(ItemGridScreen target) {
        this.target = target;
    }

    public final void perform() {
        coreLG.GameCore.closeDialog();
        target.close();
    }
}

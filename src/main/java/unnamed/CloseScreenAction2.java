/*
 * Cancels any pending confirm on the shared SlotPurchaseScreen instance, then pops the screen off
 * the stack.
 */
package unnamed;

import coreLG.GameCore;

final class CloseScreenAction2 implements Action {

    CloseScreenAction2() {
    }

    public final void execute() {
        SlotPurchaseScreen.INSTANCE.confirmPending = false;
        SlotPurchaseScreen.INSTANCE.confirmBox.hide();
        GameCore.popScreen();
    }
}

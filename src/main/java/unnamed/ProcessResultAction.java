/*
 * Clears the dialog's page-changed flag, then asks the server for a page of results chosen by the
 * dialog's mode.
 */
package unnamed;

import coreLG.GameCore;

final class ProcessResultAction implements Action {

    private DialogScreen owner;

    ProcessResultAction(DialogScreen dialog) {
        owner = dialog;
    }

    public final void run() {
        owner.pageChanged = false;
        // Mode 0 or below requests a ranking page of kind minus mode (mode -2 asks for kind 2),
        // and it is the only branch that shows no message.
        if (owner.mode <= 0) {
            NetClient.getInstance().requestRankingPage((byte) -owner.mode, owner.page);
        } else if (owner.mode == 3) {
            NetClient.getInstance().sendInvite(true, -1);
            GameCore.showMessage(Strings.requestSentText());
        } else if (owner.mode == 5) {
            NetClient.getInstance().requestItemRankingPage((byte) owner.page, ItemListScreen.pendingInstance.detailItem.id);
            GameCore.showMessage(Strings.requestSentText());
        } else {
            NetClient.getInstance().requestFriendPage(owner.page);
            GameCore.showMessage(Strings.requestSentText());
        }
    }
}

package unnamed;

import coreLG.GameCore;

final class ProcessResultAction implements Action {

    private Dialog2 owner;

    ProcessResultAction(Dialog2 dialog) {
        owner = dialog;
    }

    public final void run() {
        // The dialog is marked closed before any request is sent.
        owner.isOpen = false;
        if (owner.type <= 0) {
            // Types 0 and below send the negated type as the reply code, e.g. -2 sends 2.
            NetClient.getInstance().sendReply((byte) -owner.type, owner.targetId);
        } else if (owner.type == 3) {
            NetClient.getInstance().sendInvite(true, -1);
            GameCore.showMessage(Strings.requestSentText());
        } else if (owner.type == 5) {
            // Type 5 needs a pending item list with a selected item.
            NetClient.getInstance().sendItemUse((byte) owner.targetId, ItemListScreen.pendingInstance.selectedItem.id);
            GameCore.showMessage(Strings.requestSentText());
        } else {
            // Every other positive type sends a join.
            NetClient.getInstance().sendJoin(owner.targetId);
            GameCore.showMessage(Strings.requestSentText());
        }
    }
}

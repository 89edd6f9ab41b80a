/*
 * Sends an invite reply with false and the database id of the player on the dialog's selected row,
 * then shows a waiting message.
 */
package unnamed;

import coreLG.GameCore;

final class AcceptInviteAction implements Action {

    private DialogScreen owner;

    AcceptInviteAction(DialogScreen dialog) {
        owner = dialog;
    }

    public final void run() {
        // Nothing happens when the list is missing or too short, or when the entry is null.
        if (owner.items != null && owner.items.size() > owner.selectedIndex) {
            PlayerData playerdata = (PlayerData) owner.items.elementAt(owner.selectedIndex);
            if (playerdata != null) {
                NetClient.getInstance().sendInvite(false, playerdata.databaseId);
                GameCore.showWaiting(Strings.inviteText());
            }
        }
    }
}

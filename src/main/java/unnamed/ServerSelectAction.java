/*
 * Opens a message prompt addressed to the selected player in the dialog's list. An out-of-range
 * selection does nothing, and pending requests only show a busy status.
 */
package unnamed;

import coreLG.GameCore;

final class ServerSelectAction implements Action {
	final DialogScreen screen;

    ServerSelectAction(DialogScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        if(screen.selectedIndex < 0 || screen.selectedIndex >= screen.items.size())
            return;
        // Checked after the range test, so an invalid selection never shows the busy message.
        if(GameCore.pendingRequests > 0) {
            GameCore.showStatus(Strings.getBusyText());
            return;
        }
        PlayerData player = (PlayerData)screen.items.elementAt(screen.selectedIndex);
        // SaveNameAction2 receives this action; RepaintAction only closes the screen.
        GameCore.messageScreen.show((new StringBuffer()).append(Strings.messageToPrefix()).append(player.name).append(":").toString(), new SaveNameAction2(this), new RepaintAction(), 0);
        GameCore.currentDialog = GameCore.messageScreen;
    }
}

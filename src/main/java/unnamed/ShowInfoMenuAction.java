package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

/**
 * The room menu's info entry: a popup of the other players; choosing one asks for their details
 * (SelectItemAction).
 */
final class ShowInfoMenuAction implements Action {
    private final PlayerMenuAction owner;

    ShowInfoMenuAction(PlayerMenuAction owner) {
        this.owner = owner;
    }

    public final void run() {
        Vector buttons = new Vector();
        for (int i = 0; i < this.owner.owner.playerList.size(); i++) {
            PlayerData player = (PlayerData) this.owner.owner.playerList.elementAt(i);
            // Leaves out the local player and rows whose id is -1.
            if (player.databaseId != TerrainMidlet.myInfo.databaseId && player.databaseId != -1) {
                buttons.addElement(new MenuButton(player.name, new SelectItemAction(player)));
            }
        }
        // The popup opens even when nobody else is listed, with no entries then.
        GameCore.popupMenu.open(buttons, 0);
    }
}

/*
 * Builds the room popup for the owning Battle. Host status is decided by comparing
 * Battle.getHostId with the player's own database id, and it gates invite, map, settings and kick.
 * The entries are added in a fixed order. Chat, kick and info are added only when another real
 * player is in the list, and mail, refresh and leave always close the menu.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

final class PlayerMenuAction implements Action {
	final Battle owner;

	PlayerMenuAction(Battle owner) {
		this.owner = owner;
	}
	public final void perform() {
        Vector menu = new Vector();
        boolean canInvite = false;
        // Invite and map are host-only and come first.
        if(Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
        {
            menu.addElement(Battle.getInviteButton(owner));
            menu.addElement(Battle.getMapButton(owner));
        }
        // Both buttons are built up front but added only under the conditions below.
        MenuButton settingsButton = new MenuButton(Strings.roomSettingsLabel(), new MainMenuAction(this));
        MenuButton playerBtn = new MenuButton("Kick..", new ShowRankingAction(this));
        // The ready entry shows when the selected player is not ready, or always for the host.
        // findSelectedIndex must return a valid index into playerList.
        if(!((PlayerData) owner.playerList.elementAt(Battle.findSelectedIndex(owner))).ready || Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(Battle.getReadyButton(owner));
        menu.addElement(Battle.getItemsButton(owner));
        if(Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(settingsButton);
        // canInvite turns true at the first entry that is neither this player nor id -1, and the
        // loop stops there. For example, the list [self, -1, other] sets it at index 2.
        for(int i = 0; i < owner.playerList.size(); i++)
        {
            PlayerData other = (PlayerData)owner.playerList.elementAt(i);
            if(other.databaseId != TerrainMidlet.myInfo.databaseId && other.databaseId != -1)
            {
                canInvite = true;
                break;
            }
        }

        // Chat and info need another player present; kick additionally needs the host.
        if(canInvite)
            menu.addElement(Battle.getChatButton(owner));
        if(canInvite && Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(playerBtn);
        if(canInvite)
            menu.addElement(new MenuButton(Strings.getInfoText(), new ShowInfoMenuAction(this)));
        // These three entries are always added last, in this order.
        menu.addElement(Battle.getMailButton(owner));
        menu.addElement(Battle.getRefreshButton(owner));
        menu.addElement(Battle.getLeaveButton(owner));
        GameCore.popupMenu.open(menu, 0);
    }
}

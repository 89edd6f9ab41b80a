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
        // Rename and transfer are host-only and come first.
        if(Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
        {
            menu.addElement(Battle.buildRenameButton(owner));
            menu.addElement(Battle.buildTransferButton(owner));
        }
        MenuButton inviteBtn = new MenuButton(Strings.roomSettingsLabel(), new MainMenuAction(this));
        MenuButton playerBtn = new MenuButton("Kick..", new ShowRankingAction(this));
        // The ready button shows when the selected player is not ready, and always for the host.
        if(!((PlayerData) owner.players.elementAt(Battle.findSelectedIndex(owner))).ready || Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(Battle.buildReadyButton(owner));
        menu.addElement(Battle.buildItemsButton(owner));
        if(Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(inviteBtn);
        // canInvite is true once any other player is present; databaseId -1 is never counted.
        for(int i = 0; i < owner.players.size(); i++)
        {
            PlayerData other = (PlayerData)owner.players.elementAt(i);
            if(other.databaseId != TerrainMidlet.myInfo.databaseId && other.databaseId != -1)
            {
                canInvite = true;
                break;
            }
        }

        // Leave and info need another player present; kick additionally needs the host.
        if(canInvite)
            menu.addElement(Battle.buildLeaveButton(owner));
        if(canInvite && Battle.getHostId(owner) == TerrainMidlet.myInfo.databaseId)
            menu.addElement(playerBtn);
        if(canInvite)
            menu.addElement(new MenuButton(Strings.getInfoText(), new ShowInfoMenuAction(this)));
        // These last three entries are always added, in this order.
        menu.addElement(Battle.buildCloseButton(owner));
        menu.addElement(Battle.buildRefreshButton(owner));
        menu.addElement(Battle.buildBackButton(owner));
        GameCore.popupMenu.open(menu, 0);
    }
}

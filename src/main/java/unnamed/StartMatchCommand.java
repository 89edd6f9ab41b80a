package unnamed;

import coreLG.MainCanvas;

final class StartMatchCommand implements Action
{
    private Battle matchList;

    StartMatchCommand(final Battle matchList) {
        this.matchList = matchList;
    }

    public final void execute() {
        // A ready player who is not the owner cannot start. Otherwise start is sent, and
        // ItemListScreen2 opens if its entries are loaded, else Engine.
        final PlayerData playerData = (PlayerData) this.matchList.players.elementAt(Battle.getSelectedSlot(this.matchList));
        if (playerData.ready && playerData.databaseId != Battle.getOwnerId(this.matchList)) {
            MainCanvas.showAlert(Strings.startDeniedNotice());
            return;
        }
        NetClient.getInstance().sendStartMatch();
        if (ItemListScreen2.entries == null)
        {
            Engine.instance.show();
            return;
        }
        ItemListScreen2.instance.show();
    }
}

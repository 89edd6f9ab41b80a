package unnamed;

import coreLG.MainCanvas;

final class StartMatchCommand implements Action
{
    private Battle matchList;

    StartMatchCommand(final Battle matchList) {
        this.matchList = matchList;
    }

    public final void execute() {
        // Leaving: a ready player who is not the host cannot leave. Otherwise the leave is sent,
        // and ItemListScreen2 opens if its entries are loaded, else Engine.
        final PlayerData playerData = (PlayerData) this.matchList.playerList.elementAt(Battle.findSelectedIndex(this.matchList));
        if (playerData.ready && playerData.databaseId != Battle.getHostId(this.matchList)) {
            MainCanvas.showAlert(Strings.startDeniedNotice());
            return;
        }
        NetClient.getInstance().leaveRoom();
        if (ItemListScreen2.entries == null)
        {
            Engine.instance.show();
            return;
        }
        ItemListScreen2.instance.show();
    }
}

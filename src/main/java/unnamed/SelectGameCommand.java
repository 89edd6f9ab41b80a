package unnamed;

import coreLG.MainCanvas;

final class SelectGameCommand implements Action
{
    private OpenTeamMenuCommand roomList;

    SelectGameCommand(final OpenTeamMenuCommand roomList) {
        this.roomList = roomList;
    }

    public final void execute()
    {
        // Sends the team menu's list type, then shows a notice without waiting for a reply.
        NetClient.getInstance().requestClanList(this.roomList.teamMenu.listType);
        MainCanvas.showAlert(Strings.selectGameNotice());
    }
}

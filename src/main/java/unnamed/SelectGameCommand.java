/*
 * Requests the clan list for the team menu's listType through NetClient, then shows the
 * select-game notice.
 */
package unnamed;

import coreLG.MainCanvas;

final class SelectGameCommand implements Action
{
    private OpenTeamMenuCommand menuCommand;

    SelectGameCommand(final OpenTeamMenuCommand menuCommand) {
        this.menuCommand = menuCommand;
    }

    public final void execute()
    {
        NetClient.getInstance().requestClanList(this.menuCommand.teamMenu.listType);
        MainCanvas.showAlert(Strings.selectGameNotice());
    }
}

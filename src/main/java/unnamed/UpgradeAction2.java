package unnamed;

final class UpgradeAction2 implements Action {
    private OpenTeamMenuCommand menuCommand;

    UpgradeAction2(OpenTeamMenuCommand menuCommand) {
        this.menuCommand = menuCommand;
    }

    /**
     * The value sent is the clan list's type plus one, cast to a byte.
     */
    public final void run() {
        NetClient.getInstance().upgrade((byte) (menuCommand.teamMenu.listType + 1));
        coreLG.GameCore.showMessage(Strings.upgradeDone());
    }
}

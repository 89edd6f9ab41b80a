package unnamed;

final class UpgradeAction2 implements Action {
    private OpenTeamMenuCommand save;

    UpgradeAction2(OpenTeamMenuCommand save) {
        this.save = save;
    }

    /**
     * The value sent is abilityNames plus one, cast to a byte.
     */
    public final void run() {
        NetClient.getInstance().upgrade((byte) (save.teamMenu.listType + 1));
        coreLG.GameCore.showMessage(Strings.upgradeDone());
    }
}

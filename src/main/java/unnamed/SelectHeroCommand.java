/*
 * Sends level rewards for the selected GameData: its slot index, the constant 2 and the list
 * index, all narrowed to bytes.
 */
package unnamed;

final class SelectHeroCommand implements Action
{
    private ScrollMenuScreen heroList;

    SelectHeroCommand(final ScrollMenuScreen heroList) {
        this.heroList = heroList;
    }

    /**
     * Assumes selectedIndex is in range; elementAt throws otherwise.
     */
    public final void execute() {
        final GameData gameData = (GameData) this.heroList.items.elementAt(this.heroList.selectedIndex);
        NetClient.getInstance().sendLevelRewards((byte) gameData.slotIndex, (byte) 2, (byte) this.heroList.selectedIndex);
    }
}

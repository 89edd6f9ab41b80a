package unnamed;

import coreLG.MainCanvas;

final class SelectItemCommand implements Action
{
    private DialogScreen list;

    SelectItemCommand(final DialogScreen list) {
        this.list = list;
    }

    public final void execute() {
        // Assumes selectedIndex is a valid index; sends the player's database id, then a notice.
        final int databaseId = ((PlayerData) this.list.items.elementAt(this.list.selectedIndex)).databaseId;
        NetClient.getInstance().requestPlayerInfo(databaseId);
        MainCanvas.showNotice(Strings.selectItemNotice());
    }
}

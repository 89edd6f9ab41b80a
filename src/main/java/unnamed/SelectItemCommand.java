package unnamed;

import coreLG.MainCanvas;

final class SelectItemCommand implements Action
{
    private DialogScreen itemList;

    SelectItemCommand(final DialogScreen itemList) {
        this.itemList = itemList;
    }

    public final void execute() {
        // Assumes selectedIndex is a valid index; sends the item's database id, then a notice.
        final int databaseId = ((PlayerData) this.itemList.items.elementAt(this.itemList.selectedIndex)).databaseId;
        NetClient.getInstance().requestPlayerInfo(databaseId);
        MainCanvas.showNotice(Strings.selectItemNotice());
    }
}

package unnamed;

import coreLG.GameCore;

final class ItemSendAction implements Action {
	private ItemListScreen2 owner;
	private final ItemInfo item;

	ItemSendAction(ItemListScreen2 owner, ItemInfo item) {
		this.owner = owner;
		this.item = item;
	}

	public final void perform() {
		// Joins the room with the password typed in the message screen, read when the action runs.
		NetClient.instance().joinRoom((byte) (owner.pageNumber - 1), item.type, GameCore.messageScreen.textBox.getText());
		GameCore.showMessage(Strings.getOkText());
	}
}

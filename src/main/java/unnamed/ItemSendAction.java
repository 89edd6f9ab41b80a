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
		// The recipient id is read from the dialog manager's owner when the action runs, not when
		// it is built.
		NetClient.instance().joinRoom((byte) (owner.pageNumber - 1), item.type, GameCore.messageScreen.textBox.getText());
		GameCore.showMessage(Strings.getOkText());
	}
}

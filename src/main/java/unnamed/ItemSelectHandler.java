package unnamed;

import coreLG.GameCore;

final class ItemSelectHandler implements Action {
	private ItemList owner;

	ItemSelectHandler(ItemList owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ItemData2 selectedItem = owner.getSelectedItem();
		// Items that are not simpleView are equipment: they are worn, or taken off.
		if (!selectedItem.simpleView) {
			owner.equip(selectedItem);
			return;
		}

		// Descriptions with the use prefix send a use request. Any other description is only
		// shown.
		if (selectedItem.description.startsWith(Strings.useMessagePrefix())) {
			GameCore.showMessage(Strings.useConfirmMessage());
			// The template id is cut down to a byte, so only values 0..255 keep their meaning.
			NetClient.getInstance().sendItemOp((byte) selectedItem.templateId, (byte) 1, (byte) -1);
		} else {
			GameCore.showMessage(selectedItem.description);
		}
	}
}

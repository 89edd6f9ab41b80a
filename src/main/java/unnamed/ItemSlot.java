package unnamed;

public final class ItemSlot {
	public ItemData2 entry;
	public int quantity;

	public ItemSlot(ItemData2 entry, int quantity) {
		this.entry = entry;
		this.quantity = quantity;
	}
}

/*
 * Holds an item entry together with its quantity.
 */
package unnamed;

public final class ItemSlot {
	public ItemData2 item;
	public int amount;

	public ItemSlot(ItemData2 entry, int quantity) {
		this.item = entry;
		this.amount = quantity;
	}
}

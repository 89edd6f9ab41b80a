/*
 * Plain holder of one item's fields, with no behaviour of its own.
 */
package unnamed;

public final class ItemInfo {
	public byte type;
	public byte subType;
	public String label;
	public int value;
	public boolean enabled;
	public byte level;
	public byte count;
}

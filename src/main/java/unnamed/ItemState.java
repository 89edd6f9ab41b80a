/*
 * Holds one item; the kind constructor starts slot at -1, quantity at 0 and label empty.
 */
package unnamed;

public final class ItemState
{
    public byte slot;
    public byte quantity;
    public byte kind;
    public String label;

    public ItemState(final byte kind) {
        this.label = "";
        this.slot = -1;
        this.quantity = 0;
        this.kind = kind;
    }

    public ItemState() {
        this.label = "";
    }
}

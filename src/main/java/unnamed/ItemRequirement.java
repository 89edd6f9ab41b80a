/*
 * Immutable record of one item that a slot purchase needs: its id (matched against templateId),
 * display name and required count.
 */
package unnamed;

public final class ItemRequirement {
    private int id;
    private String name;
    private int count;

    public ItemRequirement(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getCount() {
        return this.count;
    }
}

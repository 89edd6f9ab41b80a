/*
 * Button action for the grid's left button; perform does nothing.
 */
package unnamed;

final class NoOpAction3 implements Action {
    private final InventoryMenu owner;

    private NoOpAction3(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
    }

    NoOpAction3(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

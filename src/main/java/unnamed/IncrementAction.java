/*
 * Button action that hands the press to its InventoryMenu's incrementPopup, raising the popup
 * quantity by one up to its cap.
 */
package unnamed;

final class IncrementAction implements Action {
    private final InventoryMenu owner;

    private IncrementAction(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
        this.owner.incrementPopup();
    }

    IncrementAction(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

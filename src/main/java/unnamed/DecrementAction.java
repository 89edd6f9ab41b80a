/*
 * Button action that hands the press to its InventoryMenu's decrementPopup, lowering the popup
 * quantity by one but not below zero.
 */
package unnamed;

final class DecrementAction implements Action {
    private final InventoryMenu owner;

    private DecrementAction(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
        this.owner.decrementPopup();
    }

    DecrementAction(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

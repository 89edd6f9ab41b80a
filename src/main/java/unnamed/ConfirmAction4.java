/*
 * Button action that hands the press to its InventoryMenu's confirmPopup, which stores the popup
 * quantity and closes the popup.
 */
package unnamed;

final class ConfirmAction4 implements Action {
    private final InventoryMenu owner;

    private ConfirmAction4(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
        this.owner.confirmPopup();
    }

    ConfirmAction4(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

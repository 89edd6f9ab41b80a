/*
 * Button action that hands the press to its InventoryMenu's openPopup, opening the quantity popup
 * for the cursor's item.
 */
package unnamed;

final class OpenPopupAction implements Action {
    private final InventoryMenu owner;

    private OpenPopupAction(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
        this.owner.openPopup();
    }

    OpenPopupAction(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

package unnamed;

/**
 * Right button outside the popup, which returns through coreLG.GameCore.back().
 */
final class ScreenKeysAction implements Action {
    private final InventoryMenu owner;

    private ScreenKeysAction(InventoryMenu inventoryMenu) {
        this.owner = inventoryMenu;
    }

    public final void perform() {
        coreLG.GameCore.back();
    }

    ScreenKeysAction(InventoryMenu inventoryMenu, byte b2) {
        this(inventoryMenu);
    }
}

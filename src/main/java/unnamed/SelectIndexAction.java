package unnamed;

/**
 * Turns the menu's pending index into its selected index.
 */
final class SelectIndexAction implements Action {

    SelectIndexAction(ShopMenuAction shopMenuAction2) {
        this.owner = shopMenuAction2;
    }

    @Override
    public final void perform() {
        this.owner.menu.selectedIndex = this.owner.menu.pendingIndex;
    }
	
    private ShopMenuAction owner;
}

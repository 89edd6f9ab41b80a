package unnamed;

final class ResetScrollAction implements Action {

    private ShopMenuAction owner;

    ResetScrollAction(ShopMenuAction menuAction) {
        owner = menuAction;
    }

    @Override
    public final void run() {
        // Puts the menu back at the position it had saved.
        owner.menu.position = owner.menu.savedPosition;
    }
}

package unnamed;

/**
 * The inbox menu's shop entry: asks the server for the shop, which opens when its list arrives.
 */
final class ShopScreen implements Action {
    private final ShowMenuAction2 menu;

    ShopScreen(ShowMenuAction2 menu) {
        this.menu = menu;
    }

    public final void run() {
        // Nothing opens here; the shop appears when ShopReader receives the list.
        NetClient.getInstance().requestShopList();
    }
}

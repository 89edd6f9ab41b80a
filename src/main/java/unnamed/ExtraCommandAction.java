package unnamed;

/**
 * The optional key of a locked shop item: the way to buy it that applies (xu, lượng, or the menu
 * of both).
 */
final class ExtraCommandAction implements Action {
    private final Hero hero;
    private final MenuButton menuButton;
    private final MenuButton sellButton;
    private final MenuButton priceButton;

    ExtraCommandAction(Hero hero, MenuButton menuButton, MenuButton sellButton, MenuButton priceButton) {
        this.hero = hero;
        this.menuButton = menuButton;
        this.sellButton = sellButton;
        this.priceButton = priceButton;
    }

    public final void run() {
        ItemData2 item = hero.getSelectedItem();
        // -1 marks a price that does not apply. With both set, the menu offering both runs;
        // otherwise priceButton when price is set, else sellButton, also when both are -1.
        if (item.price != -1 && item.sellPrice != -1) {
            menuButton.action.run();
            return;
        }
        (item.price != -1 ? priceButton : sellButton).action.run();
    }
}

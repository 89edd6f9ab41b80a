/*
 * Sets the owning menu's bet amount to its small bet value and changes nothing else.
 */
package unnamed;

final class ResetScrollAction implements Action {

    private ShopMenuAction owner;

    ResetScrollAction(ShopMenuAction menuAction) {
        owner = menuAction;
    }

    @Override
    public final void run() {
        // Bets 1 lượng on the wheel.
        owner.menu.betAmount = owner.menu.smallBet;
    }
}

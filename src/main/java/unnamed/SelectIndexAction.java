/*
 * Copies the owner menu's largeBet into its betAmount; nothing else changes.
 */
package unnamed;

/**
 * Bets 1000 xu on the wheel.
 */
final class SelectIndexAction implements Action {

    SelectIndexAction(ShopMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        this.owner.menu.betAmount = this.owner.menu.largeBet;
    }
	
    private ShopMenuAction owner;
}

package unnamed;

import coreLG.GameCore;

/**
 * An entry of the clan detail menu for the player's own clan: shows (equip) or hides the clan icon
 * beside the player's name.
 */
final class EquipAction implements Action {
    private final boolean shown;

    EquipAction(boolean shown) {
        this.shown = shown;
    }

    /**
     * Sends the change, then only tells the player that the request went out.
     */
    public final void run() {
        NetClient.getInstance().showClanIcon(this.shown);
        GameCore.showMessage(Strings.requestSentText());
    }
}

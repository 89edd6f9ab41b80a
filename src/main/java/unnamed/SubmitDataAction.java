/*
 * Shows a saving dialog, clears the player's thresholds to five zeros, then submits the player's
 * expiry and the owner's slot.
 */
package unnamed;

import coreLG.GameCanvas;

final class SubmitDataAction implements Action {

    private ProfileScreen owner;

    SubmitDataAction(ProfileScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        GameCanvas.showLoading(Strings.getSaving());
        this.owner.screen.getPlayer().thresholds = new int[5];
        // Each byte cast keeps only the low 8 bits, so a value of 200 is sent as -56.
        NetClient.getInstance().submitData((byte) 1, (byte) 1, (byte) this.owner.screen.getPlayer().expiry, (byte) this.owner.slot);
    }
}

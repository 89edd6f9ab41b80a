/*
 * Flips the aim line flag, then reapplies the player settings.
 */
package unnamed;

final class ToggleOptionAction implements Action {
	public final void perform() {
        Player.showAimLine = !Player.showAimLine;
        Player.applySettings();
    }
}

/*
 * Opens InfoScreen.url through the platform, then exits even when that request throws.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class ExitGameAction implements Action {
	public final void perform() {
		try {
			TerrainMidlet.instance.platformRequest(InfoScreen.url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		TerrainMidlet.exit();
	}
}

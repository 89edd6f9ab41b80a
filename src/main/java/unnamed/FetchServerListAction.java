/*
 * Delegates to TerrainMidlet to fetch the server list and save it.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class FetchServerListAction implements Action {
	public final void perform() {
		TerrainMidlet.fetchAndSaveServerList();
	}
}

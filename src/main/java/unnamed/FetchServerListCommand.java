/*
 * Asks TerrainMidlet to fetch the server list and save it.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class FetchServerListCommand implements Action {
    public final void execute() {
        TerrainMidlet.fetchAndSaveServerList();
    }
}

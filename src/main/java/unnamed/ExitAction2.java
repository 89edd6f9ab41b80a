/*
 * Ends the program through the midlet's exit method and nothing else.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class ExitAction2 implements Action {

    public final void run() {
        TerrainMidlet.exit();
    }
}

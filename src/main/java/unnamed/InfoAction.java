package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/** The login menu's "Thông tin": the game's name, version and maker, from the application properties. */
final class InfoAction implements Action {
    public final void run() {
        TerrainMidlet midlet = TerrainMidlet.instance;
        // Name and vendor come from the application descriptor; a missing property shows as
        // "null".
        GameCore.showMessage(midlet.getAppProperty("MIDlet-Name") + ", phiên bản " + TerrainMidlet.version + ". Phát hành: "
                + midlet.getAppProperty("MIDlet-Vendor") + ".");
    }
}

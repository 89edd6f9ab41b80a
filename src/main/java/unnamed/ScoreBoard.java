package unnamed;

import java.util.Vector;

import coreLG.TerrainMidlet;

/**
 * A board of entries (ItemData rows) beside the player's stats: ShowScoreAction shows the player's
 * score and, once confirmed, ResultCallback sends the selected entry. Nothing in the code opens it.
 */
final class ScoreBoard {
    PlayerData stats = TerrainMidlet.myInfo;
    Vector entries = new Vector();
    int selectedIndex;

    /**
     * elementAt throws when selectedIndex is outside the entries, so an empty board has no
     * selection to read.
     */
    ItemData getSelected() {
        return (ItemData) entries.elementAt(selectedIndex);
    }
}

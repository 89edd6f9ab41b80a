package unnamed;

import coreLG.TerrainMidlet;

/**
 * A player's profile and the slot chosen on it; SubmitDataAction saves them. Nothing in the code
 * opens it.
 */
final class ProfileScreen {
    /** The profile shown (this one). */
    final ProfileScreen screen = this;
    int slot;

    /**
     * Always the logged-in player (TerrainMidlet.myInfo), read again on every call rather than
     * kept.
     */
    PlayerData getPlayer() {
        return TerrainMidlet.myInfo;
    }
}

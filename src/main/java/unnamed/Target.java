package unnamed;

/**
 * A mine on the map (GameScreen.effects). It settles onto the ground when the terrain under it
 * changes, and leaves the list once it has gone off (GameScreen.finishEffect).
 */
public final class Target {
    public int id;
    public int x;
    /** The bottom of the mine: GameScreen draws it bottom-centred here. */
    public int y;
    public boolean done;
    /** Set by MapManager.placeAt when a crater may have opened under the mine. */
    public boolean dirty;

    public Target(int id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
        // A new mine starts unsettled, so it drops onto the ground during its first ticks.
        this.dirty = true;
    }

    public final void update() {
        if (done) {
            // The mine leaves the list on the tick after done is set, not when it goes off.
            GameScreen.effects.removeElement(this);
            return;
        }
        if (dirty) {
            // Falls 4 px a tick until it rests on an object or leaves the map.
            for (int i = 0; i < 4; i++) {
                // Testing y + 1 before moving leaves the mine resting on top of the object. The
                // height test stops a mine over a hole from falling forever.
                if (MapManager.collidesWithObject(x, y + 1) || y > MapManager.height) {
                    // It stays settled until MapManager.placeAt marks it dirty again.
                    dirty = false;
                    return;
                }
                y++;
            }
        }
    }
}

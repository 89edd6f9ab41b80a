package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A shot in flight, in 1/256 px: it leaves the shooter at its angle and power, drifts with the
 * wind (GameScreen.windX/windY) and falls with gravity, and explodes on the terrain or a player.
 */
public final class Bullet {
    private static final int GRAVITY = 96;
    public final Player owner;
    public int x;
    public int y;
    public boolean done;
    private int fx;
    private int fy;
    private int vx;
    private int vy;
    private int age;

    /** Power 30 leaves at 15 px a tick. */
    public Bullet(Player owner, int angle, int power) {
        this.owner = owner;
        x = owner.posX;
        // The shot starts 12 px above the shooter's posY.
        y = owner.posY - 12;
        // fx and fy keep the position in 1/256 px; x and y are only its whole-pixel part.
        fx = x << 8;
        fy = y << 8;
        vx = GameUtil.cos(angle) * power / 8;
        // Velocity is in 1/256 px a tick; sin is negated because screen y grows downward.
        vy = -GameUtil.sin(angle) * power / 8;
    }

    /** One tick of flight with no collision; the aim line uses it for its preview. */
    final void step() {
        vx += GameScreen.windX;
        // Gravity adds 96/256 px a tick to the fall speed every tick, so the drop speeds up over
        // the flight.
        vy += GRAVITY + GameScreen.windY;
        fx += vx;
        fy += vy;
        x = fx >> 8;
        y = fy >> 8;
    }

    public final void update() {
        int ox = fx;
        int oy = fy;
        step();
        age++;
        // The move is checked every 4 px, so a fast shot cannot pass through thin terrain.
        int n = Math.max(Math.abs(fx - ox), Math.abs(fy - oy)) / (4 << 8) + 1;
        for (int i = 1; i <= n; i++) {
            // Interpolates in 1/256 px before shifting, so the checks keep sub-pixel accuracy; i
            // == n is exactly the end point.
            int px = ox + (fx - ox) * i / n >> 8;
            int py = oy + (fy - oy) * i / n >> 8;
            if (hits(px, py)) {
                explode(px, py);
                return;
            }
        }
        // While pausePending, the shot ends at the water level instead of below the map's bottom.
        if (MapManager.pausePending ? y >= Renderer.waterLevel : y > MapManager.height) {
            MapManager.tryPlaceBuilding(x, y, (byte) 1);
            done = true;
        } else if (x < -200 || x > MapManager.width + 200) {
            done = true;
        }
    }

    private boolean hits(int px, int py) {
        if (MapManager.collidesWithObject(px, py)) {
            return true;
        }
        // A player is hit inside a box 19 px wide and 20 px tall that ends at posY; the owner only
        // after 10 ticks.
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player p = PlayerManager.players[i];
            // The shooter is safe from its own shot while it leaves the barrel.
            if (p != null && p.alive && (p != owner || age > 10) && Math.abs(px - p.posX) < 10 && py > p.posY - 20 && py <= p.posY) {
                return true;
            }
        }
        return false;
    }

    private void explode(int px, int py) {
        x = px;
        y = py;
        // done makes DialogManager drop the shot from its queue on this tick.
        done = true;
        MapManager.placeAt(px, py, (byte) 1);
        // The map change above happens whether or not effects are on.
        if (Player.effects) {
            new Effect(px, py, (byte) 7);
            GameScreen.sparkX = px;
            GameScreen.sparkY = py;
            GameScreen.sparkActive = true;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0x202020);
        g.fillArc(x - 3, y - 3, 6, 6, 0, 360);
    }
}

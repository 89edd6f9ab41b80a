package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * The view over the map. In mode 1 it eases towards the bullet it follows, else towards a
 * player; in mode 0 the keys scroll it. It releases the network reader (SyncLock) whenever it has
 * arrived and no shot is in flight, until the result shows (then the player's key releases it).
 */
public final class Camera {
    public static int cameraX;
    public static int cameraY;
    /** 0 free, 1 following the focus (the local player aims only then). */
    public static int mode;
    /** The free-mode scroll for this tick, set by GameScreen.update. */
    public static int scrollX;
    public static int scrollY;
    /** 2 blinks a red border round the screen (GameScreen.render). */
    public static int dangerState;
    private byte seat;
    private Bullet bullet;

    public static void applyTo(Graphics g) {
        // translate is relative, so the current translation is undone first, leaving an absolute
        // offset of minus the camera.
        g.translate(-g.getTranslateX() - cameraX, -g.getTranslateY() - cameraY);
    }

    public final void focusOn(byte seat) {
        // Clearing the bullet makes the view follow the player at once.
        this.seat = seat;
        bullet = null;
        mode = 1;
    }

    public final void focusOn(Bullet bullet) {
        // The seat is kept, so the view goes back to that player once the shot is done.
        this.bullet = bullet;
        mode = 1;
    }

    public final void update() {
        int tx = cameraX + scrollX;
        int ty = cameraY + scrollY;
        // Scroll is used once, so a key moves the view only for the tick it was set.
        scrollX = 0;
        scrollY = 0;
        if (mode == 1) {
            if (bullet != null && bullet.done) {
                bullet = null;
            }
            // A seat outside the array, or an empty one, leaves the target where it is.
            Player player = seat >= 0 && seat < PlayerManager.players.length ? PlayerManager.players[seat] : null;
            if (bullet != null) {
                tx = bullet.x - GameCore.width / 2;
                ty = bullet.y - GameCore.height / 2;
            } else if (player != null) {
                tx = player.posX - GameCore.width / 2;
                ty = player.posY - GameCore.height / 2;
            }
        }
        // The view stays over the map, but may rise one screen above it to follow a high shot.
        tx = Math.max(0, Math.min(tx, MapManager.width - GameCore.width));
        ty = Math.max(-GameCore.height, Math.min(ty, MapManager.height - MapManager.viewHeight));
        // Eases a quarter of the gap each tick: 100 px away moves 25, then 18; under 4 px the step
        // is 0 and it snaps.
        int dx = (tx - cameraX) / 4;
        int dy = (ty - cameraY) / 4;
        if (mode == 0 || dx == 0 && dy == 0) {
            cameraX = tx;
            cameraY = ty;
            // The reader is released only with no shot in flight and no status message showing;
            // this repeats every tick while arrived.
            if (!DialogManager.hasPending && GameScreen.statusMessage.equals("")) {
                synchronized (SyncLock.lock) {
                    SyncLock.lock.notifyAll();
                }
            }
        } else {
            cameraX += dx;
            cameraY += dy;
        }
    }
}

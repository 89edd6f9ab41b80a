package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The shots of the current turn (queue) and the weapon columns (backgrounds). When the last shot
 * lands, a local shooter's turn end is queued for GameScreen.tick.
 */
public final class DialogManager {
    /** A shot is in flight. */
    public static boolean hasPending;
    /** The local shot has landed; GameScreen.tick sends the turn end once nobody is busy. */
    public static boolean turnEndPending;
    /** Reset to 0 at each turn change (PlayerManager.setNextPlayer). */
    public static int state;
    /** ScrollingBackground columns; each removes itself when done. */
    public static Vector backgrounds = new Vector();
    public Vector queue = new Vector();
    private boolean localShot;

    public DialogManager() {
        // The flags and backgrounds are static, so each new instance clears what the last game
        // left.
        hasPending = false;
        turnEndPending = false;
        backgrounds.removeAllElements();
    }

    public final void add(Bullet bullet) {
        queue.addElement(bullet);
        hasPending = true;
        // Once any shot of the turn belongs to the current player, this stays true until the queue
        // empties.
        localShot |= bullet.owner == PlayerManager.players[GameScreen.currentPlayerIndex];
    }

    public final void update() {
        // Backwards, because a column may remove itself during its update.
        for (int i = backgrounds.size() - 1; i >= 0; i--) {
            ((ScrollingBackground) backgrounds.elementAt(i)).update();
        }
        // Backwards, so removing index i does not skip the next shot.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Bullet bullet = (Bullet) queue.elementAt(i);
            bullet.update();
            if (bullet.done) {
                queue.removeElementAt(i);
            }
        }
        // This runs once as the last shot leaves; the turn end is queued only if a shot was local,
        // then the flag resets.
        if (hasPending && queue.isEmpty()) {
            hasPending = false;
            turnEndPending = localShot;
            localShot = false;
        }
    }

    public final void draw(Graphics g) {
        for (int i = 0; i < backgrounds.size(); i++) {
            ((ScrollingBackground) backgrounds.elementAt(i)).paint(g);
        }
        for (int i = 0; i < queue.size(); i++) {
            ((Bullet) queue.elementAt(i)).paint(g);
        }
    }
}

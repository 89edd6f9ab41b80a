package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Small effects kept in one list: glints that stay put, particles thrown with a speed and pulled
 * down by gravity, and beams between two points. Each fades after a fixed number of frames.
 */
public final class EffectPool {
    private static final int GLINT = 0;
    private static final int PARTICLE = 1;
    private static final int BEAM = 2;
    /** The oldest entry is dropped beyond this many. */
    private static final int MAX = 60;

    /** One int[] per entry: kind, type, frames left, x, y, then vx, vy (or x2, y2 for a beam). */
    private final Vector entries = new Vector();

    public final void addEffect(int x, int y, byte type) {
        // Glints live 8 frames, particles 30, beams 10.
        add(new int[] { GLINT, type, 8, x, y, 0, 0 });
    }

    public final void addParticle(int x, int y, int vx, int vy, byte type) {
        add(new int[] { PARTICLE, type, 30, x, y, vx, vy });
    }

    public final void addBeam(int x1, int y1, int x2, int y2, int type) {
        add(new int[] { BEAM, type, 10, x1, y1, x2, y2 });
    }

    private void add(int[] entry) {
        // Dropping the oldest keeps the list at most MAX long.
        if (entries.size() >= MAX) {
            entries.removeElementAt(0);
        }
        entries.addElement(entry);
    }

    public final void update() {
        // Backwards, so removing an entry does not skip the next one.
        for (int i = entries.size() - 1; i >= 0; i--) {
            int[] e = (int[]) entries.elementAt(i);
            if (e[0] == PARTICLE) {
                e[3] += e[5];
                e[4] += e[6];
                // Moves first, then adds 1 px a frame to vy as gravity.
                e[6]++;
            }
            if (--e[2] <= 0) {
                entries.removeElementAt(i);
            }
        }
    }

    public final void paint(Graphics g) {
        for (int i = 0; i < entries.size(); i++) {
            int[] e = (int[]) entries.elementAt(i);
            // The type chooses a colour from Effect.colorOf.
            g.setColor(Effect.colorOf(e[1]));
            if (e[0] == GLINT) {
                // The cross shrinks as it fades: 8 frames left gives a radius of 5, and 1 left
                // gives 1.
                int r = e[2] / 2 + 1;
                g.drawLine(e[3] - r, e[4], e[3] + r, e[4]);
                g.drawLine(e[3], e[4] - r, e[3], e[4] + r);
            } else if (e[0] == PARTICLE) {
                g.fillRect(e[3] - 1, e[4] - 1, 3, 3);
            } else {
                // The beam narrows as it fades, with a white core.
                for (int w = -e[2] / 3; w <= e[2] / 3; w++) {
                    g.drawLine(e[3] + w, e[4], e[5] + w, e[6]);
                }
                g.setColor(0xFFFFFF);
                g.drawLine(e[3], e[4], e[5], e[6]);
            }
        }
    }

    public final void reset() {
        entries.removeAllElements();
    }
}

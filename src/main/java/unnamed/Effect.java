package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A short effect drawn as a growing circle: it adds itself to GameScreen.particles and leaves the
 * list when it ends. Types: 0 smoke, 2 debris, 6 snow landing, 7 explosion, 8 spark, 14 blast,
 * 15 fire.
 */
public final class Effect {
    /** The mine sprite: two 28x15 frames at y 0 and 15 (GameScreen draws mines with it). */
    public static Image sheet = Assets.load("/effect/mine.png");

    private final int x;
    private int y;
    private final byte type;
    private int frame;
    private final int duration;

    public Effect(int x, int y, byte type) {
        this.x = x;
        this.y = y;
        this.type = type;
        // Explosions and fire linger, sparks and landings are quick.
        duration = type == 7 || type == 15 ? 14 : type == 6 || type == 8 ? 6 : 10;
        // The effect registers itself, so callers need not keep the reference.
        GameScreen.particles.addElement(this);
    }

    public final void update() {
        if (type == 0 || type == 15) {
            // Smoke and fire rise 1 px a frame, and debris falls 2.
            y--;
        } else if (type == 2) {
            y += 2;
        }
        if (++frame >= duration) {
            GameScreen.particles.removeElement(this);
        }
    }

    public final void paint(Graphics g) {
        // An explosion grows 3 px a frame (frame 13 gives 2 + 39 = 41 px), smoke and blast 2, the
        // rest 1.
        int r = 2 + frame * (type == 7 ? 3 : type == 0 || type == 14 ? 2 : 1);
        g.setColor(colorOf(type));
        // These types draw as filled discs; the others draw as rings.
        if (type == 7 || type == 8 || type == 14 || type == 15) {
            g.fillArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
        } else {
            g.drawArc(x - r, y - r, 2 * r, 2 * r, 0, 360);
        }
    }

    /** The colour of an effect type, shared with EffectPool. */
    static int colorOf(int type) {
        switch (type) {
        case 0:
            return 0xC8C8C8; // smoke
        case 2:
            return 0x8B5A2B; // debris
        case 3:
            return 0xFFD700; // gold
        case 6:
            return 0xE6F2FF; // snow, water splash
        case 7:
            return 0xFF8C00; // explosion
        case 8:
            return 0xFFFF80; // spark
        case 14:
            return 0xFF4500; // blast, lava splash
        case 15:
            return 0xFF2000; // fire
        default:
            // Types with no case, such as 1, draw white.
            return 0xFFFFFF;
        }
    }
}

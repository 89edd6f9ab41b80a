package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-shot animation in the match (GameScreen.animations): it waits until GameScreen starts it,
 * then plays the frames of its strip once and holds the last.
 */
public final class FrameSprite {
    public boolean started;
    private final ProgressBar strip;
    private final int x;
    private final int y;
    private int frame;

    public FrameSprite(ProgressBar strip, int x, int y) {
        this.strip = strip;
        this.x = x;
        this.y = y;
    }

    public final void update() {
        // Does not advance before start, and stops on the last frame so that frame stays drawn.
        if (started && frame < strip.frames - 1) {
            frame++;
        }
    }

    public final void draw(Graphics g) {
        if (started) {
            strip.drawFrame(frame, x, y, 0, 3, g);
        }
    }
}

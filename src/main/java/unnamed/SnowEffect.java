/*
 * Animates falling particles over the map in one of two looks. Mode 0 uses randomRange(150, 200)
 * slow flakes drawn as an image or as 2x2 squares. Mode 1 uses minCount to maxCount faster flakes
 * drawn as short lines slanted by the wind. init must run first because it sizes the parallel
 * per-flake arrays. update then moves the flakes each frame, and the three draw methods read the
 * same positions, with drift and slant following GameScreen.windX.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SnowEffect {

    private int[] xPositions;
    private int[] yPositions;
    private int[] drifts;
    private int[] fallSpeeds;
    private static Image snowImage;
    private boolean[] bigFlakeFlags;
    private int count;
    /**
     * Subtracted from the map height when init picks starting heights.
     */
    public int screenOffset = 0;
    /**
     * The count and speed ranges apply to mode 1 only and must be set before init reads them.
     */
    public int minCount = 99;
    public int maxCount = 100;
    public int minSpeed = 15;
    public int maxSpeed = 20;
    /**
     * Sideways pixels per frame for mode 1 flakes whenever windX is not zero.
     */
    public int windStrength=7;
    private int mode;

    public final void init(int mode) {
        this.mode = mode;
        // Any mode other than 0 or 1 leaves count unchanged, so the arrays take its old size.
        if (this.mode == 0) {
            this.count = GameUtil.randomRange(150, 200);
        }
        if (this.mode == 1) {
            this.count = GameUtil.randomRange(minCount, maxCount);
        }
        // The image is static and loaded once for all instances. If loading fails, the trace is
        // printed and the image stays null.
        if (snowImage == null) {
            try {
                snowImage = Image.createImage("/tuyet.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        this.xPositions = new int[this.count];
        this.yPositions = new int[this.count];
        this.drifts = new int[this.count];
        this.fallSpeeds = new int[this.count];
        this.types = new int[this.count];
        this.bigFlakeFlags = new boolean[this.count];

        for (int i = 0; i < this.count; i++) {
            xPositions[i] = GameUtil.randomRange(-10, MapManager.width);
            yPositions[i] = GameUtil.randomRange(-100, MapManager.height - screenOffset);
            drifts[i] = 0;
            if (this.mode == 0) {
                fallSpeeds[i] = GameUtil.randomRange(1, 3);
            }
            if (this.mode == 1) {
                fallSpeeds[i] = GameUtil.randomRange(minSpeed, maxSpeed);
            }
            // Type 2 flakes are drawn by drawBigFlakes and all other types by drawSmallFlakes.
            this.types[i] = GameUtil.randomRange(1, 3);
            if (this.types[i] == 2 && i % 2 == 0) {
                this.bigFlakeFlags[i] = true;
            }

        }
    }
    private int[] types;

    /**
     * Moves every flake down by its speed and sideways by its drift; it respawns once it leaves
     * the area.
     */
    public final void update() {
        for (int i = 0; i < this.count; i++) {
            this.yPositions[i] += this.fallSpeeds[i];
            if (mode == 0) {
                // Drift follows the wind by dividing it by 16 with sign kept. For example, a windX of
                // 40 gives a drift of 2, and -40 gives -3.
                this.drifts[i] = GameScreen.windX >> 4;
            }
            if (mode == 1) {
                // Streaks drift with the wind strength, in the direction of windX.
                this.drifts[i] = GameScreen.windX == 0 ? 1 : GameScreen.windX > 0 ? this.windStrength : -this.windStrength;
            }
            // With no wind, mode 1 still drifts 1 px right each frame, while mode 0 drifts 0.
            this.xPositions[i] += this.drifts[i]; // toc do bong tuyet
            // A flake respawns when it leaves x -10 to MapManager.width, or y -200 to 40 px below
            // the screen. Only a flake that falls out the bottom leaves an Effect of type 6 at its
            // last position.
            if (this.yPositions[i] < -200 || this.yPositions[i] > coreLG.GameCore.screenHeight + 40
                    || this.xPositions[i] > MapManager.width || this.xPositions[i] < -10) {
                if (this.yPositions[i] > coreLG.GameCore.screenHeight + 40) {
                    new Effect(this.xPositions[i], this.yPositions[i], (byte) 6);//tuyet rot
                }
                this.xPositions[i] = GameUtil.randomRange(-10, MapManager.width);
                this.yPositions[i] = GameUtil.randomRange(-100, coreLG.GameCore.screenHeight + 40);
            }
        }
    }

    /**
     * Draws type-2 flakes. Streak direction follows the sign of windX, so call this after update
     * for the frame.
     */
    public final void drawBigFlakes(Graphics g) {
        for (int i = 0; i < this.count; i++) {
            if (this.types[i] == 2) {
                if (mode == 0) {
                    g.drawImage(snowImage, this.xPositions[i], this.yPositions[i], 0);//tuyet ve
                }
                if (mode == 1) {
                    g.setColor(0xf3f3f3);
                    int absDx = Math.abs(GameScreen.windX);
                    int dx = GameScreen.windX;
                    if (absDx == 0) {
                        g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + 1, this.yPositions[i] + 4);
                    }
                    if (absDx > 0) {
                        g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + (dx > 0 ? 4 : -4), this.yPositions[i] + 4);
                        g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + (dx > 0 ? 3 : -3), this.yPositions[i] + 4);
                    }
                }

            }
        }
    }

    /**
     * In mode 1, every flake of any type gets a 2 px grey stroke toward the wind. In mode 0
     * nothing is drawn.
     */
    public final void drawStreaks(Graphics g) {
        for (int i = 0; i < this.count; i++) {
            if (mode == 1) {
                g.setColor(0xa6a6a6);
                int absDx = Math.abs(GameScreen.windX);
                int dx = GameScreen.windX;
                if (absDx == 0) {
                    g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + 1, this.yPositions[i] + 2);
                }
                if (absDx > 0) {
                    g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + (dx > 0 ? 2 : -2), this.yPositions[i] + 2);
                }
            }
        }
    }

    public final void drawSmallFlakes(Graphics g) {
        // The colour is set once for the mode 0 squares, while mode 1 sets its own colour for each
        // flake.
        g.setColor(0xa3ebcb); // mau tuyet bong
        for (int i = 0; i < this.count; i++) {
            if (this.types[i] != 2) {
                if (mode == 0) {
                    g.fillRect(this.xPositions[i], this.yPositions[i], 2, 2);
                }
                if (mode == 1) {
                    g.setColor(0xb5b6b6);
                    int absDx = Math.abs(GameScreen.windX);
                    int dx = GameScreen.windX;
                    if (absDx == 0) {
                        g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + 1, this.yPositions[i] + 2);
                    }
                    if (absDx > 0) {
                        g.drawLine(this.xPositions[i], this.yPositions[i], this.xPositions[i] + (dx > 0 ? 2 : -2), this.yPositions[i] + 2);
                    }
                }
            }
        }
    }
}

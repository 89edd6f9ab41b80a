package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The background of a map (MapManager.renderer): the sky, then a back and a front layer tiled
 * across the map from groundY down. The front layer is fixed to the map; the back one scrolls at
 * half the camera's pace and drifts by speed.
 */
public final class Renderer {
    /** Where the back layer starts (MapManager.layout). */
    public static int groundY;
    /** Shots and splashes meet the water here (Assets draws the water band). */
    public static int waterLevel;
    public static Image backImage = Assets.load("/map/back.png");
    public static Image frontImage = Assets.load("/map/front.png");
    public int speed;
    public int offsetY;
    private int drift;

    /** The kind is the map's theme, which also picks the weather (Assets.gameMode). */
    public Renderer(byte kind) {
        Assets.gameMode = kind;
        // The water line sits WATER_HEIGHT above the map's bottom, so MapManager.height must
        // already hold the new map's height when this runs.
        waterLevel = MapManager.height - Assets.WATER_HEIGHT;
    }

    public final void update() {
        // Drift keeps growing by speed and is never wrapped here; drawLayer takes it modulo the
        // image width instead.
        drift += speed;
    }

    public final void draw(Graphics g) {
        g.setColor(Assets.SKY_COLOR);
        // Filled at the camera's corner, in the same coordinates the layers use, so the sky covers
        // exactly the view.
        g.fillRect(Camera.cameraX, Camera.cameraY, GameCore.width, GameCore.height);
        int backY = groundY + offsetY;
        // Half the camera's pace plus the drift makes the back layer seem farther away.
        drawLayer(g, backImage, Camera.cameraX / 2 + drift, backY);
        // The front layer starts right under the back one and moves with the camera.
        drawLayer(g, frontImage, Camera.cameraX, backY + backImage.getHeight());
    }

    /** Tiles the image across the view; shift is how far the layer has moved left on screen. */
    private static void drawLayer(Graphics g, Image image, int shift, int y) {
        int w = image.getWidth();
        // The first tile starts shift mod w left of the view's edge, kept in 0..w-1 even for a
        // negative shift: shift -30 and w 100 give 70.
        for (int x = Camera.cameraX - (shift % w + w) % w; x < Camera.cameraX + GameCore.width; x += w) {
            g.drawImage(image, x, y, 0);
        }
    }
}

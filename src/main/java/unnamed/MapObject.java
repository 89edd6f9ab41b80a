package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One piece of map terrain. Its ARGB pixels are the collision mask; explosions clear craters in
 * them, and the image is rebuilt from the pixels on the next update.
 */
public final class MapObject {
    /** Draw the pixels with drawRGB instead of an image (RMS "drawRGB", 0 = on). */
    public static boolean useDrawRGB;

    public int typeId;
    public int x;
    public int y;
    public int width;
    public int height;
    /** Null until the object's image has arrived. */
    public int[] pixels;
    public boolean destructible;
    private Image image;
    private boolean changed;

    /**
     * With a null image the object has no pixels and a size of 0, and it draws nothing until
     * setImage.
     */
    public MapObject(int typeId, int x, int y, Image image, boolean destructible) {
        this.typeId = typeId;
        this.x = x;
        this.y = y;
        this.destructible = destructible;
        if (image != null) {
            setImage(image);
        }
    }

    /**
     * Replaces the pixels with the image's, so any earlier craters are lost; width and height
     * follow the new image.
     */
    public final void setImage(Image image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
    }

    /** The pixel at local coordinates, 0 (transparent) outside the object or before its image. */
    public final int getPixel(int lx, int ly) {
        if (pixels == null || lx < 0 || ly < 0 || lx >= width || ly >= height) {
            return 0;
        }
        return pixels[ly * width + lx];
    }

    /** Crater size for a blast size: shots use 0..9, larger sizes are pixels (57 for a mine). */
    public static int craterWidth(byte size) {
        // Size 3 gives 20 + 30 = 50 pixels, while sizes of 10 and above are used as they are.
        return size < 10 ? 20 + size * 10 : size;
    }

    public static int craterHeight(byte size) {
        // Integer arithmetic: a width of 50 gives 40, and a width of 57 gives 45.
        return craterWidth(size) * 4 / 5;
    }

    /** Clears an elliptic crater centred on the world point (cx, cy). */
    public final void explode(int cx, int cy, byte size) {
        if (pixels == null) {
            return;
        }
        // Half-axes of the ellipse; for size 3, a = 25 and b = 20.
        int a = craterWidth(size) / 2;
        int b = craterHeight(size) / 2;
        // Both ranges are clipped to the object in local coordinates, and the upper bounds are
        // exclusive.
        for (int py = Math.max(0, cy - y - b); py < Math.min(height, cy - y + b); py++) {
            for (int px = Math.max(0, cx - x - a); px < Math.min(width, cx - x + a); px++) {
                int dx = px + x - cx;
                int dy = py + y - cy;
                // The test dx²/a² + dy²/b² <= 1 is multiplied through by a²b² to stay in integers.
                if (dx * dx * b * b + dy * dy * a * a <= a * a * b * b) {
                    // A cleared pixel reads as 0, the same as a point outside the object, so it no
                    // longer collides.
                    pixels[py * width + px] = 0;
                    changed = true;
                }
            }
        }
    }

    /** Rebuilds the image after a crater, once per tick at most. */
    public final void update() {
        if (changed) {
            changed = false;
            // Several craters in one tick cost one rebuild. The alpha flag keeps the cleared
            // pixels transparent.
            image = Image.createRGBImage(pixels, width, height, true);
        }
    }

    public final void draw(Graphics g) {
        if (pixels == null) {
            return;
        }
        if (useDrawRGB) {
            // MicroEmulator's drawRGB ignores the translation and the clip, so only the part
            // inside the clip is drawn, in untranslated coordinates.
            int tx = g.getTranslateX();
            int ty = g.getTranslateY();
            // The clip is read after the translation is undone, so it is in screen coordinates
            // too.
            g.translate(-tx, -ty);
            int left = Math.max(x + tx, g.getClipX());
            int top = Math.max(y + ty, g.getClipY());
            int w = Math.min(x + tx + width, g.getClipX() + g.getClipWidth()) - left;
            int h = Math.min(y + ty + height, g.getClipY() + g.getClipHeight()) - top;
            if (w > 0 && h > 0) {
                // Starts (top - screen top) rows and (left - screen left) columns into the pixels.
                // An object at screen x 10 with the clip at 30 starts 20 columns in.
                g.drawRGB(pixels, (top - y - ty) * width + left - x - tx, width, left, top, w, h, true);
            }
            // Gives the caller back its translation.
            g.translate(tx, ty);
        } else {
            // Anchor 0 means top-left.
            g.drawImage(image, x, y, 0);
        }
    }
}

/*
 * Draws animation frames from one image, in one of two modes. The three-argument constructor
 * treats the image as a vertical strip of frames of the given height. The two-argument constructor
 * treats it as a single picture shown at evenly spaced angles. Multiples of 90 degrees are drawn
 * with transform codes, and every other angle is pre-rendered into rotatedImages. drawFrame picks
 * the mode from isRotated, while drawStrip indexes square cells as wide as the image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ProgressBar {
    public int frames;
    private int width;
    private int height;
    private Image image;
    private Image[] rotatedImages;
    private boolean isRotated;

    public ProgressBar(Image image, int width, int height) {
        this.image = image;
        this.width = width;
        this.height = height;
        // A 60-pixel-tall image with 12-pixel frames gives 5 frames, and any remainder is ignored.
        this.frames = image.getHeight() / height;
        this.isRotated = false;
    }

    public ProgressBar(Image image, int frames) {
        this.image = image;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.frames = frames;
        this.rotatedImages = new Image[this.frames];
        this.isRotated = true;
        // frames must be positive, since zero divides by zero. With 8 frames the step is 45:
        // frames 2, 4 and 6 fall on 90, 180 and 270 and get no copy, while frames 1, 3, 5 and 7
        // are rendered. When 360 is not a multiple of frames the step is truncated, so 7 frames
        // give 51 degrees.
        int step = 360 / frames;

        // right angles are drawn with transforms, so only other angles get a rotated copy
        for (int i = 1; i < this.frames; ++i) {
            int angle;
            if ((angle = i * step) != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedImages[i] = rotate(image, i * (360 / this.frames));
            }
        }

    }

    /**
     * A copy of the image turned by angle degrees (counter-clockwise) about its centre, the same
     * size; corners turned out of the frame are lost.
     */
    private static Image rotate(Image src, int angle) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getRGB(in, 0, w, 0, 0, w, h);
        int sin = GameUtil.sin(angle);
        int cos = GameUtil.cos(angle);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each target pixel takes the source pixel that the turn brings to it.
                int dx = 2 * x + 1 - w;
                int dy = 2 * y + 1 - h;
                // dx and dy are twice the offset of the pixel centre from the image centre, which
                // keeps half pixels in integers. The sums are divided by 1024, so GameUtil.sin and
                // cos are used as values scaled by 1024. At a turn of 0, in a 5-wide image, x = 3
                // gives dx = 2 and sx = (2 + 5) / 2 = 3, the same pixel.
                int sx = ((dx * cos - dy * sin) / 1024 + w) / 2;
                int sy = ((dx * sin + dy * cos) / 1024 + h) / 2;
                // Target pixels whose source falls outside the image stay 0, which is fully
                // transparent because alpha is processed.
                if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
                    out[y * w + x] = in[sy * w + sx];
                }
            }
        }
        return Image.createRGBImage(out, w, h, true);
    }

    public final void drawStrip(Graphics g, int frame, int x, int y, int row, int columns) {
        // Cells are squares whose side is the image width, numbered row * columns + frame down the
        // image. Row 1, columns 4, frame 2 reads cell 6 at y = 6 * width. The cell is drawn
        // untransformed with anchor 3, which is HCENTER | VCENTER in MIDP.
        GameUtil.drawRegionClamped(g, this.image, 0, (row * columns + frame) * this.image.getWidth(), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (!this.isRotated) {
            // In either mode, frames out of range draw nothing.
            if (frame >= 0 && frame < this.frames) {
                GameUtil.drawRegionClamped(g, this.image, 0, frame * this.height, this.width, this.height, transform, x, y, anchor);
                return;
            }
        } else if (frame >= 0 && frame < this.frames) {
            int angle;
            if ((angle = frame * (360 / this.frames)) == 0) {
                // Frame 0 draws the unrotated image centred with anchor 3 and ignores the anchor
                // and transform arguments.
                g.drawImage(this.image, x, y, 3);
                return;
            }

            if (angle == 90) {
                // 5, 6 and 3 are the values of MIDP's Sprite TRANS_ROT90, TRANS_ROT270 and
                // TRANS_ROT180. The transform argument is ignored for these angles.
                GameUtil.drawRegionClamped(g, this.image, 0, 0, this.width, this.height, 5, x, y, anchor);
                return;
            }

            if (angle == 270) {
                GameUtil.drawRegionClamped(g, this.image, 0, 0, this.width, this.height, 6, x, y, anchor);
                return;
            }

            if (angle == 180) {
                GameUtil.drawRegionClamped(g, this.image, 0, 0, this.width, this.height, 3, x, y, anchor);
                return;
            }

            // Other angles use the pre-rendered copy together with the caller's transform.
            GameUtil.drawRegionClamped(g, this.rotatedImages[frame], 0, 0, this.width, this.height, transform, x, y, anchor);
        }

    }
}

package unnamed;

import coreLG.GameCanvas;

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
        int step = 360 / frames;

        // right angles are drawn with transforms, so only other angles get a rotated copy
        for (int i = 1; i < this.frames; ++i) {
            int angle;
            if ((angle = i * step) != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedImages[i] = GameCanvas.rotate(image, i * (360 / this.frames), (Image) null, -1, -1, false);
            }
        }

    }

    public final void drawStrip(Graphics g, int frame, int x, int y, int row, int columns) {
        GameUtil.drawRegionClamped(g, this.image, 0, (row * columns + frame) * this.image.getWidth(), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (!this.isRotated) {
            if (frame >= 0 && frame < this.frames) {
                GameUtil.drawRegionClamped(g, this.image, 0, frame * this.height, this.width, this.height, transform, x, y, anchor);
                return;
            }
        } else if (frame >= 0 && frame < this.frames) {
            int angle;
            if ((angle = frame * (360 / this.frames)) == 0) {
                g.drawImage(this.image, x, y, 3);
                return;
            }

            if (angle == 90) {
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

            GameUtil.drawRegionClamped(g, this.rotatedImages[frame], 0, 0, this.width, this.height, transform, x, y, anchor);
        }

    }
}

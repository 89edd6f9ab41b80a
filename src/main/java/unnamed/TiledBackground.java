package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TiledBackground {
    private static Image tileImage = GameScreen.transparentImage;

    /** Vẽ ảnh nền lặp lại trong vùng (x, y, width, height) */
    public static void fillTiled(final Graphics g, final int x, final int y, final int width, final int height) {
        // Lấy vùng clip hiện tại
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipWidth = g.getClipWidth();
        final int clipHeight = g.getClipHeight();

        // Giới hạn vùng vẽ nằm trong clip hiện tại
        final int drawLeft = Math.max(x, clipX);
        final int drawTop = Math.max(y, clipY);
        final int drawRight = Math.min(x + width, clipX + clipWidth);
        final int drawBottom = Math.min(y + height, clipY + clipHeight);
        final int drawWidth = drawRight - drawLeft;
        final int drawHeight = drawBottom - drawTop;

        // Nếu vùng hợp lệ thì mới vẽ (tránh vẽ ngoài clip)
        if (drawWidth > 0 && drawHeight > 0) {
            g.setClip(drawLeft, drawTop, drawWidth, drawHeight);
            // Lặp vẽ tile theo chiều ngang và dọc
            for (int i = 0; i < width / 120 + 1; ++i) {
                for (int j = 0; j < height / 40 + 1; ++j) {
                    g.drawImage(tileImage, x + i * 120, y + j * 40, 0x0);
                }
            }
            // Khôi phục lại vùng clip ban đầu
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}

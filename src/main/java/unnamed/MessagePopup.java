/*
 * Shows a timed yellow popup box. showAt wraps the text to 60 px, places the box centred above an
 * anchor point, and registers it. update counts 90 frames down and then removes the box from
 * GameCanvas.elements.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCanvas;

public final class MessagePopup extends Element {

    public final void showAt(int x, int worldX, int screenY, String text) {
        this.lines = Fonts.smallFont.wrapText(text, this.width);
        // Each line takes 10 px, plus 4 px of padding. With three lines the height is 34; with
        // worldX 102 and screenY 200, the box sits at left 70, top 162.
        this.height = this.lines.length * 10 + 4;
        this.anchorX = worldX - 2;
        this.anchorY = screenY - 4;
        this.left = this.anchorX - this.width / 2;
        this.top = this.anchorY - this.height;
        this.timeLeft = 90;
        super.register();
    }

    @Override
    public final void update() {
        if (this.timeLeft > 0) {
            --this.timeLeft;
            if (this.timeLeft == 0) {
                GameCanvas.elements.removeElement(this);
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(0xfeff81);
        g.fillRect(this.left, this.top, this.width, this.height);
        g.setColor(0);
        g.drawRect(this.left, this.top, this.width, this.height);
        // The icon hangs from the box's bottom edge, since top + height equals anchorY.
        g.drawImage(popupIcon, this.anchorX, this.anchorY, 0);
        int drawY = this.top + 2;
        for (int i = 0; i < this.lines.length; i++) {
            Fonts.smallFont.drawText(g, this.lines[i], this.left + this.width / 2, drawY, 2);
            drawY += 10;
        }
    }
    private static Image popupIcon = GameScreen.chatImage;
    private int left;
    private int top;
    private int width = 60;
    private int height;
    private String[] lines;
    private int timeLeft;
    private int anchorX;
    private int anchorY;
}

package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fixed top-right badge showing count next to the first message image. It reuses images shared
 * from GameScreen rather than loading its own.
 */
public final class CoinCounter extends Element {
    public static Image[] images;
    /** The unread-mail badge; creating it also fills images, which ListScreen draws. */
    public static CoinCounter instance = new CoinCounter();
    public int count;
    
    public CoinCounter() {
        if (images == null) {
            images = new Image[2];
        }
        images[0] = GameScreen.messageImages[0];
        images[1] = GameScreen.messageImages[1];
    }

    @Override
    public void paint(Graphics g) {
        // Resets translate and clip so the badge draws in screen coordinates whatever the caller
        // left set.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCore.width, GameCore.height);
        g.setColor(0xd9e1f1);
        g.fillRoundRect(GameCore.width - 60, 5, 34, 20, 6, 6);
        g.setColor(0x4772d5);
        g.fillRect(GameCore.width - 60 + 2, 7, 30, 16);
        g.drawImage(images[0], GameCore.width - 60 + 4, 9, 0);
        Fonts.bold.draw(g, String.valueOf(this.count), GameCore.width - 60 + 28, 9, 2);
    }

    @Override
    public void update() {
    }

    /**
     * Shows the badge over the screens. Opening the inbox clears the overlays, and the next mail
     * then starts the count again at 1.
     */
    public void refresh() {
        if (!GameCore.elements.contains(this)) {
            count = 1;
            register();
        }
    }
}

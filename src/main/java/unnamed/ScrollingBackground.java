/*
 * Animates a vertical column of tiles at a fixed x. The tiles are drawn from the bottom of the
 * screen upward and shifted by Camera.cameraY. Each tile cycles through frames 0 to 2, changing on
 * every other frame. Instances live in DialogManager.backgrounds, and update removes an instance
 * once its speed goes negative.
 */
package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackground {
	private int x;
	private int[] tileFrames;
	public int speed;
	private int tileCount;
	public static Image tileImage;
	private int tileHeight = 20;
	private ProgressBar tileSprite;

	public ScrollingBackground(int startX) {
		// The column is drawn 10 pixels left of startX.
		this.x = startX - 10;
		speed = 3;
		// Two tiles more than fit the height: a height of 320 gives 16 + 2 = 18.
		tileCount = GameCore.height / tileHeight + 2;
		tileFrames = new int[tileCount];
		tileSprite = new ProgressBar(tileImage, 40, 32);
		for (int i = 0; i < tileCount; i++)
			tileFrames[i] = i % 3;
	}

	public final void paint(Graphics graphics) {
		if (tileSprite != null) {
			for (int i = 0; i < tileCount; i++)
				tileSprite.drawFrame(tileFrames[i], x, GameCore.height + Camera.cameraY - i * tileHeight, 0, 3, graphics);
		}
	}

	public final void update() {
		if (speed < 0)
            DialogManager.backgrounds.removeElement(this);
        if(GameCore.frameCount % 2 == 0)
            for(int i = 0; i < tileCount; i++)
            {
                tileFrames[i]++;
                if(tileFrames[i] > 2)
                    tileFrames[i] = 0;
            }
	}
}

/*
 * Runs the splash screen at startup. The first update calls GameCore.init, then a logo animates in
 * and out over the following updates. At count 55 the splash image is released, the login screen
 * is entered, and the static instance is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class SplashScreen extends Screen {
	public static SplashScreen instance = new SplashScreen();

	private int frameCounter;
	private boolean firstFrame;
	private int logoStep;
	private boolean fadingIn;

	public SplashScreen() {
		frameCounter = 0;
		firstFrame = true;
		logoStep = 0;
	}

	public final void paint(Graphics graphics) {
		graphics.setColor(7852799);
		graphics.fillRect(0, 0, GameCore.width, GameCore.height);
		if (fadingIn)
			GameUtil.drawRegionClamped(graphics, Assets.splash, 0, logoStep * 51, 71, 51, 0, GameCore.width / 2, GameCore.height / 2, 3);
	}

	public final void update() {
		// Trace: logoStep climbs to 3 by count 3 and holds there. From count 50 it drops to 2, 1
		// and 0. At 53 it would go below 0, so it stays at 0 and the fade ends.
		if (fadingIn)
			if (frameCounter < 50) {
				logoStep++;
				if (logoStep > 3)
					logoStep = 3;
			} else {
				logoStep--;
				if (logoStep < 0) {
					logoStep = 0;
					fadingIn = false;
				}
			}
		if (firstFrame) {
			// Runs only on the first update, before any logo step.
			GameCore.init();
			firstFrame = false;
			fadingIn = true;
		} else
			if (frameCounter == 55) {
					Assets.splash = null;
					// Once the first-run pages were saved (the volume is their last), a start goes
					// to the intro and the login form.
					if (GameUtil.loadByte("sound") >= 0) {
						new ResumeGameAction2(LoginScreen.instance).run();
					}
					LoginScreen.instance.onEnter();
				instance = null;
				// The return skips the counter, so it never advances past 55.
				return;
			}
		frameCounter++;
	}
}

/*
 * Shows wrapped text in a framed box near the bottom of the screen while it is visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class MessageBox {
	private String text;
	private Fonts font;
	private boolean visible;

	public MessageBox() {
		visible = false;
		font = Fonts.body;
	}

	public final void show(String text) {
		this.text = text;
		visible = true;
	}

	public final void hide() {
		visible = false;
		text = null;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void draw(Graphics g) {
		if (!visible || text == null) {
			return;
		}

		// Wraps with the body font but draws with the stored font, which the constructor sets to
		// the body font.
		String[] lines = Fonts.body.wrap(text, GameCore.width - 50);

		int extraHeight = 0;
		if (lines.length > 3) {
			// Each line beyond three moves the frame up 8 pixels and adds 16 to its height: 5
			// lines move it up 16 and add 32.
			extraHeight = (lines.length - 3) << 3;
		}

		Screen.drawFrame(8, GameCore.height - 112 - extraHeight, GameCore.width - 16, 69 + (extraHeight << 1), g);

		// Centers the block of lines about 70 pixels above the screen bottom; the -10 in the loop
		// shifts every line up further.
		int textY = GameCore.height - 20 - 50 - (lines.length * Fonts.body.getHeight() >> 1);

		for (int i = 0; i < lines.length; ++i) {
			font.drawString(g, lines[i], GameCore.centerX, textY - 10, 2);
			textY += font.getHeight();
		}
	}
}

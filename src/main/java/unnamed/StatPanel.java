/*
 * Draws five bonus rows for one item. Each row is 16 pixels tall and shows an icon, a label, the
 * flat bonus and the percent bonus. The rows are shifted by a scroll offset and limited to a
 * visible height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StatPanel {
	private ItemData2 itemData;
	private int width = 150;
	/**
	 * Filled once, when the class loads, in row order.
	 */
	private static final String[] labels = new String[5];
	private static final int PADDING = 20;
	private static final int RIGHT_PADDING = 4;
	private static final int VALUE_OFFSET = 90;

	static {
		labels[0] = Strings.statLabel0();
		labels[1] = Strings.statLabel1();
		labels[2] = Strings.statLabel2();
		labels[3] = Strings.statLabel3();
		labels[4] = Strings.statLabel4();
	}

	public final void setItemData(ItemData2 item) {
		itemData = item;
	}

	public final void setWidth(int w) {
		width = w;
	}

	/**
	 * Returns a fixed 80, the height of the five 16 px rows.
	 */
	public static int getHeight() {
		return 80;
	}

	public final void draw(Graphics g, int x, int y, int scrollOffset, int visibleHeight) {
		if (itemData == null) {
			return;
		}

		int nameX = x + PADDING;
		int valueX = x + VALUE_OFFSET;

		// The percent value is drawn RIGHT_PADDING inside the right edge, with anchor 1.
		int percentX = x + width - RIGHT_PADDING;

		for (int i = 0; i < 5; ++i) {
			// Rows are 16 pixels apart (i << 4) and move up by scrollOffset: with an offset of 20,
			// row 1 sits at y - 4.
			int drawY = y + (i << 4) - scrollOffset;

			// only rows inside the visible area are drawn
			if (drawY + 16 >= y && drawY <= y + visibleHeight) {
				g.setColor(2378093);
				// The bar is 15 pixels tall, which leaves a 1-pixel gap between the 16-pixel rows.
				g.fillRect(x - 2, drawY, width + 4, 15);

				// The icon sheet is cut into 16-pixel strips, and row i is taken from source y =
				// 16 * i.
				GameUtil.drawRegionClamped(g, AbilityScreen.abilityIcon, 0, i << 4, 16, 16,
						0, x, drawY,
						0);

				Fonts.smallFont.drawString(g, labels[i], nameX, drawY, 0);

				int flatValue = itemData.flatBonuses[i];
				// A zero bonus is left blank, and so is a zero percent bonus below.
				if (flatValue != 0) {
					Fonts.numberFont.drawString(g, new StringBuffer("+").append(flatValue).toString(), valueX, drawY,
							0);
				}

				int percentValue = itemData.percentBonuses[i];
				if (percentValue != 0) {
					Fonts.numberFont.drawString(g, new StringBuffer("+").append(percentValue).append("%").toString(),
							percentX, drawY,
							1);
				}
			}
		}
	}
}

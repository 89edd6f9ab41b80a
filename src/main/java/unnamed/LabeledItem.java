/*
 * Lays out an item's 16-pixel icon above an optional text label and centers both within the wider
 * of the icon and the label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class LabeledItem {
	private ItemData2 item;
	private String label;
	private Fonts font;

	public final void setItem(ItemData2 item, Fonts font) {
		this.item = item;
		this.font = font;
		if (item != null) {
			// A null item keeps the previous label.
			label = item.name;
		}
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getWidth() {
		int w = 16;
		if (label != null && font != null) {
			int textWidth = font.stringWidth(label);
			if (textWidth > w) {
				w = textWidth;
			}
		}
		return w;
	}

	public final int getHeight() {
		int h = 16;
		if (label != null && font != null) {
			// 16 pixels for the icon, a 4-pixel gap, then one line of text.
			h += 4 + font.getHeight();
		}
		return h;
	}

	public final void draw(Graphics g, int x, int y) {
		if (item == null) {
			return;
		}

		int w = getWidth();

		// Example: with a label 40 wide, the icon is placed at x + 12.
		int itemX = x + (w - 16) / 2;
		item.draw(g, itemX, y);

		if (label != null && font != null) {
			int labelX = x + (w - font.stringWidth(label)) / 2;
			int labelY = y + 16 + 4;

			font.drawString(g, label, labelX, labelY, 0);
		}
	}
}

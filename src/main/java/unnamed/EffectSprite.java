/*
 * Plays one effect's animation from EffectCache. If the effect is not cached at construction, it
 * asks NetClient for it and checks the cache again on each update until the effect loads, drawing
 * nothing before then. Once loaded, update steps through frameIndices and wraps to 0. draw looks
 * up the current frame's parts and draws each region, mirroring them when the direction is 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EffectSprite {
	private short id;
	private Image image;
	private EffectData data;
	private int frame;
	private boolean loaded;

	public EffectSprite(short effectId) {
		id = effectId;
		if (EffectCache.contains(effectId)) {
			loadEffect(effectId);
		} else {
			NetClient.getInstance().requestEffect(effectId);
		}
	}

	private void loadEffect(short effectId) {
		image = EffectCache.getImage(effectId);
		data = EffectCache.getData(effectId);
		loaded = true;
	}

	public final void update() {
		if (loaded) {
			++frame;
			// Wraps back to the start: with 4 indices, frame runs 1, 2, 3, and then 4 is reset to
			// 0.
			if (frame >= data.frameIndices.length) {
				frame = 0;
				return;
			}
		} else if (EffectCache.contains(id)) {
			loadEffect(id);
		}
	}

	public final void draw(Graphics g, int x, int y, int flipH) {
		if (loaded) {
			EffectData d = data;
			Image img = image;
			int f = frame;

			// Covers the cache having returned null for either value.
			if (d == null || img == null) {
				return;
			}
			if (f < 0 || f >= d.frameIndices.length) {
				return;
			}

			short frameIndex = d.frameIndices[f];
			if (frameIndex < 0 || frameIndex >= d.frames.length) {
				return;
			}

			EffectFrame frame = d.frames[frameIndex];
			for (int p = 0; p < frame.partIds.length; ++p) {
				byte partId = frame.partIds[p];

				EffectPart part = null;
				// Linear search by partType: the first part with a matching type is used, and a
				// part id with no match is skipped.
				for (int j = 0; j < d.parts.length; ++j) {
					if (d.parts[j].partType == partId) {
						part = d.parts[j];
						break;
					}
				}

				if (part != null) {
					int offsetX = frame.offsetX[p];
					short offsetY = frame.offsetY[p];
					int transform = frame.flipX[p] ? 2 : 0;

					// On direction 0, each part's transform toggles between 0 and 2
					// (Sprite.TRANS_MIRROR) and its offset is reflected about the origin: offset 3
					// with width 10 becomes -13.
					if (flipH == 0) {
						if (transform == 2) {
							transform = 0;
							offsetX = -(offsetX + part.width);
						} else {
							transform = 2;
							offsetX = -(offsetX + part.width);
						}
					}

					GameUtil.drawRegionClamped(g, img, part.srcX, part.srcY, part.width, part.height, transform,
							x + offsetX, y + offsetY, 0);
				}
			}
		}
	}

	public final short getId() {
		return id;
	}
}

/*
 * One positioned effect that builds its EffectSprite lazily in update and draws it relative to an
 * origin given at draw time. An effectId of -1, set by reset, marks the slot as empty, and then
 * both update and draw do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EffectSlot {
	private short effectId;
	private int x;
	private int y;
	private boolean visible;
	private EffectSprite sprite;

	public EffectSlot(short effectId, String key, int x, int y, boolean visible) {
		this.effectId = effectId;
		this.x = x;
		this.y = y;
		this.visible = visible;
	}

	public final void setEffectId(short effectId) {
		if (this.effectId != effectId) {
			this.effectId = effectId;
			// Dropping the sprite makes the next update build one for the new id.
			sprite = null;
		}
	}

	public final void reset() {
		effectId = -1;
		sprite = null;
	}

	public final void update() {
		if (effectId == -1) {
			return;
		}

		// The first update after an id change only creates the sprite, and frames advance from the
		// next call; draw does nothing until the sprite exists.
		if (sprite == null || sprite.getId() != effectId) {
			sprite = new EffectSprite(effectId);
		} else {
			sprite.update();
		}
	}

	public final void draw(Graphics g, int xOffset, int yOffset, int direction) {
		if (effectId == -1 || sprite == null) {
			return;
		}

		int drawX = xOffset + x;
		int drawY = yOffset + y;

		// An invisible slot is still drawn, with direction forced to 1; EffectSprite mirrors only
		// on 0.
		int visibleDirection = visible ? direction : 1;

		sprite.draw(g, drawX, drawY, visibleDirection);
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
}

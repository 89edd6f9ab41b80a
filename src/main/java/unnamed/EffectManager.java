/*
 * Manages effect slots by key. addEffect creates a slot for a new key or updates the existing slot
 * in place, and a Vector keeps the slots in the order their keys were first added, so update and
 * draw walk them in that order. clear resets every slot before it empties both collections.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EffectManager {
	private Hashtable effects = new Hashtable();
	/**
	 * Holds the same slots as effects, so a key that is added again keeps its first place in the
	 * drawing order.
	 */
	private Vector order = new Vector();

	public final void addEffect(short effectId, String key, int x, int y, boolean active) {
		EffectSlot slot = (EffectSlot) effects.get(key);
		if (slot == null) {
			EffectSlot newSlot = new EffectSlot(effectId, key, x, y, active);
			effects.put(key, newSlot);
			order.addElement(newSlot);
		} else {
			slot.setEffectId(effectId);
			slot.setPosition(x, y);
			slot.setVisible(active);
		}
	}

	public final void clear() {
		Enumeration en = effects.elements();
		while (en.hasMoreElements()) {
			EffectSlot slot = (EffectSlot) en.nextElement();
			slot.reset();
		}
		order.removeAllElements();
		effects.clear();
	}

	public final void update() {
		for (int i = 0; i < order.size(); ++i) {
			EffectSlot slot = (EffectSlot) order.elementAt(i);
			slot.update();
		}
	}

	/**
	 * x and y are added to each slot's own position, and direction is passed on to each slot
	 * unchanged.
	 */
	public final void draw(Graphics g, int x, int y, int direction) {
		for (int i = 0; i < order.size(); ++i) {
			EffectSlot slot = (EffectSlot) order.elementAt(i);
			slot.draw(g, x, y, direction);
		}
	}
}

/*
 * Keeps one static table of effect images and frame data, keyed by the effect id written as a
 * decimal string, so each id has at most one entry and a later put replaces the earlier one.
 * EffectSprite calls contains before reading data and image. Both getters return null for ids
 * never added.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class EffectCache {
	private static Hashtable cache = new Hashtable();

	public static void put(short effectId, Image image, EffectData data) {
		EffectEntry entry = new EffectEntry(effectId, data, image);
		cache.put(String.valueOf(effectId), entry);
		System.out.println(new StringBuffer("[EffectCache] Added effect ").append(effectId).toString());
	}

	private static EffectEntry get(short effectId) {
		return (EffectEntry) cache.get(String.valueOf(effectId));
	}

	public static boolean contains(short effectId) {
		return cache.containsKey(String.valueOf(effectId));
	}

	public static EffectData getData(short effectId) {
		EffectEntry entry = get(effectId);
		if (entry != null) {
			return entry.data;
		}
		return null;
	}

	public static Image getImage(short effectId) {
		EffectEntry entry = get(effectId);
		if (entry != null) {
			return entry.image;
		}
		return null;
	}
}

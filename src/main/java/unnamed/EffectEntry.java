/*
 * Pairs an effect's image with its data for EffectCache; the id passed to the constructor is not
 * stored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class EffectEntry {
	public EffectData data;
	public Image image;

	public EffectEntry(short effectId, EffectData data, Image image) {
		this.data = data;
		this.image = image;
	}
}

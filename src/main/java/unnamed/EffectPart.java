/*
 * A source rectangle in the effect image, found by partType when a frame names it.
 */
package unnamed;

public final class EffectPart {
	public byte partType;
	public int srcX;
	public int srcY;
	public int width;
	public int height;
}

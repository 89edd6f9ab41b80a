/*
 * Holds one effect's part regions, its frames and the frame sequence that EffectSprite plays by
 * index.
 */
package unnamed;

public final class EffectData {
	public EffectPart[] parts;
	public EffectFrame[] frames;
	public short[] frameIndices;
}

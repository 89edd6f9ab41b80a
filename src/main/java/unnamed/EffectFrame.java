/*
 * One animation frame as parallel arrays giving, for each drawn part, its part id, offset and flip
 * flags.
 */
package unnamed;

public final class EffectFrame {
	public short[] offsetX;
	public short[] offsetY;
	public byte[] partIds;
	public boolean[] flipX;
	public boolean[] flipY;
}

package unnamed;

/**
 * Colour tables of the item enhancement ring and the lucky wheel.
 */
public final class Tables {
    /**
     * One row per enhancement band (below +4, +4..+7, +8..+11, +12..+14, +15 and up), one colour
     * per dot of a ring cluster, bright head first.
     */
    public static int[][] colorTable = {
            { 0xFFFFFF, 0xE0E0E0, 0xC0C0C0, 0xA0A0A0, 0x808080, 0x606060 },
            { 0xB0FFB0, 0x60F060, 0x30D030, 0x20A020, 0x108010, 0x006000 },
            { 0xB0E0FF, 0x60C0FF, 0x3090F0, 0x2070D0, 0x1050B0, 0x003090 },
            { 0xF0B0FF, 0xD070FF, 0xB040F0, 0x9020D0, 0x7010B0, 0x500090 },
            { 0xFFF0A0, 0xFFD040, 0xFFA000, 0xF07000, 0xD04000, 0xB01000 } };

    /** The cell fill behind an item of enhancement level 4..16 (16 and up share the last). */
    public static int[] palette = {
            0x000000, 0x000000, 0x000000, 0x000000,
            0x1E4D1E, 0x225A22, 0x266626, 0x2A732A,
            0x1E3A66, 0x22427A, 0x264A8C, 0x2A52A0,
            0x4A1E66, 0x55227A, 0x60268C,
            0x6B4A10, 0x805A14 };

    /** One colour per segment of the lucky wheel (ten segments of 36 degrees). */
    public static int[] segmentColors = {
            0xE53935, 0xFB8C00, 0xFDD835, 0x7CB342, 0x00897B,
            0x039BE5, 0x3949AB, 0x8E24AA, 0xD81B60, 0x6D4C41 };

    /**
     * Never instantiated. palette has 17 entries (indices 0..16), so callers must clamp levels
     * above 16 to 16. Levels 0..3 map to black. colorTable rows each hold six colours, one per
     * ring dot.
     */
    private Tables() {
    }
}

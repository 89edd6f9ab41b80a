/*
 * Holds one map's raw data under its key. The constructor copies the first five array values into
 * kind, speed, level, extra and boundary, so the array needs at least five.
 */
package unnamed;

public final class MapEntry
{
    public byte[] data;
    public byte key;
    public short kind;
    public short speed;
    public short level;
    public short extra;
    public short boundary;
    
    public MapEntry(final byte[] data, final byte key, final short[] array) {
        this.data = data;
        this.key = key;
        this.kind = array[0];
        this.speed = array[1];
        this.level = array[2];
        this.extra = array[3];
        this.boundary = array[4];
    }
}

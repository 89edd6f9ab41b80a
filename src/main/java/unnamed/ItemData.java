/*
 * Holds an item's data with no behaviour; every field is public and read or written by other code.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemData {

    public String name;
    public String code;
    public Image icon;
    public short id;
    public int level;
    public int rank;
    public int minValue;
    public int maxValue;
    public String title;
    public String description;
    public byte flags;
    public int cost;
    public long timestamp;
    public String[] options;
    public int experience;
    public int[] counts;
    public byte kind;
}

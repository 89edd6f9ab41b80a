package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemList {
    public static Image[] icons;
    /** The open group of the bag, or null before the bag is opened. */
    public static EntryList current;
    /** Changes not yet sent to the server; cleared with current on disconnect. */
    public static java.util.Vector pending = new java.util.Vector();

    static {
        icons = new Image[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Assets.load("/item/equip" + i + ".png");
        }
    }
}

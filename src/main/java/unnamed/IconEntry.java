/*
 * Pairs a numeric id with the image shown for it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class IconEntry {
    public int id;
    public Image icon;

    public IconEntry(int id, Image icon) {
        this.id = id;
        this.icon = icon;
    }
}

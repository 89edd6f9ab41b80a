/*
 * Pairs a loaded image with the numeric id that MapManager looks it up by.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageEntry {
    public Image image;
    public int id;

    public ImageEntry(final Image image, final int id) {
        this.image = image;
        this.id = id;
    }
}

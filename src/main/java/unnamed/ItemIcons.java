package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The item icons received so far, by template id (IconEntry rows). A miss is asked for with
 * NetClient.request(1, id, -1); the answer puts it here.
 */
public final class ItemIcons {
    /**
     * One entry per id, since put replaces the icon of an id already here.
     */
    private static final Vector entries = new Vector();

    private ItemIcons() {
    }

    /**
     * A second put for the same id replaces the icon instead of adding an entry.
     */
    public static synchronized void put(int id, Image icon) {
        IconEntry entry = find(id);
        if (entry == null) {
            entries.addElement(new IconEntry(id, icon));
        } else {
            entry.icon = icon;
        }
    }

    /**
     * True even when the stored icon is null.
     */
    public static synchronized boolean isLoaded(int id) {
        return find(id) != null;
    }

    /**
     * Null both for an unknown id and for an id stored with a null icon.
     */
    public static synchronized Image getImage(int id) {
        IconEntry entry = find(id);
        return entry == null ? null : entry.icon;
    }

    private static IconEntry find(int id) {
        for (int i = 0; i < entries.size(); i++) {
            IconEntry entry = (IconEntry) entries.elementAt(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }
}

package unnamed;

import java.util.Vector;

/** The items of one kind in a catalogue group (EntryList). */
public final class ItemEntry {
    /**
     * Read from the catalogue and passed to each item built for this entry (readCatalogue).
     */
    public byte kind;
    /** ItemData2 rows. */
    public Vector items = new Vector();
}

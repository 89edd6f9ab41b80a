package unnamed;

/**
 * The map handshake of a match start: the reader sets waitingForMap before loading the map, and
 * MapManager sends map-ready once every object image is in. Also the title tables of the lists.
 */
public final class MainScreen {
    /**
     * Cleared by whichever side sends map-ready first, so it goes out once per map.
     */
    public static boolean waitingForMap;
    /** Title tables; row 7 names the ranking kinds, indexed by kind (DialogScreen: -mode). */
    public static String[][] labelTables = new String[8][];

    static {
        // Only row 7 is filled here; the other rows start as null.
        labelTables[7] = new String[] { "DANH DỰ", "CAO THỦ", "ĐẠI GIA", "CẤP ĐỘ" };
    }

    private MainScreen() {
    }
}

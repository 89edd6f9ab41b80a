package unnamed;

/**
 * The map handshake of a match start: the reader sets waitingForMap before loading the map, and
 * MapManager sends map-ready once every object image is in.
 */
public final class MainScreen {
    public static boolean waitingForMap;

    private MainScreen() {
    }
}

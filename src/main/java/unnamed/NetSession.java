package unnamed;

/**
 * A session of the settings screen (GameConfig): the settings, the connection whose busy flag a
 * failed attempt clears, and the requests (client). Nothing in
 * the code makes one.
 */
final class NetSession {
    /**
     * Each field is fetched once, when the session is built, and is not refreshed.
     */
    GameConfig config = GameConfig.current();
    ConnectionManager owner = ConnectionManager.getInstance();
    NetClient client = NetClient.getInstance();
}

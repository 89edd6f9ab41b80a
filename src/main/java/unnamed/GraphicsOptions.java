package unnamed;

/**
 * The names of the three graphics levels, indexed by GameScreen.gameMode.
 */
public final class GraphicsOptions {
    /**
     * One name per graphics level, read once when the class is first used.
     */
    public static String[] qualityNames = Strings.loadGraphicNames();

    private GraphicsOptions() {
    }
}

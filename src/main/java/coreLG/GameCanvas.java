package coreLG;

/** The game canvas under the name some screens import: the same class as GameCore. */
public final class GameCanvas extends GameCore {
}

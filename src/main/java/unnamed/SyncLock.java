package unnamed;

/**
 * The monitor that the network reader waits on while the match plays an animation
 * (GameScreen.waitForTurn); the camera, the end of the match and the turn timer release it.
 */
public final class SyncLock {
    /**
     * Whoever calls notify must hold this same object's monitor.
     */
    public static final Object lock = new Object();

    /**
     * Never instantiated; only the static lock is used.
     */
    private SyncLock() {
    }
}

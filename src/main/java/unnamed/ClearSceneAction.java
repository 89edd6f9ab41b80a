package unnamed;

final class ClearSceneAction implements Action {
    /**
     * Drops the scene reference before the engine clears its copy.
     */
    public final void run() {
        coreLG.instance.scene = null;
        Engine.instance.clearScene();
    }
}

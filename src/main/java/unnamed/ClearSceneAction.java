/*
 * Action that drops the game core's current dialog, then has the engine clear its scene.
 */
package unnamed;

final class ClearSceneAction implements Action {
    public final void run() {
        coreLG.GameCore.currentDialog = null;
        Engine.instance.clearScene();
    }
}

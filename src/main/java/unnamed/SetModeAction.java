/*
 * When performed, sets GameScreen.stageState to 3.
 */
package unnamed;

final class SetModeAction implements Action {
    public void perform() {
        GameScreen.stageState = 3;
    }
}

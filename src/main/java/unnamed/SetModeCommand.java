/*
 * Sets GameScreen's static stageState to 2 when run.
 */
package unnamed;

final class SetModeCommand implements Action
{
    public final void execute() {
        GameScreen.stageState = 2;
    }
}

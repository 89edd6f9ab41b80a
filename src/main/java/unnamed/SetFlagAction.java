/*
 * Action that sets GameScreen's static stageState to 1, a value shared by all screens.
 */
package unnamed;

final class SetFlagAction
 implements Action
{
    public final void perform()
    {
        GameScreen.stageState = 1;
    }
}

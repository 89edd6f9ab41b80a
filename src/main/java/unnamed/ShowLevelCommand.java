/*
 * Shows the shared ListScreen for the GameScreen given at construction.
 */
package unnamed;

final class ShowLevelCommand implements Action
{
    private GameScreen level;

    ShowLevelCommand(final GameScreen level) {
        this.level = level;
    }

    public final void execute() {
        ListScreen.instance.show(this.level);
    }
}

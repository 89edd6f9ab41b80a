/*
 * Shows the shared ListScreen for the Battle given at construction.
 */
package unnamed;

final class ShowListCommand implements Action
{
    private Battle listScreen;

    ShowListCommand(final Battle listScreen) {
        this.listScreen = listScreen;
    }

    public final void execute() {
        ListScreen.instance.show(this.listScreen);
    }
}

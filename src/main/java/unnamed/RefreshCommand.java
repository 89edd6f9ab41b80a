/*
 * Runs onSelect on the grid screen given at construction.
 */
package unnamed;

final class RefreshCommand implements Action
{
    private ItemGridScreen screen;

    RefreshCommand(final ItemGridScreen screen) {
        this.screen = screen;
    }

    public final void execute() {
        this.screen.onSelect();
    }
}

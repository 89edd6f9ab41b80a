/*
 * Returns to the Engine singleton's screen when the action runs.
 */
package unnamed;

final class BackCommand implements Action
{
    public final void execute() {
        Engine.instance.show();
    }
}

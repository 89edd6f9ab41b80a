/*
 * Action whose execute does nothing, for a button with no effect.
 */
package unnamed;

final class EmptyCommand implements Action {
	public final void execute() { }
}

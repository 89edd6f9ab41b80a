package unnamed;

/**
 * Resets the engine, or only the item list screen while ItemListScreen.isLocked is set.
 */
final class BackToMenuAction implements Action {
	public final void perform() {
		if(!ItemListScreen.isLocked)
            Engine.instance.reset();
        else
            ItemListScreen.instance.reset();
    }
}

/*
 * Asks the menu's owner to reload when run.
 */
package unnamed;

final class TaskGameFlush implements Action {
	private ItemMenuAction2 owner;

	TaskGameFlush(ItemMenuAction2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.reload();
	}
}

/*
 * Sends every item flagged countHidden through NetClient and clears the flags. If any flagged item
 * is simpleView, all of them go in one batch, using template ids for simpleView items and values
 * for the others. Otherwise each value is sent in its own message.
 */
package unnamed;

final class SoundFlushTask implements Action {
	private ItemList owner;

	SoundFlushTask(ItemList owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.items.size() == 0)
			return;

		owner.simpleUsed = false;

		// pendingCount is added to here, not reset, so it must be 0 on entry; the end of the
		// method sets it back to 0.
		for (int i = 0; i < owner.items.size(); ++i) {
			ItemData2 item = (ItemData2) owner.items.elementAt(i);
			if (item.countHidden)
				owner.pendingCount++;
		}

		int[] values = new int[owner.pendingCount];
		byte[] quantities = new byte[owner.pendingCount];
		int idx = 0;

		for (int i = 0; i < owner.items.size(); ++i) {
			ItemData2 item = (ItemData2) owner.items.elementAt(i);
			if (item.countHidden) {
				if (item.simpleView) {
					owner.simpleUsed = true;
					values[idx] = item.templateId;
				} else {
					values[idx] = item.value;
				}
				// stackLimit is cast to byte, so a limit above 127 wraps to a negative number.
				quantities[idx] = (byte) item.stackLimit;
				++idx;
				item.countHidden = false;
			}
		}

		if (owner.simpleUsed) {
			NetClient.getInstance().sendItemBatch((byte) 0, (byte) owner.pendingCount, values, quantities);
		} else {
			for (int i = 0; i < values.length; ++i) {
				NetClient.getInstance().sendItemSingle((byte) 1, new int[] { values[i] }, (short) -1, (byte) -1);
			}
		}

		owner.pendingCount = 0;
	}
}

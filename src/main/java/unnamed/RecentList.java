package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecentList {
	private Vector items;

	public RecentList() {
		items = new Vector<ItemData>();
	}

	/**
	 * Holds at most 20 items. Below the cap a new item goes at the end. At the cap the last item
	 * is dropped and the new one goes first.
	 */
	public final void add(ItemData item) {
		if (items.size() < 20) {
			items.addElement(item);
			return;
		} else {
			items.removeElementAt(19);
			items.insertElementAt(item, 0);
			return;
		}
	}

	public final boolean contains(int i) {
		if (items.size() == 0)
			return false;
		for (int i1 = 0; i1 < items.size(); i1++)
			if (((ItemData)items.elementAt(i1)).id == i)
				return true;
		return false;
	}

	public final Image imageOf(int i) {
		for (int i1 = 0; i1 < items.size(); i1++) {
			ItemData item;
			if ((item = (ItemData) items.elementAt(i1)).id == i)
				return item.icon;
		}
		return null;
	}
}

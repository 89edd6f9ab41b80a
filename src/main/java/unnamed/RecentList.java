/*
 * Keeps up to 20 ItemData entries and looks them up by id with linear scans; every element must be
 * an ItemData for the casts to succeed.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class RecentList {
	private Vector items;

	public RecentList() {
		items = new Vector<ItemData>();
	}

	/**
	 * Below 20 entries, the new item is appended at the end. At 20, the entry at index 19 is
	 * dropped and the new one goes in front, so the size stays 20.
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

	public final boolean contains(int id) {
		if (items.size() == 0)
			return false;
		for (int i = 0; i < items.size(); i++)
			if (((ItemData)items.elementAt(i)).id == id)
				return true;
		return false;
	}

	/**
	 * Returns the icon of the first entry with a matching id, or null when none matches.
	 */
	public final Image imageOf(int id) {
		for (int i = 0; i < items.size(); i++) {
			ItemData item;
			if ((item = (ItemData) items.elementAt(i)).id == id)
				return item.icon;
		}
		return null;
	}
}

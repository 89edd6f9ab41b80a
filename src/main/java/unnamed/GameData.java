/*
 * Holds item or slot data in public fields with no logic; its arrays and models stay null until
 * assigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameData {
	public String[] names;
	public Image[] images;
	public int counts[];
	public boolean enabled;
	public ItemData2 primaryModel;
	public ItemData2 secondaryModel;
	public String[] labels;
	public String[] descriptions;
	public boolean locked;
	public int slotIndex;
	public int price;
	public int level;

	public GameData() {}
}

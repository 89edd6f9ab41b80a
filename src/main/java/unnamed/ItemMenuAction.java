/*
 * Builds a popup menu for the item list's detail item. Use and members entries are always added.
 * Equip and unequip entries are added only when the detail item's id equals the player's accessory
 * id.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

final class ItemMenuAction implements Action {
	final ItemListScreen owner;

	ItemMenuAction(ItemListScreen owner) {
		this.owner = owner;
	}
	public final void perform() {
        Vector items;
        (items = new Vector<MenuButton>()).addElement(new MenuButton(Strings.getUseText(), new RequestStatusAction()));
        items.addElement(new MenuButton(Strings.membersLabel(), new SendInviteCommand(this)));
        // Both entries use EquipAction and differ only in the boolean passed to it.
        if(owner.detailItem.id == TerrainMidlet.myInfo.accessoryId)
        {
            items.addElement(new MenuButton(Strings.getEquipText(), new EquipAction(true)));
            items.addElement(new MenuButton(Strings.getUnequipText(), new EquipAction(false)));
        }
        // The menu opens left-aligned (align 0).
        GameCore.popupMenu.open(items, 0);
    }
}

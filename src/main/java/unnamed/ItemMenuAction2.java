/*
 * Builds and opens the item list's popup menu. Item entries (details, renewal for expired items,
 * drop, and drill unless simple view) are added only when the list has items; select, collection
 * and help entries are always added.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class ItemMenuAction2 implements Action {
   final ItemList owner;

   ItemMenuAction2(ItemList owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector menuItems = new Vector();
      if (this.owner.items.size() != 0) {
         menuItems.addElement(new MenuButton(Strings.getDetailsText(), new WorldUpdater(this.owner)));
         // A daysLeft of 0 marks an expired item, so renewal is offered only then; getSelectedItem
         // must return an item whenever items is non-empty.
         if (this.owner.getSelectedItem().daysLeft == 0) {
            menuItems.addElement(new MenuButton("Gia hạn", new UseItemAction2(this)));
         }

         menuItems.addElement(new MenuButton(Strings.dropLabel(), new TaskGameFlush(this)));
         if (!this.owner.getSelectedItem().simpleView) {
            menuItems.addElement(new MenuButton(Strings.drillText(), new DrillAction(this.owner)));
         }
      }

      menuItems.addElement(new MenuButton("Chọn vật phẩm", new ActionHandler(this)));
      menuItems.addElement(new MenuButton(Strings.getCollectionTitle(), new CollectionsAction(this.owner)));
      menuItems.addElement(new MenuButton(Strings.helpLabel(), new OpenHelpAction2(this)));
      GameCore.popupMenu.open(menuItems, 0);
   }
}

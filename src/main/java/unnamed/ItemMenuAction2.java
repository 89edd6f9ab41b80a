package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class ItemMenuAction2 implements Action {
   final ItemList owner;

   ItemMenuAction2(ItemList owner) {
      this.owner = owner;
   }

   /**
    * Renew is offered only for an expired selected item. Drop needs a non-empty list.
    */
   public final void run() {
      Vector menuItems = new Vector();
      if (this.owner.items.size() != 0) {
         if (this.owner.selectedItem().daysLeft == 0) {
            menuItems.addElement(new MenuButton("Gia hạn", new UseItemAction2(this)));
         }

         menuItems.addElement(new MenuButton(Strings.dropLabel(), new TaskGameFlush(this)));
      }

      menuItems.addElement(new MenuButton(Strings.cancelLabel(), new ActionHandler(this)));
      menuItems.addElement(new MenuButton(Strings.helpLabel(), new OpenHelpAction2(this)));
      GameCore.popupMenu.open(menuItems, 0);
   }
}

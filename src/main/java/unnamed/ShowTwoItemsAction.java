/*
 * Opens the popup menu with exactly the two stored buttons, first then second, passing 2 as open's
 * second argument.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class ShowTwoItemsAction implements Action {
   private final MenuButton first;
   private final MenuButton second;

   ShowTwoItemsAction(MenuButton first, MenuButton second) {
      this.first = first;
      this.second = second;
   }

   public final void run() {
      Vector items;
      (items = new Vector()).addElement(this.first);
      items.addElement(this.second);
      GameCore.popupMenu.open(items, 2);
   }
}

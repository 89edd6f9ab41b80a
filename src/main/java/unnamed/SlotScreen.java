/*
 * Opens a popup menu with one button per item in the owner's list, labelled slot 1, slot 2 and so
 * on. Each button's SlotSelectAction gets this action and the zero-based index.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class SlotScreen implements Action {
   final ScrollMenuScreen owner;

   SlotScreen(ScrollMenuScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      Vector buttons = new Vector();

      for(int i = 0; i < this.owner.items.size(); ++i) {
         buttons.addElement(new MenuButton(Strings.slot() + " " + (i + 1), new SlotSelectAction(this, i)));
      }

      GameCore.popupMenu.open(buttons, 0);
   }
}

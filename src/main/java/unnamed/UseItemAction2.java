/*
 * Renewal action from the item menu: it shows a busy message and sends a use request with type 0
 * and the selected item's value.
 */
package unnamed;

import coreLG.GameCore;

final class UseItemAction2 implements Action {
   private ItemMenuAction2 owner;

   UseItemAction2(ItemMenuAction2 owner) {
      this.owner = owner;
   }

   public final void run() {
      GameCore.showMessage(Strings.busyMessage());
      NetClient.instance().useItem((byte)0, this.owner.owner.getSelectedItem().value);
   }
}

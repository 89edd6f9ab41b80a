/*
 * Runs when leaving the item list: if any savedIds entry differs from currentIds it asks whether
 * to save, otherwise it discards directly.
 */
package unnamed;

import coreLG.GameCore;

final class SaveCheckAction implements Action {
   final ItemList owner;

   SaveCheckAction(ItemList owner) {
      this.owner = owner;
   }

   public final void run() {
      // Compares index by index, so savedIds must be at least as long as currentIds; the first
      // difference opens the dialog once and ends the check.
      for(int i = 0; i < this.owner.currentIds.length; ++i) {
         if (this.owner.savedIds[i] != this.owner.currentIds[i]) {
            GameCore.confirm(Strings.saveQuestion(), new SaveAction(this), new DiscardAction(this));
            return;
         }
      }

      this.owner.discard();
   }
}

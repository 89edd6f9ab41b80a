/*
 * Action behind the save confirmation's yes: it shows a busy status and sends the item list's
 * savedIds through NetClient.
 */
package unnamed;

import coreLG.GameCore;

final class SaveAction implements Action {
   private SaveCheckAction owner;

   SaveAction(SaveCheckAction owner) {
      this.owner = owner;
   }

   public final void run() {
      GameCore.showStatus(Strings.busyMessage());
      NetClient.instance().saveItems(this.owner.owner.savedIds);
   }
}

/*
 * Sends purchase request type 2 with no item and shows loading. The item list's coins and stage
 * are zeroed right away, before any reply.
 */
package unnamed;

import coreLG.GameCore;

final class ResetProgressAction implements Action {
   private ItemList owner;

   ResetProgressAction(ItemList owner) {
      this.owner = owner;
   }

   public final void run() {
      NetClient.getInstance().sendPurchase((byte)2, null, (short)-1, (byte)-1);
      GameCore.showLoading(Strings.loading());
      this.owner.coins = 0;
      this.owner.stage = 0;
   }
}

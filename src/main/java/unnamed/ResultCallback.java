/*
 * Shows loading, then sends purchase request type 0 for the id of the item selected in the score
 * action's source, narrowed to short.
 */
package unnamed;

import coreLG.GameCore;

final class ResultCallback implements Action {
   private ShowScoreAction action;

   ResultCallback(ShowScoreAction action) {
      this.action = action;
   }

   public final void run() {
      GameCore.showMessage(Strings.loading());
      NetClient.getInstance().sendPurchase((byte)0, null, (short)this.action.source.getSelected().id, (byte)0);
   }
}

/*
 * Sends a reset with value 100 to the server. Then, without waiting for a reply, marks the current
 * player alive and ready with 100 hp and no stun or effect time.
 */
package unnamed;

final class ResetPlayerAction implements Action {
   public final void run() {
      NetClient.getInstance().sendReset((byte)100);
      PlayerManager.getCurrentPlayer().alive = true;
      PlayerManager.getCurrentPlayer().hp = 100;
      PlayerManager.getCurrentPlayer().stunTurns = 0;
      PlayerManager.getCurrentPlayer().effectTimer = 0;
      PlayerManager.getCurrentPlayer().ready = true;
   }
}

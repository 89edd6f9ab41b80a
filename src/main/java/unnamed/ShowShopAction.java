/*
 * Calls setMaxPlayers(6) on the shared NetClient when run.
 */
package unnamed;

final class ShowShopAction implements Action {
   public final void run() {
      NetClient.getInstance().setMaxPlayers(6);
   }
}

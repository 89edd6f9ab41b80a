/*
 * Records mode as Battle's selected area and updates the item list screen's status with index and
 * label. Then it asks the server to join the room for that mode and index, with an empty third
 * argument.
 */
package unnamed;

final class SelectServerAction implements Action {
   private final byte mode;
   private final byte index;
   private final String label;

   SelectServerAction(byte mode, byte index, String label) {
      this.mode = mode;
      this.index = index;
      this.label = label;
   }

   public final void run() {
      Battle.selectedArea = this.mode;
      ItemListScreen2.setStatus(this.index, this.label);
      NetClient.getInstance().joinRoom(this.mode, this.index, "");
   }
}

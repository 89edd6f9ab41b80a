/*
 * Menu action that reloads the owning item list by calling its refresh().
 */
package unnamed;

final class RefreshAction4 implements Action {
   private ItemList owner;

   RefreshAction4(ItemList owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.refresh();
   }
}

/*
 * Sends a network item operation for the hero's selected item template, narrowed to a byte.
 */
package unnamed;

final class BuyAction implements Action {
   private ShopScreen2 menu;

   BuyAction(ShopScreen2 menu) {
      this.menu = menu;
   }

   public final void perform() {
      NetClient.getInstance().sendItemOp((byte)this.menu.hero.getSelectedItem().templateId, (byte)1, (byte)-1);
   }
}

package unnamed;

final class GiftItemAction implements Action {
   private GridScreen owner;

   GiftItemAction(GridScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Only outside selection mode a cell opens: it shakes until the server's answer turns it. A
      // cell already at -1 is not sent again, but usedCells still increases.
      this.owner.animating = true;
      if (!this.owner.selectionMode) {
         if (this.owner.cellValues[this.owner.selectedIndex] != -1) {
            this.owner.cellValues[this.owner.selectedIndex] = -1;
            this.owner.cells[this.owner.selectedIndex] = new BobbingIcon();
            this.owner.cells[this.owner.selectedIndex].animating = true;
            NetClient.getInstance().openGift((byte)this.owner.selectedIndex);
         }

         ++this.owner.usedCells;
      }

   }
}

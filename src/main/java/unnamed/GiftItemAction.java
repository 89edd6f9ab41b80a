package unnamed;

final class GiftItemAction implements Action {
   private GridScreen owner;

   GiftItemAction(GridScreen owner) {
      this.owner = owner;
   }

   public final void execute() {
      // Only mode 0 opens a cell. A cell already at -1 is not sent again, but openedCount still
      // increases.
      this.owner.animating = true;
      if (!this.owner.selectionMode) {
         if (this.owner.cellValues[this.owner.selectedIndex] != -1) {
            this.owner.cellValues[this.owner.selectedIndex] = -1;
            this.owner.cells[this.owner.selectedIndex] = new BobbingIcon();
            this.owner.cells[this.owner.selectedIndex].revealed = true;
            NetClient.getInstance().openGift((byte)this.owner.selectedIndex);
         }

         ++this.owner.usedCells;
      }

   }
}

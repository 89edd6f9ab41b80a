/*
 * Action behind the confirmation's discard choice: it calls discard on the item list held by its
 * SaveCheckAction.
 */
package unnamed;

final class DiscardAction implements Action {
   private SaveCheckAction owner;

   DiscardAction(SaveCheckAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.discard();
   }
}

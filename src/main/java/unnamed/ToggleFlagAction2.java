/*
 * When the owner's overlay is shown, hides it; otherwise sets exitRequested.
 */
package unnamed;

final class ToggleFlagAction2 implements Action {
   private GameConfig owner;

   ToggleFlagAction2(GameConfig owner) {
      this.owner = owner;
   }

   public final void execute() {
      if (this.owner.overlayShown) {
         this.owner.overlayShown = false;
      } else {
         this.owner.exitRequested = true;
      }
   }
}

package unnamed;

import coreLG.GameCore;

final class OpenNewScreenAction implements Action {
   public final void execute() {
      // Shows the notice; its OK runs OpenPageAction.
      GameCore.showNotice(Strings.guideChargeShot(), new OpenPageAction());
   }
}

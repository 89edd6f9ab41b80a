package unnamed;

import coreLG.GameCore;

final class OpenNewScreenAction implements Action {
   public final void execute() {
      // Asks for confirmation before running OpenPageAction.
      GameCore.showDialog(Strings.confirmOpenText(), new OpenPageAction());
   }
}

/*
 * Opens the shared speed dialog on the saved zero-based level plus one, then makes it current.
 */
package unnamed;

import coreLG.GameCore;

final class SpeedPromptAction implements Action {
   public final void perform() {
      GameCore.speedDialog.show("T\u1ed1c \u0111\u1ed9 game (1-10)", GameCore.speedLevel + 1, new SpeedConfirmAction(), new CancelAction3());
      GameCore.currentDialog = GameCore.speedDialog;
   }
}

/*
 * Opens the message screen with the password prompt as the current dialog: confirm saves and goes
 * back, cancel hides it.
 */
package unnamed;

import coreLG.GameCore;

final class OptionsAction implements Action {
   public final void run() {
      GameCore.messageScreen.show(Strings.password(), new SaveAndBackAction(), new HideAction(), 3);
      GameCore.currentDialog = GameCore.messageScreen;
   }
}

/*
 * Shows a message box with the SMS-sent text.
 */
package unnamed;

import coreLG.GameCore;

final class ShowMessageAction2 implements Action {
   public final void execute() {
      GameCore.showMessage(Strings.smsSentText());
   }
}

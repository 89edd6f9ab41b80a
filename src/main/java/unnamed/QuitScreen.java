/*
 * Shows the quit message through GameCore when run.
 */
package unnamed;

import coreLG.GameCore;

final class QuitScreen implements Action {
   public final void run() {
      GameCore.showMessage(Strings.quitMessage());
   }
}

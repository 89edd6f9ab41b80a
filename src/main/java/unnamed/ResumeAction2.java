/*
 * Requests ranking page 0 of type 0 from the server and shows a loading status.
 */
package unnamed;

import coreLG.GameCore;

final class ResumeAction2 implements Action {
   public final void run() {
      NetClient.getInstance().requestRankingPage((byte) 0, 0);
      GameCore.showStatus(Strings.loading());
   }
}

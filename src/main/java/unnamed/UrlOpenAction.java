/*
 * Closes the dialog, asks the platform to open the stored url, then ends the MIDlet. If either
 * call throws, the trace is printed and the app keeps running.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class UrlOpenAction implements Action {
   private final String url;

   UrlOpenAction(String url) {
      this.url = url;
   }

   public final void execute() {
      GameCore.closeDialog();

      try {
         TerrainMidlet.instance.platformRequest(this.url);
         TerrainMidlet.instance.notifyDestroyed();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}

/*
 * Asks the platform to open the stored URL, then ends the MIDlet. If either call throws, the
 * exception is printed and the app keeps running.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class OpenUrlAndQuitAction implements Action {
   private final String url;

   OpenUrlAndQuitAction(String url) {
      this.url = url;
   }

   public final void run() {
      try {
         TerrainMidlet.instance.platformRequest(this.url);
         TerrainMidlet.instance.notifyDestroyed();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

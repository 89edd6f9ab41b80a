/*
 * Closes the open dialog, then asks the platform to open the stored URL. If that request throws,
 * the exception is only printed.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class BuyScreen implements Action {
   private final String url;

   BuyScreen(String url) {
      this.url = url;
   }

   public final void run() {
      GameCore.closeDialog();

      try {
         TerrainMidlet.instance.platformRequest(this.url);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}

/*
 * Shows the shared Engine instance when run.
 */
package unnamed;

final class MissionList implements Action {
   public final void run() {
      Engine.instance.show();
   }
}

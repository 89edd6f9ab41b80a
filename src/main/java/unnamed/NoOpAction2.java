/*
 * An Action whose run has no effect.
 */
package unnamed;

final class NoOpAction2 implements Action {
   public final void run() {
   }
}

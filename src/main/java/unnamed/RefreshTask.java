/*
 * Closes the current dialog through GameCore and does nothing else.
 */
package unnamed;

final
class RefreshTask implements Action {
  public final void run() {
    coreLG.GameCore.closeDialog();
  }
}

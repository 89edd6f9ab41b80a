/*
 * Asks whether to save the added points, with ResetPointsAction and CommitAction as the two
 * answers.
 */
package unnamed;

final
class OpenDialogTask implements Action {
  private AbilityScreen owner;
  OpenDialogTask(AbilityScreen s) {
    owner = s;
  }
  public final void run() {
    coreLG.GameCore.confirm(
      Strings.saveAddedPointsQuestion(),
      new ResetPointsAction(owner),
      new CommitAction(owner)
    );
  }
}

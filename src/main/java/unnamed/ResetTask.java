/*
 * Commits the owner's points, then zeroes its first five changed entries and marks it dirty.
 */
package unnamed;

final
class ResetTask implements Action {
  private AbilityScreen owner;
  ResetTask(AbilityScreen s) {
    owner = s;
  }
  public final void run() {
    owner.commit();
    for (int i = 0; i < 5; i++) {
      owner.changed[i] = 0;
    } 
    owner.dirty = true;
  }
}

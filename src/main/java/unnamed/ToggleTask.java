package unnamed;

final
class ToggleTask implements Action {
  private Hero target;
  ToggleTask(Hero p) {
    target = p;
  }
  /**
   * A hero not attacking is only marked dirty; otherwise attacking ends and points reset.
   */
  public final void run() {
    if (!target.attacking) {
      target.dirty = true;
    } else {
      target.attacking = false;
      target.getStats().points = 0;
      // Swaps in the queued weapon after points are cleared.
      target.weapon = target.nextWeapon;
    } 
  }
}
